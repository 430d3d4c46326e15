/*
 * Applies an aspect ratio to one of three targets, chosen by kind. Kind 0 passes the ratio to a
 * RetouchActivity's main program. Kind 1 sizes a finish screen's preview image and video view to
 * fit its preview area, then starts the video. Any other kind sizes an export video view within
 * its own current bounds. Kinds 1 and up read measured view sizes, and before layout getWidth and
 * getHeight return 0.
 */
package app.listeners;

import android.view.ViewGroup;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;
import screen.ScreenUtils;
import app.util3.GeometryUtil;

public final class LayoutTask implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * The aspect ratio used by every kind; it is passed unchanged to setRatio or fitRect.
     */
    public final float ratio;

    public LayoutTask(Object obj, float f, int i) {
        this.kind = i;
        this.target = obj;
        this.ratio = f;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ((RetouchActivity) this.target).mainProgram.setRatio(this.ratio);
                return;
            }
            case 1: {
                AlbumFaFinishActivity albumFaFinishActivity = (AlbumFaFinishActivity) this.target;
                float f = this.ratio;
                // The box given to fitRect is the preview width minus 30 dp, and the preview
                // height minus 15 dp and minus the bottom bar height. With a 1080 by 1600 px
                // preview, 30 dp as 90 px, 15 dp as 45 px and a 200 px bar, the box is 990 by 1355
                // px.
                GeometryUtil.FloatRect fitRect = GeometryUtil.fitRect(albumFaFinishActivity.binding.flPreview.getWidth() - ScreenUtils.dp2px(30.0f), albumFaFinishActivity.binding.flPreview.getHeight() - ScreenUtils.dp2px(15.0f) - albumFaFinishActivity.binding.bottomBar.getHeight(), f);
                ViewGroup.LayoutParams layoutParams = albumFaFinishActivity.binding.ivPreview.getLayoutParams();
                // The image size is rounded down, while the video view below is rounded up from
                // the same rectangle; a width of 540.6 gives 540 for the image and 541 for the
                // video.
                layoutParams.width = (int) Math.floor(fitRect.width);
                layoutParams.height = (int) Math.floor(fitRect.height);
                albumFaFinishActivity.binding.ivPreview.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams2 = albumFaFinishActivity.binding.videoView.getLayoutParams();
                layoutParams2.width = (int) Math.ceil(fitRect.width);
                layoutParams2.height = (int) Math.ceil(fitRect.height);
                albumFaFinishActivity.binding.videoView.setLayoutParams(layoutParams2);
                // Playback starts only after both views have their new layout params.
                albumFaFinishActivity.binding.videoView.start();
                return;
            }
            default: {
                PanelFaceAnimExportVideoBinding panelFaceAnimExportVideoBinding = (PanelFaceAnimExportVideoBinding) this.target;
                // The export view's own current size is the box, so the result depends on the size
                // that view has when the task runs.
                GeometryUtil.FloatRect fitRect2 = GeometryUtil.fitRect(panelFaceAnimExportVideoBinding.vvExportVideo.getWidth(), panelFaceAnimExportVideoBinding.vvExportVideo.getHeight(), this.ratio);
                ViewGroup.LayoutParams layoutParams3 = panelFaceAnimExportVideoBinding.vvExportVideo.getLayoutParams();
                layoutParams3.width = fitRect2.wInt();
                layoutParams3.height = fitRect2.hInt();
                panelFaceAnimExportVideoBinding.vvExportVideo.setLayoutParams(layoutParams3);
                return;
            }
        }
    }
}
