/*
 * Binds OneMorePanel's view fields to views found by id under a source view, gives each clickable
 * module row a debounced click listener, and undoes both in unbind. The constructor runs once on
 * the UI thread. Each lookup throws if the id is absent or the view has the wrong class, and the
 * quoted description goes into that error. Eleven rows get a listener that forwards to
 * target.onViewClicked. The binding keeps its own reference to each row so unbind can detach the
 * listeners after the panel's fields are cleared. unbind works only once.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.contrast.OneMoreContrastView;

public class OneMorePanel_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null here marks a binding that has already
   * been released.
   */
  public OneMorePanel target;

  /**
   * Kept apart from the panel's rlToonPhotoModule so unbind can still reach the view after that
   * panel field is nulled. The same holds for the ten row fields below.
   */
  public View toonPhotoView;

  public View deScratchView;

  public View enhanceView;

  public View colorizeView;

  public View selfieView;

  public View retouchView;

  public View blurView;

  public View animatorView;

  public View adjustView;

  public View enhanceVideoView;

  public View frameRateView;

  @UiThread
  public OneMorePanel_ViewBinding(OneMorePanel target, View source) {
    this.target = target;

    // Reused for each clickable row. The found view is stored on the panel and on this binding,
    // then given its listener.
    View view;
    target.csEh = Utils.findRequiredViewAsType(source, R.id.cs_eh, "field 'csEh'", OneMoreContrastView.class);
    target.csColorize = Utils.findRequiredViewAsType(source, R.id.cs_colorize, "field 'csColorize'", OneMoreContrastView.class);
    target.csSelfie = Utils.findRequiredViewAsType(source, R.id.cs_selfie, "field 'csSelfie'", OneMoreContrastView.class);
    target.csBlur = Utils.findRequiredViewAsType(source, R.id.cs_blur, "field 'csBlur'", OneMoreContrastView.class);
    target.csRetouch = Utils.findRequiredViewAsType(source, R.id.cs_retouch, "field 'csRetouch'", OneMoreContrastView.class);
    target.csAdjust = Utils.findRequiredViewAsType(source, R.id.cs_adjust, "field 'csAdjust'", OneMoreContrastView.class);
    target.csDeScratch = Utils.findRequiredViewAsType(source, R.id.cs_de_scratch, "field 'csDeScratch'", OneMoreContrastView.class);
    target.csDehaze = Utils.findRequiredViewAsType(source, R.id.cs_de_haze, "field 'csDehaze'", OneMoreContrastView.class);
    target.csToonPhoto = Utils.findRequiredViewAsType(source, R.id.cs_toon, "field 'csToonPhoto'", OneMoreContrastView.class);
    // The description names both the field and onViewClicked because this one view is stored and
    // also wired for clicks.
    view = Utils.findRequiredView(source, R.id.rl_toon_photo_module, "field 'rlToonPhotoModule' and method 'onViewClicked'");
    target.rlToonPhotoModule = view;
    toonPhotoView = view;
    view.setOnClickListener(new ToonPhotoClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_de_scratch_module, "field 'rlDeScratchModule' and method 'onViewClicked'");
    target.rlDeScratchModule = view;
    deScratchView = view;
    view.setOnClickListener(new DeScratchClickListener(target));
    // The de-haze row is bound as a field only. Unlike the rows around it, it gets no click
    // listener here, so unbind has none to clear for it.
    target.rlDeHazeModule = Utils.findRequiredView(source, R.id.rl_de_haze_module, "field 'rlDeHazeModule'");
    view = Utils.findRequiredView(source, R.id.rl_eh_module, "field 'rlEnhanceModule' and method 'onViewClicked'");
    target.rlEnhanceModule = view;
    enhanceView = view;
    view.setOnClickListener(new EnhanceClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_colorize_module, "field 'rlColorizeModule' and method 'onViewClicked'");
    target.rlColorizeModule = view;
    colorizeView = view;
    view.setOnClickListener(new ColorizeClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_selfie_module, "field 'rlSelfieModule' and method 'onViewClicked'");
    target.rlSelfieModule = view;
    selfieView = view;
    view.setOnClickListener(new SelfieClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_retouch_module, "field 'rlRetouchModule' and method 'onViewClicked'");
    target.rlRetouchModule = view;
    retouchView = view;
    view.setOnClickListener(new RetouchClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_blur_module, "field 'rlBlurModule' and method 'onViewClicked'");
    target.rlBlurModule = view;
    blurView = view;
    view.setOnClickListener(new BlurClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_faceAnim_module, "field 'rlAnimatorModule' and method 'onViewClicked'");
    target.rlAnimatorModule = view;
    animatorView = view;
    view.setOnClickListener(new AnimatorClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_adjust_module, "field 'rlAdjustModule' and method 'onViewClicked'");
    target.rlAdjustModule = view;
    adjustView = view;
    view.setOnClickListener(new AdjustClickListener(target));
    // Typed as ObservableScrollView, so a layout whose scroll_view has another class fails the
    // type check at this point.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
    target.llModule = Utils.findRequiredViewAsType(source, R.id.ll_module, "field 'llModule'", LinearLayout.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_enhance_video_module, "field 'rlEnhanceVideoModule' and method 'onViewClicked'");
    target.rlEnhanceVideoModule = view;
    enhanceVideoView = view;
    view.setOnClickListener(new EnhanceVideoClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_frame_rate_module, "field 'rlFrameRateModule' and method 'onViewClicked'");
    target.rlFrameRateModule = view;
    frameRateView = view;
    view.setOnClickListener(new FrameRateClickListener(target));
    // The three video containers must each be RelativeLayouts, or findRequiredViewAsType throws.
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
    target.videoContainer2 = Utils.findRequiredViewAsType(source, R.id.video_container2, "field 'videoContainer2'", RelativeLayout.class);
    target.videoContainer3 = Utils.findRequiredViewAsType(source, R.id.video_container3, "field 'videoContainer3'", RelativeLayout.class);
  }

  /**
   * Nulls this.target before touching any view, so a second call throws instead of clearing twice.
   * The panel's fields are dropped first. Then each stored row loses its listener, so those
   * listeners no longer hold the panel.
   */
  @Override
  @CallSuper
  public final void unbind() {
    OneMorePanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.csEh = null;
    target.csColorize = null;
    target.csSelfie = null;
    target.csBlur = null;
    target.csRetouch = null;
    target.csAdjust = null;
    target.csDeScratch = null;
    target.csDehaze = null;
    target.csToonPhoto = null;
    target.rlToonPhotoModule = null;
    target.rlDeScratchModule = null;
    target.rlDeHazeModule = null;
    target.rlEnhanceModule = null;
    target.rlColorizeModule = null;
    target.rlSelfieModule = null;
    target.rlRetouchModule = null;
    target.rlBlurModule = null;
    target.rlAnimatorModule = null;
    target.rlAdjustModule = null;
    target.scrollView = null;
    target.llModule = null;
    target.tvMore = null;
    target.rlEnhanceVideoModule = null;
    target.rlFrameRateModule = null;
    target.videoContainer = null;
    target.videoContainer2 = null;
    target.videoContainer3 = null;

    // Detaching goes through the binding's own copies, which still work even though the panel's
    // row fields were nulled above. Each copy is nulled right after use.
    toonPhotoView.setOnClickListener(null);
    toonPhotoView = null;
    deScratchView.setOnClickListener(null);
    deScratchView = null;
    enhanceView.setOnClickListener(null);
    enhanceView = null;
    colorizeView.setOnClickListener(null);
    colorizeView = null;
    selfieView.setOnClickListener(null);
    selfieView = null;
    retouchView.setOnClickListener(null);
    retouchView = null;
    blurView.setOnClickListener(null);
    blurView = null;
    animatorView.setOnClickListener(null);
    animatorView = null;
    adjustView.setOnClickListener(null);
    adjustView = null;
    enhanceVideoView.setOnClickListener(null);
    enhanceVideoView = null;
    frameRateView.setOnClickListener(null);
    frameRateView = null;
  }
}
