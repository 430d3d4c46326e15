package app.listeners;

import android.content.Intent;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.manager.DataManager;

import app.editor.StatusInfo;
import app.util3.MediaUtil;

import java.io.File;

/**
 * Runs one EnhanceVideoActivity step picked by action: 0 hooks the preview surface up to the
 * player, 1 shows the failure of the server enhance, 2 starts the basic enhance, 3 opens the result
 * screen, 4 reports a preview frame that could not be saved, 5 hands the exported clip to the
 * server task (runs off the main thread).
 */
public final class EnhanceVideoRunnable implements Runnable {
    public final int action;
    public final EnhanceVideoActivity activity;

    public EnhanceVideoRunnable(EnhanceVideoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        EnhanceVideoActivity activity = this.activity;
        switch (action) {
            case 0:
                // The player is built by the surface callback once the surface exists.
                activity.binding.sv.getHolder().addCallback(new EnhanceVideoSurfaceCallback(activity));
                activity.surfaceReady = true;
                return;
            case 1:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                activity.getSaveDialog().dismiss();
                activity.getProgressDialog().dismiss();
                activity.getServerErrorDialog().show();
                return;
            case 2:
                activity.useBasicEnhance();
                return;
            case 3:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                Intent intent = new Intent(activity, EhVideoResultActivity.class);
                intent.putExtra("curProjectId", activity.project.id);
                activity.startActivity(intent);
                // Finished after starting the result screen, so Back does not return here.
                activity.finish();
                return;
            case 4:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                activity.getWaitDialog().dismiss();
                activity.setProcessingUi(false);
                activity.getErrorTipDialog().show();
                return;
            default: {
                // The trimmed clip is the server task's source; its result is downloaded next to it.
                StatusInfo task = new StatusInfo();
                task.label = activity.projectVideoEnhance.clipPath;
                task.remark = MediaUtil.projectsDir + File.separator + activity.project.id
                        + File.separator + "vsr_server_result.mp4";
                task.state = 1;
                activity.projectVideoEnhance.enhanceVideoServerTask = task;
                DataManager.getInstance().queueProjectSave(activity.project);
                activity.syncProject();
                return;
            }
        }
    }
}
