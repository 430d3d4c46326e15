/*
 * Handles clicks on the video enhance screen. Mode 0 opens the model-query overlay: it does
 * nothing while a task is pending and otherwise pauses playback. It creates and attaches the
 * overlay once, selects the tab for the current enhance mode, plays the enter animation, starts
 * each tutorial page and sets the demo type. Any other mode toggles playback: it pauses when the
 * player reports play end and resumes otherwise.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

import analytics.AnalyticsHelper;

public final class VideoQueryClickListener implements View.OnClickListener {

    public final int mode;
    public final EnhanceVideoActivity activity;

    public VideoQueryClickListener(EnhanceVideoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch(mode) {
            case 0:
                EnhanceVideoActivity activity = this.activity;

                if (activity.hasPendingTask()) {
                    return;
                }
                activity.pausePlayback();
                // Only on first use is the overlay created, given its callback and added to the
                // root layout at full width and height. Later clicks reuse it.
                if (activity.queryModelDialog == null) {
                    activity.queryModelDialog = new QueryModelVideoDialogView(activity);
                    activity.queryModelDialog.setCallback(new VideoDialogListener(activity));

                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    activity.binding.rootView.addView(activity.queryModelDialog, params);
                }
                // Map the enhance mode to the tab shown in the query dialog
                int queryTab = 0;
                // Example: enhanceMode 2 selects tab 1 and enhanceMode 1 selects tab 2. Any other
                // value, such as 0, keeps tab 0.
                if(activity.enhanceMode == 2){
                    queryTab = 1;
                }else if(activity.enhanceMode == 1){
                    queryTab = 2;
                }
                QueryModelVideoDialogView dialogView = activity.queryModelDialog;
                // The pager and the dialog's own current marker are both set to the same tab
                // before the overlay is marked visible and its enter animation starts.
                dialogView.animating = true;
                dialogView.viewPager.setCurrentItem(queryTab);
                dialogView.setCurrent(queryTab);
                dialogView.visible = true;
                dialogView.rootView.findViewById(R.id.rl_query).startAnimation(dialogView.enterAnimation);
                dialogView.setVisibility(View.VISIBLE);
                // Every tutorial page is started, not just the selected one.
                for (TutorialView tutorialView : dialogView.pageViews) {
                    tutorialView.start();
                }
                activity.queryModelDialog.setDemoType(activity.demoType);
                AnalyticsHelper.logEventWithValue("视频增强_编辑页_问号", "3.7");
                break;
            default:
                EnhanceVideoActivity activity2 = this.activity;
                // A null player also falls through to resumePlayback.
                if(activity2.player != null && activity2.player.onPlayEnd()) {
                    activity2.pausePlayback();
                }else {
                    activity2.resumePlayback();
                }
        }
    }
}
