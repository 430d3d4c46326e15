/*
 * Shows a one-button tip about colorizing and records in preferences that the tip has been shown.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog2.DialogClickHandler;
import app.dialog2.DialogKeys3;
import app.util3.MmkvPrefs;
import base.BaseDialog;

public final class ColorizeTipsDialog extends BaseDialog<ColorizeTipsDialog> {

    public static final int DEFAULT_STATE = 0;
    public TextView okBtn;


    public ColorizeTipsDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeys3.KEY_N);
    }


    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_colorize_tips, container, false);
        okBtn = view.findViewById(R.id.ok_btn);
        return view;
    }


    @Override
    public final void onBindViews() {
        // The flag is written when the views are bound, so it is set even if the user never taps
        // OK.
        MmkvPrefs.putBoolean2("SP_SERVER_COLORIZE_IS_TIP_POP", true);
        okBtn.setOnClickListener(new DialogClickHandler(this, 6));
    }
}
