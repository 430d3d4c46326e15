/*
 * Runnable that sizes the face animation result area to fit the preview container at the stored
 * aspect ratio, then starts the video. It reads measured view sizes, so it has to run after
 * layout; before layout those widths and heights are zero.
 */
package app.listeners;

import android.view.ViewGroup;

import app.util3.GeometryUtil;
import screen.ScreenUtils;

import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;

public final /* synthetic */ class FaceAnimLayoutTask implements Runnable {
    public final /* synthetic */ FaceAnimFinishActivity activity;
    public final /* synthetic */ float ratio;
    @Override
    public final void run() {
        FaceAnimFinishActivity activity = this.activity;
        float scale = ratio;
        // The available width is the container width minus 30dp. The available height is the
        // container height minus 15dp and minus the bottom bar's height. GeometryUtil.fitRect fits
        // the ratio into that box.
        GeometryUtil.FloatRect fitRect = GeometryUtil.fitRect(((float) activity.binding.previewContainer.getWidth()) - ScreenUtils.dpToPx(30.0f), ((float) activity.binding.previewContainer.getHeight()) - ScreenUtils.dpToPx(15.0f) - ((float) activity.binding.bottomBar.getHeight()), scale);
        ViewGroup.LayoutParams layoutParams = activity.binding.resultContainer.getLayoutParams();
        // The result container is floored and the video view ceiled, so a fitted width of 300.6
        // gives 300 and 301 pixels. This leaves the video at least as large as its container.
        layoutParams.width = (int) Math.floor((double) fitRect.width);
        layoutParams.height = (int) Math.floor((double) fitRect.height);
        activity.binding.resultContainer.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = activity.binding.videoView.getLayoutParams();
        layoutParams2.width = (int) Math.ceil((double) fitRect.width);
        layoutParams2.height = (int) Math.ceil((double) fitRect.height);
        activity.binding.videoView.setLayoutParams(layoutParams2);
        activity.binding.videoView.start();
    }

    public /* synthetic */ FaceAnimLayoutTask(FaceAnimFinishActivity faceAnimFinishActivity, float size) {
        activity = faceAnimFinishActivity;
        ratio = size;
    }
}
