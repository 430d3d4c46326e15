/*
 * One View.OnClickListener type whose click behaviour is fixed by the integer mode given at
 * construction, and onClick switches on that mode. The thirteen shared INSTANCE_n constants cover
 * modes 0 to 12. Mode 9 is the branch that schedules work: it hands BackgroundTask.RELEASE_MODELS
 * to ThreadUtil.runInBackground. Modes 5 to 7 return at once. The remaining modes read one static
 * field of an activity, view or dialog class into a local and return. Mode 12, and any value
 * outside 0 to 11, takes the default branch.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.BackgroundTask;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.album.AlbumRenameActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import app.dialog.DebugDialogView;
import app.dialog.LoadingFinishView;
import app.util3.ThreadUtil;

public final class ActivityClickListener implements View.OnClickListener {

    /**
     * Shared instances, one per mode from 0 to 12. The listener holds no state beyond its final
     * mode, so one instance can be set on many views at once.
     */
    public static final ActivityClickListener INSTANCE_0 = new ActivityClickListener(0);
    public static final ActivityClickListener INSTANCE_1 = new ActivityClickListener(1);
    public static final ActivityClickListener INSTANCE_2 = new ActivityClickListener(2);
    public static final ActivityClickListener INSTANCE_3 = new ActivityClickListener(3);
    public static final ActivityClickListener INSTANCE_4 = new ActivityClickListener(4);
    public static final ActivityClickListener INSTANCE_5 = new ActivityClickListener(5);
    public static final ActivityClickListener INSTANCE_6 = new ActivityClickListener(6);
    public static final ActivityClickListener INSTANCE_7 = new ActivityClickListener(7);
    public static final ActivityClickListener INSTANCE_8 = new ActivityClickListener(8);
    public static final ActivityClickListener INSTANCE_9 = new ActivityClickListener(9);
    public static final ActivityClickListener INSTANCE_10 = new ActivityClickListener(10);
    public static final ActivityClickListener INSTANCE_11 = new ActivityClickListener(11);
    public static final ActivityClickListener INSTANCE_12 = new ActivityClickListener(12);
    @SuppressWarnings("FieldCanBeLocal")
    public final int mode;

    public ActivityClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Object obj = AlbumActivity.decodeLock;
                return;
            case 1:
                int i = EhVideoResultActivity.DEFAULT_INDEX;
                return;
            case 2:
                int i2 = SelfieActivity.sessionIndex;
                return;
            case 3:
                int i3 = AlbumRenameActivity.DEFAULT_POSITION;
                return;
            case 4:
                int i4 = AlbumSLEditActivity.faceCountLimit;
                return;
            case 5:
            // Modes 5, 6 and 7 share one branch that returns immediately.
            case 6:
            case 7:
                return;
            case 8:
                float f4 = AlbumVideoTipsDialogView.tipsY;
                return;
            case 9:
                int i5 = DebugDialogView.DEFAULT_INDEX;
                // The task is handed off rather than run here, so onClick returns without waiting
                // for it.
                ThreadUtil.runInBackground(BackgroundTask.RELEASE_MODELS);
                return;
            case 10:
                int i6 = LoadingFinishView.DEFAULT_STATE;
                return;
            case 11:
                float f5 = ShareTipsDialogView.translateY;
                return;
            // Taken by mode 12 and by any mode outside 0 to 11 passed to the public constructor.
            default:
                int i7 = BeautyEditActivity.DEFAULT_INDEX;
                return;
        }
    }
}
