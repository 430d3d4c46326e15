/*
 * Starts a background job from the face animation result screen. The clicked view is disabled and
 * a loading dialog is shown, and both are handed with the activity to a job run through
 * ThreadUtil.execute.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;

import java.util.Objects;

import app.dialog2.AlbumFaResult;
import app.dialog2.LoadingDialog2;
import app.dispatch.DispatchRunnable;
import app.util3.ThreadUtil;

public final class FaceAnimFinishClickListener implements View.OnClickListener{
    public final int mode;
    public final FaceAnimFinishActivity activity;


    @Override
    public void onClick(View view) {
        // Mode 0 shows the dialog with the saving text and runs DispatchRunnable with code 6; any
        // other mode shows it without text and runs TaskRunner with code 2.
        if (mode == 0){
            FaceAnimFinishActivity activity = this.activity;
            Objects.requireNonNull(activity);
            // Disabled before the job starts so repeated taps cannot queue a second job while the
            // first runs.
            view.setEnabled(false);
            LoadingDialog2 loadingDialog = new AlbumFaResult(activity, activity.getString(R.string.saving));
            loadingDialog.show();
            ThreadUtil.execute(new DispatchRunnable(activity, view, loadingDialog, 6));
        } else {
            FaceAnimFinishActivity activity = this.activity;
            Objects.requireNonNull(activity);
            view.setEnabled(false);
            LoadingDialog2 loadingDialog = new AlbumFaResult(activity, null);
            loadingDialog.show();
            ThreadUtil.execute(new TaskRunner(activity, view, loadingDialog, 2));
        }
    }
    public FaceAnimFinishClickListener(FaceAnimFinishActivity faceAnimFinishActivity, int mode) {
        this.mode = mode;
        this.activity = faceAnimFinishActivity;
    }
}
