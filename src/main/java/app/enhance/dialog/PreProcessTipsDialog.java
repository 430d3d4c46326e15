/*
 * Shows a tip before processing with a single OK button, and keeps the caller's Listener, which
 * offers onConfirm, in a field.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog2.DialogClickHandler;
import app.dialog2.DialogKeys3;
import base.BaseDialog;

public final class PreProcessTipsDialog extends BaseDialog<PreProcessTipsDialog> {

    public static final int DEFAULT_STATE = 0;
    public Listener listener;
    public TextView okBtn;


    public PreProcessTipsDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeys3.KEY_O);
    }


    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_pre_process_tips, container, false);
        okBtn = view.findViewById(R.id.ok_btn);
        return view;
    }


    @Override
    public final void onBindViews() {
        // okBtn is only set by onCreateView, so that method must have run before this one.
        okBtn.setOnClickListener(new DialogClickHandler(this, 7));
    }


    public interface Listener {

        void onConfirm();
    }
}
