/*
 * Shows a process-busy notice with one OK button that outside touches cannot dismiss.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog2.DialogKeys2;
import base.BaseDialog;

public final class ProcessBusyDialog extends BaseDialog<ProcessBusyDialog> {

    public static final int DEFAULT_STATE = 0;
    public TextView okBtn;


    public ProcessBusyDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeys2.KEY_O);
    }


    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_process_busy, container, false);
        okBtn = view.findViewById(R.id.ok_btn);
        return view;
    }


    @Override
    public final void onBindViews() {
        // DialogClickListener is not imported, so the name resolves to the class in this package.
        okBtn.setOnClickListener(new DialogClickListener(this, 2));
    }
}
