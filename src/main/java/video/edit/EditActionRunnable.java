/*
 * Runs one of two deferred UI actions, chosen by the type code given at construction. Type 0 saves
 * the activity's current project through the DataManager singleton. Every other type finishes
 * preview setup once the player is ready.
 */
package video.edit;

import android.view.View;

import com.velnoza.enhancefox.databinding.ActivityVideoEditBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

public final class EditActionRunnable implements Runnable {
    public final int type;
    public final VideoEditActivity activity;

    public EditActionRunnable(VideoEditActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any type other than 0 falls to the default branch, so types 1, 2 and so on all do the
        // preview setup.
        switch (this.type) {
            case 0: {
                DataManager.getInstance().saveProject(this.activity.project);
                break;
            }
            default: {
                // 播放器就绪后移除占位视图，隐藏加载视图并定位到起始位置
                if (!this.activity.isDestroyed() && this.activity.videoDrawer != null) {
                    ActivityVideoEditBinding binding = this.activity.binding;
                    binding.overlayContainer.removeView(binding.overlayView);
                    this.activity.binding.controlLayout.setVisibility(View.INVISIBLE);
                    this.activity.seekPreview(this.activity.startTime, false, true);
                }
                break;
            }
        }
    }
}
