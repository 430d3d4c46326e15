/*
 * Click listener for the video enhance screen whose type selects the action. Type 0 shows the
 * first option's check and tip and hides the second's, and 1 switches the activity to mode 2. Any
 * other type logs an analytics event for the current enhanceMode and starts enhancing.
 */
package app.listeners;

import android.view.View;

import analytics.AnalyticsHelper;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

public final class  EnhanceVideoClickListener2 implements View.OnClickListener {

    private final EnhanceVideoActivity activity;
    private final int type;

    public EnhanceVideoClickListener2(EnhanceVideoActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 0:
                EnhanceVideoActivity videoActivity = this.activity;
                // Nothing changes when the first check is already visible, so repeated taps leave
                // the views alone.
                if (videoActivity.binding.firstCheck.getVisibility() != View.VISIBLE) {
                    videoActivity.binding.firstCheck.setVisibility(View.VISIBLE);
                    videoActivity.binding.secondCheck.setVisibility(View.INVISIBLE);
                    videoActivity.binding.firstTip.setVisibility(View.VISIBLE);
                    videoActivity.binding.secondTip.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                this.activity.setMode(2);
                break;
            default:
                EnhanceVideoActivity activity = this.activity;
                switch (activity.enhanceMode) {
                    case 0:
                        AnalyticsHelper.logEventWithValue("视频增强_编辑页_处理视频_basic", "3.9");
                        break;
                    case 2:
                        // In mode 2, a true result from checkPortraitDetection ends the click
                        // before logging or startEnhance.
                        if (activity.checkPortraitDetection()) {
                            return;
                        }
                        AnalyticsHelper.logEventWithValue("视频增强_编辑页_处理视频_portrait", "4.6");
                        break;
                    // enhanceMode values other than 0 and 2 log under the super event with version
                    // 3.9.
                    default:
                        AnalyticsHelper.logEventWithValue("视频增强_编辑页_处理视频_super", "3.9");
                        break;
                }
                activity.startEnhance();
                break;
        }
    }
}
