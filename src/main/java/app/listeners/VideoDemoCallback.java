/*
 * Video demo listener for the video enhance screen. showDemo pauses playback and builds the
 * query-model demo view once, adding it full-size to the root view. On every call it then resets
 * the demo view's dismiss flags, starts its video and plays the show animation. It also makes the
 * view visible and scrolls each tutorial item to the top.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import app.dialog2.VideoDemoDialog;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;

import java.util.Iterator;

public final /* synthetic */ class VideoDemoCallback implements VideoDemoDialog.VideoDemoListener {
    public final /* synthetic */ EnhanceVideoActivity activity;

    public /* synthetic */ VideoDemoCallback(EnhanceVideoActivity enhanceVideoActivity) {
        this.activity = enhanceVideoActivity;
    }

    public final void showDemo() {
        EnhanceVideoActivity enhanceVideoActivity = activity;
        int i = EnhanceVideoActivity.REQUEST_CODE;
        enhanceVideoActivity.pausePlayback();
        // The demo view is created lazily and kept on the activity. Later calls reuse it instead
        // of adding another child to the root layout.
        if (enhanceVideoActivity.demoDialog == null) {
            QueryModelVideoDemoDialogView demoDialogView = new QueryModelVideoDemoDialogView(enhanceVideoActivity);
            enhanceVideoActivity.demoDialog = demoDialogView;
            // The view gets its callback only at creation, so the EnhanceVideoDemoListener set
            // here serves every later showing.
            demoDialogView.setCallback(new EnhanceVideoDemoListener(enhanceVideoActivity));
            enhanceVideoActivity.binding.rootView.addView(enhanceVideoActivity.demoDialog, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        QueryModelVideoDemoDialogView demoDialogView2 = enhanceVideoActivity.demoDialog;
        // Both flags are set true on each show, whatever state the previous showing left them in.
        demoDialogView2.dismissing=true;
        demoDialogView2.canDismiss=true;
        demoDialogView2.videoView.start();
        // The show animation runs on the rl_query child only, not on the whole demo view.
        demoDialogView2.rootView.findViewById(R.id.rl_query).startAnimation(demoDialogView2.showAnimation);
        demoDialogView2.setVisibility(View.VISIBLE);
        Iterator<TutorialView> it = demoDialogView2.items.iterator();
        // Each showing scrolls every tutorial item back to the top, so none keeps its scroll
        // position from a previous showing.
        while (it.hasNext()) {
            TutorialView next = it.next();
            next.scrollToTop();
        }
    }
}
