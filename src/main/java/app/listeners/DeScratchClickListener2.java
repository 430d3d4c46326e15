/*
 * Handles the two navigation buttons of the de-scratch screen, and both ignore a fast repeated
 * click. Action 0 asks the activity to show its query dialog rather than leaving at once. Any
 * other action opens the crop editor in mode 9 with the current image path and size, and waits for
 * its answer under request code 104.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;

import analytics.AnalyticsHelper;
import screen.ScreenUtils;

/**
 * DeScratch page nav buttons.
 * action=0 -> back.
 * otherwise -> open CropEditActivity.
 */
public final class DeScratchClickListener2 implements View.OnClickListener {
    public final DeScratchActivity activity;
    public final int action;
    public DeScratchClickListener2(DeScratchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                final DeScratchActivity act = activity;
                if (!ScreenUtils.isFastClick()) {
                    act.showQueryModelDialog();
                }
                break;
            }
            default: {
                final DeScratchActivity act = activity;
                if (ScreenUtils.isFastClick()) {
                    break;
                }
                Intent intent = new Intent(act, CropEditActivity.class);
                intent.putExtra("mode", 9);
                intent.putExtra("imagePath", act.imagePath);
                intent.putExtra("imageWidth", act.imageWidth);
                intent.putExtra("imageHeight", act.imageHeight);
                // The earlier crop rectangle and matrix are sent only once a crop has been made,
                // so before that the crop editor opens with no earlier crop.
                if (act.cropped) {
                    intent.putExtra("ivCropRect", act.cropRect);
                    intent.putExtra("cropMatrix", act.cropMatrix);
                }
                // The answer reaches the activity under request code 104. The analytics event is
                // logged after the launch call.
                act.startActivityForResult(intent, 104);
                AnalyticsHelper.logEventWithValue("划痕修复_编辑页_裁剪", "3.8");
                break;
            }
        }
    }
}
