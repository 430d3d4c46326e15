/*
 * Asks the user to confirm cancelling a video enhancement. BaseDialog setup runs in two steps:
 * onCreateView inflates the layout and caches the three text views, then onBindViews sets the hint
 * and wires both buttons. Touches outside do not close it.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog2.DialogKeys;
import app.dialog2.QueryModelClickListener;
import base.BaseDialog;

public final class CancelConfirmDialog2 extends BaseDialog<CancelConfirmDialog2> {

    public static final int DEFAULT_STATE = 0;
    public TextView tipText;
    public TextView yesBtn;
    public TextView noBtn;
    /**
     * The yes button runs this before closing the dialog.
     */
    public Runnable onConfirm;
    public Runnable onCancel;


    public CancelConfirmDialog2(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeys.KEY_T);
    }


    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_cancel_confirm, container, false);
        tipText = view.findViewById(R.id.tip_text);
        yesBtn = view.findViewById(R.id.yes_btn);
        noBtn = view.findViewById(R.id.no_btn);
        return view;
    }


    @Override
    public final void onBindViews() {
        tipText.setText(R.string.cancel_video_enhance_hint);
        noBtn.setOnClickListener(new QueryModelClickListener(this, 7));
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null onConfirm is skipped, so the yes button closes the dialog either way.
                if (onConfirm != null) {
                    onConfirm.run();
                }
                dismiss();
            }
        });
    }
}
