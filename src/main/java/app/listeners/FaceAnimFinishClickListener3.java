/*
 * Click listener for FaceAnimFinishActivity with two actions picked by the mode fixed at
 * construction, and both log an analytics event. Mode 0 toggles the video's sound. Any other mode
 * returns to MainActivity and closes the finish page.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.MainActivity;

import java.util.Objects;

public final class FaceAnimFinishClickListener3 implements View.OnClickListener {

    public final FaceAnimFinishActivity activity;
    public final int mode;

    public FaceAnimFinishClickListener3(FaceAnimFinishActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FaceAnimFinishActivity activity = this.activity;
                int code = FaceAnimFinishActivity.REQUEST_CODE;
                Objects.requireNonNull(activity);
                // The view's selected state doubles as the mute flag. An unselected view becomes
                // selected and mutes the video, a second click clears it and unmutes, and the
                // logged event name follows the new state.
                boolean muted = !view.isSelected();
                view.setSelected(muted);
                activity.binding.videoView.setMuted(muted);
                AnalyticsHelper.logEventWithValue(new StringBuilder().append("FA保存页_").append(muted ? "静音" : "打开声音").toString(), "2.7");
                break;
            default:
                FaceAnimFinishActivity activity2 = this.activity;
                int code2 = FaceAnimFinishActivity.REQUEST_CODE;
                Objects.requireNonNull(activity2);
                // The view is disabled while MainActivity is started with toMainMode 0 and this
                // page is closed through finishPage, then enabled again.
                view.setEnabled(false);
                Intent intent = new Intent(activity2, MainActivity.class);
                intent.putExtra("toMainMode", 0);
                activity2.startActivity(intent);
                activity2.finishPage();
                AnalyticsHelper.logEventWithValue("FA保存页_home", "2.7");
                view.setEnabled(true);
                break;
        }
    }
}
