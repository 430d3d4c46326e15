/*
 * Handles two click actions on DeHazeActivity, chosen by the mode fixed at construction. Each
 * action is ignored when ScreenUtils.isFastClick reports a rapid repeat. Mode 0 slides the dehaze
 * mode panel into view and selects the activity's current count. Any other mode opens
 * CropEditActivity on the original image and waits for its result.
 */
package app.listeners;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;

import analytics.AnalyticsHelper;
import app.click.DehazePanel;
import util.ScreenUtils;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.DeHazeActivity;

import java.util.Objects;

public final class DeHazeClickListener3 implements View.OnClickListener {

    public final DeHazeActivity activity;
    public final int mode;

    public DeHazeClickListener3(DeHazeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DeHazeActivity activity = this.activity;
                int requestCode = DeHazeActivity.DEFAULT_REQUEST_CODE;
                Objects.requireNonNull(activity);
                if (!ScreenUtils.isFastClick()) {
                    DehazePanel panel = activity.getModePicker();
                    panel.refreshSliders();
                    panel.root.setVisibility(View.VISIBLE);
                    // The panel starts 220 dp below its resting place, converted to pixels, and
                    // slides to translation 0 over 300 ms.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(panel.root, View.TRANSLATION_Y, new float[]{ScreenUtils.dpToPx(220.0F), 0.0F});
                    if (animator != null) {
                        animator.setDuration(300L);
                        animator.start();
                    }
                    // The mode is set from deHazeData.count after the animation starts, so the
                    // panel shows the activity's current choice.
                    activity.getModePicker().setMode(activity.deHazeData.count);
                }
                break;
            default:
                DeHazeActivity activity2 = this.activity;
                int reqCodeThree = DeHazeActivity.DEFAULT_REQUEST_CODE;
                Objects.requireNonNull(activity2);
                if (!ScreenUtils.isFastClick()) {
                    AnalyticsHelper.logEventWithValue("照片去雾_编辑页_裁剪", "3.9");
                    Intent intent = new Intent(activity2, CropEditActivity.class);
                    // The crop screen receives the image path and the two stored integers as width
                    // and height. The previous crop rectangle and matrix are added only when
                    // isCropped is set, so a first crop starts with no prior region.
                    intent.putExtra("mode", 10);
                    intent.putExtra("imagePath", activity2.originPath);
                    intent.putExtra("imageWidth", activity2.pendingIntA);
                    intent.putExtra("imageHeight", activity2.pendingIntB);
                    if (activity2.isCropped) {
                        intent.putExtra("ivCropRect", activity2.cropRect);
                        intent.putExtra("cropMatrix", activity2.cropMatrix);
                    }
                    // The crop result returns to the activity's onActivityResult under request
                    // code 104.
                    activity2.startActivityForResult(intent, 104);
                }
                break;
        }
    }
}
