/*
 * Handles two buttons on the face animation finish screen. Mode 0 opens the main screen with
 * toMainMode set to 1 and closes this page. Any other mode disables the view and stops the video,
 * handing the view to the stop callback.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.MainActivity;

import common.ScreenUtils;
import analytics.AnalyticsHelper;
import com.applovin.exoplayer2.a.w_2;

public final class FaceAnimFinishClickListener2 implements View.OnClickListener {

    public final FaceAnimFinishActivity activity;

    public final int mode;

    public FaceAnimFinishClickListener2(FaceAnimFinishActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override

    public final void onClick(View v) {
        switch (mode) {
            default:
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                // The view is disabled before the stop call and is not re-enabled here; the view
                // itself is passed to the stop callback.
                v.setEnabled(false);
                activity.binding.videoView.stop(new w_2(activity, v, 6));
                break;
            case 0:
                // This branch has no fast-click check, and the view stays disabled only while this
                // synchronous block runs.
                v.setEnabled(false);
                Intent intent = new Intent(activity, MainActivity.class);
                AnalyticsHelper.logEventWithValue("FA导入页_进入_更多模板", "2.7");
                intent.putExtra("toMainMode", 1);
                activity.startActivity(intent);
                activity.closePage();
                AnalyticsHelper.logEventWithValue("FA保存页_更多模板", "2.7");
                v.setEnabled(true);
                break;
        }
    }

}
