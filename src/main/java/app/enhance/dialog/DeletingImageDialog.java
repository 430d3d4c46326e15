/*
 * Shows a deleting-image layout with no buttons, then posts a TaskRunnable bound to this dialog
 * after a random wait of a few seconds. The listener passed in is only stored; its interface
 * declares no methods.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.DialogKeys4;
import app.util3.ThreadUtil;
import app.video.export.TaskRunnable;
import base.BaseDialog;

public final class DeletingImageDialog extends BaseDialog<DeletingImageDialog> {

    public static final int DEFAULT_STATE = 0;
    public Listener listener;


    public DeletingImageDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeys4.KEY_L);
    }


    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhace_deleting_online_image, container, false);
        return view;
    }


    @Override
    public final void onBindViews() {
        // the seconds are truncated before scaling, so the delay is 3000 or 4000 ms
        int durationMs = (int) (Math.random() * 2.0 + 3.0) * 1000;
        // Math.random() lies in [0, 1), so for example 0.7 gives (int) 4.4 = 4 and a 4000 ms wait.
        ThreadUtil.postDelayed(new TaskRunnable(this, 9), durationMs);
    }



    public interface Listener {
    }
}
