/*
 * Runnable for the face animation screen. Type 0 asks the binding's surface view to render a new
 * frame. Any other type, if the activity is still alive, prepares the animation view, links it to
 * the activity and surface, clears initializing and starts the preview.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.FaceAnimActivity;
import com.velnoza.enhancefox.databinding.ActivityEditFaceAnimBinding;

public final class FaceAnimRunnable implements Runnable {

    private final FaceAnimActivity activity;
    private final int type;

    public FaceAnimRunnable(FaceAnimActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                ActivityEditFaceAnimBinding binding = this.activity.binding;
                binding.surfaceView.requestRender();
                break;
            default:
                FaceAnimActivity activity1 = this.activity;
                if (!activity1.isFinishing() && !activity1.isDestroyed()) {
                    activity1.binding.animView.prepare();
                    activity1.binding.animView.setActivity(activity1);
                    ActivityEditFaceAnimBinding animBinding = activity1.binding;
                    animBinding.animView.setBaseSurface(animBinding.surfaceView);
                    // initializing is cleared only after the view is wired to the surface, just
                    // before startPreview.
                    activity1.initializing = false;
                    activity1.startPreview();
                }
                break;
        }
    }
}
