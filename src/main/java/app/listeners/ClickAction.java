/*
 * Shared click-listener instances keyed by an action id. In the branches that do anything, onClick
 * reads one static field of an activity or dialog class into a local; it changes no view or state.
 * Ids 4, 5 and 6 do nothing, and any id without its own case, such as 9, takes the default branch.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.prilaren.prettyo.activity.BeautyEditActivity;

/** Multi-purpose view click listener; the action id selects the no-op path. */
public final class ClickAction implements View.OnClickListener {
    /**
     * Created when the class loads; the id passed here, not the field name, decides the branch in
     * onClick.
     */
    public static final ClickAction retouchAction = new ClickAction(0);
    public static final ClickAction noopAction4 = new ClickAction(4);
    public static final ClickAction selfieAction = new ClickAction(1);
    public static final ClickAction shareAction = new ClickAction(2);
    public static final ClickAction loadingAction8 = new ClickAction(8);
    public static final ClickAction noopAction5 = new ClickAction(5);
    public static final ClickAction noopAction6 = new ClickAction(6);
    public static final ClickAction floatAction7 = new ClickAction(7);
    public static final ClickAction beautyAction9 = new ClickAction(9);
    public static final ClickAction albumSLEditAction = new ClickAction(3);

    /**
     * Fixed at construction, so each instance always takes the same branch.
     */
    public final int actionId;

    public ClickAction(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View view) {
        // The default label sits between the cases, but it still applies only to ids that are not
        // listed.
        switch (actionId) {
            case 1:
                // Unless the field is a compile-time constant, this read initializes the
                // SelfieActivity class if that has not already happened; the other branches behave
                // the same way for their classes.
                int index = SelfieActivity.sessionIndex;
                break;
            case 2:
                int defaultType = ShareActivity.DEFAULT_PROJECT_TYPE;
                break;
            case 8:
                int defaultFinishValue = LoadingFinishDialogView.DEFAULT_VALUE;
                break;
            case 0:
                boolean retouchLocked = RetouchActivity.toolSwitchLocked;
                break;
            // Reached only by ids outside 0 to 8, including 9 from beautyAction9.
            default:
                int selectedIndex = BeautyEditActivity.DEFAULT_INDEX;
                break;
            case 3:
                int count = AlbumSLEditActivity.faceCountLimit;
                break;
            case 4:
            case 5:
            case 6:
                break;
            case 7:
                float translationY = AlbumTipsDialogView.translateY;
                break;
        }
    }
}
