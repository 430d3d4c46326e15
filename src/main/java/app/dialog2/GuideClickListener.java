/*
 * Handles the scan tutorial's two buttons: kind 0 skips the tutorial, and any other kind closes
 * the whole activity and logs that the video was closed.
 */
package app.dialog2;

import android.view.View;

import com.velnoza.enhancefox.R;

import java.util.Objects;

import analytics.AnalyticsHelper;

public final class GuideClickListener implements View.OnClickListener {

  public final int kind;

  public final PhotoCutDialog owner;

  public GuideClickListener(PhotoCutDialog owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    int kind = this.kind;
    switch (kind) {
      case 0: {
        PhotoCutDialog dialog = this.owner;
        Objects.requireNonNull(dialog);
        AnalyticsHelper.logEventWithValue("照片扫描_新手引导_教学跳过", "3.1");
        // Kind 0 moves the dialog to stage 7, hides the camera and skip controls and switches the
        // tip text to the first course tip.
        dialog.stage = 7;
        dialog.binding.content.ivCamera.setVisibility(View.GONE);
        dialog.binding.content.btnSkip.setVisibility(View.GONE);
        dialog.binding.content.tvTips.setText(R.string.scan_course_tips_1);
      }
      break;
      default: {
        this.owner.activity.finish();
        AnalyticsHelper.logEventWithValue("照片扫描_新手引导_视频关闭", "3.1");
      }
      break;
    }
  }
}
