/*
 * Handles two buttons on the toon photo screen, picked by kind: 0 opens the help dialog and any
 * other value opens the crop screen. Both ignore clicks that ScreenUtils.isFastClick reports as
 * too quick, and both log an analytics event before acting.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import analytics.AnalyticsHelper;
import util.ScreenUtils;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import java.util.Objects;

public final class ToonClickListener implements View.OnClickListener {
    public final int kind;
    public final ToonPhotoActivity activity;

    public ToonClickListener(ToonPhotoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ToonPhotoActivity activity = this.activity;
                int i = ToonPhotoActivity.sPageState;
                Objects.requireNonNull(activity);
                if (!ScreenUtils.isFastClick()) {
                    AnalyticsHelper.logEventWithValue("漫画滤镜_编辑页_问号", "4.1");
                    // The dialog view is built once, given its callback and added full-size to the
                    // container; later clicks reuse that view and only call show(0).
                    if (activity.queryModelDialog == null) {
                        activity.queryModelDialog = new QueryModelDialogView(activity, 11, activity.project, false);
                        activity.queryModelDialog.setCallback(new QueryModelCallback(activity));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        activity.binding.containerLayout.addView(activity.queryModelDialog, layoutParams);
                    }
                    activity.queryModelDialog.show(0);
                    return;
                }
                return;
            }
            default: {
                ToonPhotoActivity activity = this.activity;
                int i = ToonPhotoActivity.sPageState;
                Objects.requireNonNull(activity);
                if (!ScreenUtils.isFastClick()) {
                    AnalyticsHelper.logEventWithValue("漫画滤镜_编辑页_裁剪", "4.1");
                    Intent intent = new Intent(activity, CropEditActivity.class);
                    // Mode 11 is the same value the help branch passes to its dialog.
                    intent.putExtra("mode", 11);
                    intent.putExtra("imagePath", activity.photoPath);
                    // The width and height extras carry timesCounter and faceCount as they stand
                    // on the activity.
                    intent.putExtra("imageWidth", activity.timesCounter);
                    intent.putExtra("imageHeight", activity.faceCount);
                    // The previous crop rectangle and matrix are sent only when hasCropResult is
                    // set, so a crop started before that opens without them.
                    if (activity.hasCropResult) {
                        intent.putExtra("ivCropRect", activity.cropRect);
                        intent.putExtra("cropMatrix", activity.cropMatrix);
                    }
                    // Request code 104 marks the crop screen's result when it returns to this
                    // activity.
                    activity.startActivityForResult(intent, 104);
                    return;
                }
                return;
            }
        }
    }
}
