/*
 * Shows a video-import hint with an optional custom message and an OK button. createView inflates
 * the layout and finds the views, and bindListeners then fills in the message and wires the
 * button. The button uses DialogClickHandler with code 4, which only dismisses the dialog. The
 * constructor turns off cancelling by touching outside and installs KeyListeners.BLOCK_BACK as the
 * key listener.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog.base.BaseDialog;

public final class VideoImportHintDialog extends BaseDialog<VideoImportHintDialog> {
    public View btnOk;
    public String message;
    public TextView contentText;

    @Override
    public final View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_video_import_hint, container, false);
        btnOk = view.findViewById(com.weltetec.moledetect.R.id.btn_ok);
        contentText = view.findViewById(com.weltetec.moledetect.R.id.tv_content);
        return view;
    }

    @Override
    public final void bindListeners() {
        // A null or empty message leaves the layout's own text in place. contentText must already
        // have been set by createView before this runs.
        if (!TextUtils.isEmpty(message)) {
            contentText.setText(message);
        }
        btnOk.setOnClickListener(new DialogClickHandler(this, 4));
    }

    @Override
    public final void dismiss() {
        // Only forwards to the base class dismiss.
        super.dismiss();
    }

    public VideoImportHintDialog(Context context, String message) {
        super(context);
        this.message = message;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(KeyListeners.BLOCK_BACK);
    }
}
