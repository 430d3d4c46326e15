/*
 * Runnable that toggles the retouch activity's top loading view through a RetouchSurfaceCallback.
 * Mode 0 makes the view visible, and any other mode hides it. Both cases do nothing once the
 * activity is finishing or destroyed.
 */
package app.listeners;

import android.view.View;

public final /* synthetic */ class TopLoadingTask implements Runnable {
    public final /* synthetic */ int mode;
    public final /* synthetic */ RetouchSurfaceCallback callback;

    public /* synthetic */ TopLoadingTask(RetouchSurfaceCallback retouchSurfaceCallback, int mode2) {
        mode = mode2;
        callback = retouchSurfaceCallback;

    }

    public final void run() {
        RetouchSurfaceCallback retouchSurfaceCallback = callback;
        switch (mode){
            case 0:
                if (retouchSurfaceCallback.activity.isFinishing()||retouchSurfaceCallback.activity.isDestroyed()) {
                    break;
                }
                retouchSurfaceCallback.activity.topLoading.setVisibility(View.VISIBLE);
                break;
            default:
                if (retouchSurfaceCallback.activity.isFinishing()||retouchSurfaceCallback.activity.isDestroyed()) {
                    break;
                }
                // The hiding case reads the view into a local and acts only when it is non-null.
                View view = retouchSurfaceCallback.activity.topLoading;
                if(view != null) {
                    // INVISIBLE keeps the view's layout space.
                    view.setVisibility(View.INVISIBLE);

                }
        }










    }
}
