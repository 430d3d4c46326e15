/*
 * Runnable for the composite edit screen with three actions chosen by mode. Mode 0 shows the
 * rating dialog, and mode 1 calls chooseEnhanceType with true and 2. Any other value hides the top
 * loading view and shows a cancelled toast.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.CompositeEditActivity;

import app.util3.ToastUtil;

public final /* synthetic */ class CompositeEditTask implements Runnable {
    public final /* synthetic */ int mode;
    public final /* synthetic */ CompositeEditActivity activity;

    public /* synthetic */ CompositeEditTask(CompositeEditActivity compositeEditActivity, int mode2) {
        mode = mode2;
        activity = compositeEditActivity;
    }

    public final void run() {
        CompositeEditActivity compositeEditActivity = activity;
        switch (mode){
            case 0:
                compositeEditActivity.showRateDialog();
                break;
            case 1:
                compositeEditActivity.chooseEnhanceType(true, 2);
                break;
            default:
                // Only this case checks the activity's state. The view and toast work is skipped
                // once the activity is finishing or destroyed.
                if (compositeEditActivity.isFinishing()||compositeEditActivity.isDestroyed()) {
                    break;
                }
                compositeEditActivity.binding.topLoadingView.setVisibility(View.INVISIBLE);
                ToastUtil.showToastWithDuration(compositeEditActivity.getString(R.string.cancelled), 0);
                break;
        }





    }
}
