/*
 * Click handler for ToonPhotoActivity with three behaviours, chosen by the mode given at
 * construction. Each branch first requires a non-null activity. It then ignores the click when
 * ScreenUtils.isFastClick reports a rapid repeat; otherwise it logs one analytics event and acts.
 * Mode 0 runs the activity's rating chain and mode 1 shows its exit hint. Any other mode makes the
 * preview view visible and starts ToonProcessRunnable mode 1 through ThreadUtil.runInBackground.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;

import analytics.AnalyticsHelper;
import app.util3.ThreadUtil;
import common.ScreenUtils;

import java.util.Objects;

public final class ToonPhotoClickListener2 implements View.OnClickListener {

    public final ToonPhotoActivity activity;
    @SuppressWarnings("FieldCanBeLocal")
    public final int mode;

    public ToonPhotoClickListener2(ToonPhotoActivity toonPhotoActivity, int i) {
        this.mode = i;
        this.activity = toonPhotoActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ToonPhotoActivity activity = this.activity;
                int i = ToonPhotoActivity.DEFAULT_MODE;
                // A listener built with a null activity throws here, before the click filter is
                // consulted.
                Objects.requireNonNull(activity);
                // The fast-click check gates the whole branch, including the analytics event, so a
                // rejected click logs nothing and changes nothing.
                if (!ScreenUtils.isFastClick()) {
                    AnalyticsHelper.logEventWithValue("漫画滤镜_编辑页_开始处理", "4.1");
                    activity.runRatingChain();
                    return;
                }
                return;
            case 1:
                ToonPhotoActivity activity2 = this.activity;
                int i2 = ToonPhotoActivity.DEFAULT_MODE;
                Objects.requireNonNull(activity2);
                // The same filter applies to the exit path, so a rapid repeat cannot open the exit
                // hint twice.
                if (!ScreenUtils.isFastClick()) {
                    AnalyticsHelper.logEventWithValue("漫画滤镜_编辑页_返回", "4.1");
                    activity2.showExitHint();
                    return;
                }
                return;
            default:
                ToonPhotoActivity activity3 = this.activity;
                int i3 = ToonPhotoActivity.DEFAULT_MODE;
                Objects.requireNonNull(activity3);
                if (!ScreenUtils.isFastClick()) {
                    AnalyticsHelper.logEventWithValue("漫画滤镜_编辑页_预览", "4.1");
                    // The preview view is shown before ToonProcessRunnable mode 1 starts in the
                    // background.
                    activity3.binding.previewView.setVisibility(View.VISIBLE);
                    // Processing runs through ThreadUtil.runInBackground, so onClick returns as
                    // soon as the preview view is shown.
                    ThreadUtil.runInBackground(new ToonProcessRunnable(activity3, 1));
                    return;
                }
                return;
        }
    }
}
