/*
 * Shows a deleted-image notice with no buttons that an outside touch cannot close. Two seconds
 * after its views are bound, it posts a FrameListener task that receives this dialog.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.DialogKeys3;
import app.util3.ThreadUtil;
import base.BaseDialog;

public final class DeletedImageDialog extends BaseDialog<DeletedImageDialog> {

    public static final int DEFAULT_STATE = 0;


    public DeletedImageDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeys3.KEY_M);
    }


    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhace_deleted_online_image, container, false);
        return view;
    }


    @Override
    public final void onBindViews() {
        // The delay is counted from binding, not from the moment the dialog appears on screen.
        ThreadUtil.postDelayed(new FrameListener(this, 0), 2000L);
    }
}
