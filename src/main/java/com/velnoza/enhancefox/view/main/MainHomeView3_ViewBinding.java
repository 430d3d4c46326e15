/*
 * Binds the views of a MainHomeView3 layout to the target's fields and wires up click handling,
 * and unbind undoes all of it. The constructor looks up each view id in source and casts it where
 * the target field needs a specific type. For every clickable view it attaches its own debouncing
 * listener, and all of these listeners forward to the single target.onViewClicked. The binding
 * keeps its own reference to every view that got a listener, because unbind clears the target's
 * fields before it detaches listeners, and some clickable views have no target field at all. The
 * constructor must finish on the UI thread before the target reads its fields. unbind works once,
 * and a second call throws.
 */
package com.velnoza.enhancefox.view.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.ObservableScrollView;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.contrast.HomeContrastViewC;

public class MainHomeView3_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled first in unbind. A null value is how unbind detects that
     * it has already run.
     */
    public MainHomeView3 target;

    /**
     * Each View field below holds a view that was given a click listener, kept so unbind can
     * remove the listener later. Some of these views, such as adjust3View, toonPhotoAddView and
     * the add views, are reachable only through this binding because the target has no field for
     * them.
     */
    public View csAdjust2View;
    public View csDeScratchView;
    public View csColorizeView;
    public View csAdjustView;
    public View csSelfieView;
    public View csBlurView;
    public View csRetouchView;
    public View csDehazeView;
    public View csRetouch1View;
    public View animatorModuleView;
    public View enhanceVideoModuleView;
    public View frameRateModuleView;
    public View toonPhotoModuleView;
    public View toonHubView;
    public View adjust3View;
    public View toonPhotoAddView;
    public View addView;
    public View addAdjustView;
    public View addAdjust3View;
    public View adjustAddView;
    public View addColorizeView;
    public View addSelfieView;
    public View addRetouch1View;
    public View addDeHazeView;
    public View addAnimatorView;
    public View addRetouchView;
    public View addBlurView;
    public View deScratchAddView;
    public View cvDeScratchView;
    public View rlAdjustView;

    /**
     * Runs every lookup in a fixed order against source. If an id is missing or a view has the
     * wrong class, Utils throws at that step. In that case the target keeps the fields already
     * assigned, and no binding object comes back to call unbind on.
     */
    @UiThread
    public MainHomeView3_ViewBinding(MainHomeView3 target, View source) {
        this.target = target;

        // findRequiredViewAsType finds and casts in one call. The quoted text only names the field
        // in the error message when the id is missing or the view has the wrong type.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.ll_enhance, "field 'scrollView'", ObservableScrollView.class);
        target.csEh = Utils.findRequiredViewAsType(source, R.id.cs_eh, "field 'csEh'", ContrastView.class);
        // A view that is both a target field and a click target is fetched once as a plain View
        // and stored here. It is then cast for the target, so the typed field and the view holding
        // the listener are the same instance.
        csAdjust2View = Utils.findRequiredView(source, R.id.cs_adjust2, "field 'csAdjust2' and method 'onViewClicked'");
        target.csAdjust2 = Utils.castView(csAdjust2View, R.id.cs_adjust2, "field 'csAdjust2'", ContrastView.class);
        // Every clickable view gets a fresh listener instance, but all listeners call the same
        // target.onViewClicked with the clicked view. The target therefore has to tell views apart
        // by the view it is given, for example by its id.
        csAdjust2View.setOnClickListener(new MainHomeView3_ViewBinding$Adjust2ClickListener(target));
        csDeScratchView = Utils.findRequiredView(source, R.id.cs_de_scratch, "field 'csDeScratch' and method 'onViewClicked'");
        target.csDeScratch = Utils.castView(csDeScratchView, R.id.cs_de_scratch, "field 'csDeScratch'", ContrastView.class);
        csDeScratchView.setOnClickListener(new MainHomeView3_ViewBinding$DeScratchClickListener(target));
        csColorizeView = Utils.findRequiredView(source, R.id.cs_colorize, "field 'csColorize' and method 'onViewClicked'");
        // From csColorize through csRetouch1 the views are cast to HomeContrastViewC, while csEh,
        // csAdjust2 and csDeScratch are cast to ContrastView. Changing the class of one of these
        // views in the layout makes castView throw here.
        target.csColorize = Utils.castView(csColorizeView, R.id.cs_colorize, "field 'csColorize'", HomeContrastViewC.class);
        csColorizeView.setOnClickListener(new MainHomeView3_ViewBinding$ColorizeClickListener(target));
        csAdjustView = Utils.findRequiredView(source, R.id.cs_adjust, "field 'csAdjust' and method 'onViewClicked'");
        target.csAdjust = Utils.castView(csAdjustView, R.id.cs_adjust, "field 'csAdjust'", HomeContrastViewC.class);
        csAdjustView.setOnClickListener(new MainHomeView3_ViewBinding$AdjustClickListener(target));
        csSelfieView = Utils.findRequiredView(source, R.id.cs_selfie, "field 'csSelfie' and method 'onViewClicked'");
        target.csSelfie = Utils.castView(csSelfieView, R.id.cs_selfie, "field 'csSelfie'", HomeContrastViewC.class);
        csSelfieView.setOnClickListener(new MainHomeView3_ViewBinding$SelfieClickListener(target));
        csBlurView = Utils.findRequiredView(source, R.id.cs_blur, "field 'csBlur' and method 'onViewClicked'");
        target.csBlur = Utils.castView(csBlurView, R.id.cs_blur, "field 'csBlur'", HomeContrastViewC.class);
        csBlurView.setOnClickListener(new MainHomeView3_ViewBinding$BlurClickListener(target));
        csRetouchView = Utils.findRequiredView(source, R.id.cs_retouch, "field 'csRetouch' and method 'onViewClicked'");
        target.csRetouch = Utils.castView(csRetouchView, R.id.cs_retouch, "field 'csRetouch'", HomeContrastViewC.class);
        csRetouchView.setOnClickListener(new MainHomeView3_ViewBinding$RetouchClickListener(target));
        csDehazeView = Utils.findRequiredView(source, R.id.cs_de_haze, "field 'csDehaze' and method 'onViewClicked'");
        target.csDehaze = Utils.castView(csDehazeView, R.id.cs_de_haze, "field 'csDehaze'", HomeContrastViewC.class);
        csDehazeView.setOnClickListener(new MainHomeView3_ViewBinding$DehazeClickListener(target));
        csRetouch1View = Utils.findRequiredView(source, R.id.cs_retouch_1, "field 'csRetouch1' and method 'onViewClicked'");
        target.csRetouch1 = Utils.castView(csRetouch1View, R.id.cs_retouch_1, "field 'csRetouch1'", HomeContrastViewC.class);
        csRetouch1View.setOnClickListener(new MainHomeView3_ViewBinding$Retouch1ClickListener(target));
        // This and the other module containers below are stored as plain Views with no cast and no
        // listener. Only the ones also named with a method in their description string are
        // clickable.
        target.rlDeScratchModule = Utils.findRequiredView(source, R.id.rl_de_scratch_module, "field 'rlDeScratchModule'");
        // The cv_de_scratch card is given the same listener class as bt_de_scratch_add further
        // down. Both clicks reach onViewClicked, and the target can tell them apart only by the
        // view passed in.
        target.cvDeScratchModule = Utils.findRequiredView(source, R.id.cv_de_scratch, "field 'cvDeScratchModule' and method 'onViewClicked'");
        // The binding copies the target's reference because unbind nulls the target field before
        // it detaches this view's listener.
        cvDeScratchView = target.cvDeScratchModule;
        cvDeScratchView.setOnClickListener(new MainHomeView3_ViewBinding$DeScratchAddClickListener(target));
        target.rlEnhanceModule = Utils.findRequiredView(source, R.id.rl_eh_module, "field 'rlEnhanceModule'");
        target.rlAdjustModule = Utils.findRequiredView(source, R.id.rl_adjust_module, "field 'rlAdjustModule'");
        target.rlAdjustModule3 = Utils.findRequiredView(source, R.id.rl_adjust_module3, "field 'rlAdjustModule3'");
        target.cvAdjustModule2 = Utils.findRequiredView(source, R.id.cv_adjust_module2, "field 'cvAdjustModule2'");
        target.rlAdjustModule2 = Utils.findRequiredView(source, R.id.rl_adjust_module2, "field 'rlAdjustModule2'");
        target.llColorizeSelfie = Utils.findRequiredView(source, R.id.ll_colorize_selfie, "field 'llColorizeSelfie'");
        target.rlColorizeModule = Utils.findRequiredView(source, R.id.rl_colorize_module, "field 'rlColorizeModule'");
        target.rlSelfieModule = Utils.findRequiredView(source, R.id.rl_selfie_module, "field 'rlSelfieModule'");
        target.rlRetouchModule = Utils.findRequiredView(source, R.id.rl_retouch_module, "field 'rlRetouchModule'");
        target.rlBlurModule = Utils.findRequiredView(source, R.id.rl_blur_module, "field 'rlBlurModule'");
        // The title and download progress views are typed so the target can set text and progress
        // without casting.
        target.animTitle = Utils.findRequiredViewAsType(source, R.id.tv_anim_title, "field 'animTitle'", TextView.class);
        target.pbDownload = Utils.findRequiredViewAsType(source, R.id.pb_download, "field 'pbDownload'", ProgressBar.class);
        target.cvAnimatorModule = Utils.findRequiredView(source, R.id.cv_animator_module, "field 'cvAnimatorModule'");
        // The listener goes on rl_animator_module. The cv_animator_module card fetched just before
        // gets no listener.
        target.rlAnimatorModule = Utils.findRequiredView(source, R.id.rl_animator_module, "field 'rlAnimatorModule' and method 'onViewClicked'");
        animatorModuleView = target.rlAnimatorModule;
        animatorModuleView.setOnClickListener(new MainHomeView3_ViewBinding$AnimatorModuleClickListener(target));
        // The three video containers must be RelativeLayouts in the layout, otherwise this cast
        // fails during binding.
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
        target.videoContainer2 = Utils.findRequiredViewAsType(source, R.id.video_container2, "field 'videoContainer2'", RelativeLayout.class);
        target.videoContainer3 = Utils.findRequiredViewAsType(source, R.id.video_container3, "field 'videoContainer3'", RelativeLayout.class);
        target.enShadow = Utils.findRequiredViewAsType(source, R.id.eh_shadow, "field 'enShadow'", ImageView.class);
        target.colorShadow = Utils.findRequiredViewAsType(source, R.id.colorize_shadow, "field 'colorShadow'", ImageView.class);
        target.selfieShadow = Utils.findRequiredViewAsType(source, R.id.selfie_shadow, "field 'selfieShadow'", ImageView.class);
        target.animShadow = Utils.findRequiredViewAsType(source, R.id.anim_shadow, "field 'animShadow'", ImageView.class);
        target.retouchShadow = Utils.findRequiredViewAsType(source, R.id.retouch_shadow, "field 'retouchShadow'", ImageView.class);
        target.blurShadow = Utils.findRequiredViewAsType(source, R.id.blur_shadow, "field 'blurShadow'", ImageView.class);
        target.adjustShadow = Utils.findRequiredViewAsType(source, R.id.adjust_shadow, "field 'adjustShadow'", ImageView.class);
        target.adjustShadow2 = Utils.findRequiredViewAsType(source, R.id.adjust_shadow2, "field 'adjustShadow2'", ImageView.class);
        target.adjustShadow3 = Utils.findRequiredViewAsType(source, R.id.adjust_shadow3, "field 'adjustShadow3'", ImageView.class);
        target.deScratchShadow = Utils.findRequiredViewAsType(source, R.id.de_scratch_shadow, "field 'deScratchShadow'", ImageView.class);
        target.tvColorize = Utils.findRequiredViewAsType(source, R.id.tv_colorize, "field 'tvColorize'", TextView.class);
        target.tvSelfie = Utils.findRequiredViewAsType(source, R.id.tv_selfie, "field 'tvSelfie'", TextView.class);
        target.tvRetouch = Utils.findRequiredViewAsType(source, R.id.tv_retouch, "field 'tvRetouch'", TextView.class);
        target.tvBlur = Utils.findRequiredViewAsType(source, R.id.tv_blur, "field 'tvBlur'", TextView.class);
        target.tvAdjust = Utils.findRequiredViewAsType(source, R.id.tv_adjust, "field 'tvAdjust'", TextView.class);
        target.tvAdjust3 = Utils.findRequiredViewAsType(source, R.id.tv_adjust3, "field 'tvAdjust3'", TextView.class);
        // rl_adjust uses AdjustAddClickListener, the same class that bt_adjust_add gets below. The
        // two views share one handling path, so only the view passed to onViewClicked separates
        // them.
        target.rlAdjust = Utils.findRequiredView(source, R.id.rl_adjust, "field 'rlAdjust' and method 'onViewClicked'");
        rlAdjustView = target.rlAdjust;
        rlAdjustView.setOnClickListener(new MainHomeView3_ViewBinding$AdjustAddClickListener(target));
        target.rlRetouch = Utils.findRequiredView(source, R.id.rl_retouch, "field 'rlRetouch'");
        target.rlAdjust3 = Utils.findRequiredView(source, R.id.rl_adjust3, "field 'rlAdjust3'");
        target.rlColorize = Utils.findRequiredView(source, R.id.rl_colorize, "field 'rlColorize'");
        target.enhanceVideoShadow = Utils.findRequiredViewAsType(source, R.id.enhance_video_shadow, "field 'enhanceVideoShadow'", ImageView.class);
        target.cvEnhanceVideoModule = Utils.findRequiredView(source, R.id.cv_enhance_video_module, "field 'cvEnhanceVideoModule'");
        // As with the animator module, the rl container is the click target while the cv view
        // fetched just above is a plain field.
        target.rlEnhanceVideoModule = Utils.findRequiredView(source, R.id.rl_enhance_video_module, "field 'rlEnhanceVideoModule' and method 'onViewClicked'");
        enhanceVideoModuleView = target.rlEnhanceVideoModule;
        enhanceVideoModuleView.setOnClickListener(new MainHomeView3_ViewBinding$EnhanceVideoModuleClickListener(target));
        target.rlFrameRateModule = Utils.findRequiredView(source, R.id.rl_frame_rate_module, "field 'rlFrameRateModule' and method 'onViewClicked'");
        frameRateModuleView = target.rlFrameRateModule;
        frameRateModuleView.setOnClickListener(new MainHomeView3_ViewBinding$FrameRateModuleClickListener(target));
        target.cvFrameRateModule = Utils.findRequiredView(source, R.id.cv_frame_rate_module, "field 'cvFrameRateModule'");
        target.frameRateShadow = Utils.findRequiredViewAsType(source, R.id.frame_rate_shadow, "field 'frameRateShadow'", ImageView.class);
        // llDehazeRetouch is typed as LinearLayout, unlike the other container fields, which stay
        // plain Views.
        target.llDehazeRetouch = Utils.findRequiredViewAsType(source, R.id.ll_dehaze_retouch, "field 'llDehazeRetouch'", LinearLayout.class);
        target.rlDeHazeModule = Utils.findRequiredView(source, R.id.rl_dehaze_module, "field 'rlDeHazeModule'");
        target.rlRetouchModule1 = Utils.findRequiredView(source, R.id.rl_retouch_1_module, "field 'rlRetouchModule1'");
        target.retouchShadow1 = Utils.findRequiredViewAsType(source, R.id.retouch_1_shadow, "field 'retouchShadow1'", ImageView.class);
        target.dehazeShadow = Utils.findRequiredViewAsType(source, R.id.dehaze_shadow, "field 'dehazeShadow'", ImageView.class);
        target.csToonPhoto = Utils.findRequiredViewAsType(source, R.id.cs_toon_photo, "field 'csToonPhoto'", ContrastView.class);
        target.rlToonPhotoModule = Utils.findRequiredViewAsType(source, R.id.rl_toon_photo_module, "field 'rlToonPhotoModule'", RelativeLayout.class);
        // For the toon photo module the cv card carries the listener, while rlToonPhotoModule is
        // only a typed field with no click handling.
        target.cvToonPhotoModule = Utils.findRequiredView(source, R.id.cv_toon_photo, "field 'cvToonPhotoModule' and method 'onViewClicked'");
        toonPhotoModuleView = target.cvToonPhotoModule;
        toonPhotoModuleView.setOnClickListener(new MainHomeView3_ViewBinding$ToonPhotoModuleClickListener(target));
        target.toonPhotoShadow = Utils.findRequiredViewAsType(source, R.id.toon_photo_shadow, "field 'toonPhotoShadow'", ImageView.class);
        // The toon hub button is fetched as a plain View for the listener and cast to ImageView
        // for the target, so both refer to one instance.
        toonHubView = Utils.findRequiredView(source, R.id.bt_toon_hub, "field 'btToonHub' and method 'onViewClicked'");
        target.btToonHub = Utils.castView(toonHubView, R.id.bt_toon_hub, "field 'btToonHub'", ImageView.class);
        toonHubView.setOnClickListener(new MainHomeView3_ViewBinding$ToonHubClickListener(target));
        target.rlDehaze = Utils.findRequiredViewAsType(source, R.id.rl_dehaze, "field 'rlDehaze'", RelativeLayout.class);
        // From here on the views serve only as click targets and the target has no field for them.
        // The local variable is reused for each lookup, so the binding field is the only lasting
        // reference unbind can use.
        View view;
        view = Utils.findRequiredView(source, R.id.cs_adjust3, "method 'onViewClicked'");
        adjust3View = view;
        view.setOnClickListener(new MainHomeView3_ViewBinding$Adjust3ClickListener(target));
        view = Utils.findRequiredView(source, R.id.bt_toon_photo_add, "method 'onViewClicked'");
        toonPhotoAddView = view;
        view.setOnClickListener(new MainHomeView3_ViewBinding$ToonPhotoAddClickListener(target));
        view = Utils.findRequiredView(source, R.id.bt_add, "method 'onViewClicked'");
        addView = view;
        view.setOnClickListener(new MainHomeView3_ViewBinding$AddClickListener(target));
        view = Utils.findRequiredView(source, R.id.bt_add_adjust, "method 'onViewClicked'");
        addAdjustView = view;
        view.setOnClickListener(new MainHomeView3_ViewBinding$AddAdjustClickListener(target));
        view = Utils.findRequiredView(source, R.id.bt_add_adjust3, "method 'onViewClicked'");
        addAdjust3View = view;
        view.setOnClickListener(new MainHomeView3_ViewBinding$AddAdjust3ClickListener(target));
        view = Utils.findRequiredView(source, R.id.bt_adjust_add, "method 'onViewClicked'");
        adjustAddView = view;
        view.setOnClickListener(new MainHomeView3_ViewBinding$AdjustAddClickListener(target));
        view = Utils.findRequiredView(source, R.id.bt_add_colorize, "method 'onViewClicked'");
        addColorizeView = view;
        view.setOnClickListener(new MainHomeView3_ViewBinding$AddColorizeClickListener(target));
        view = Utils.findRequiredView(source, R.id.bt_add_selfie, "method 'onViewClicked'");
        addSelfieView = view;
        view.setOnClickListener(new MainHomeView3_ViewBinding$AddSelfieClickListener(target));
        view = Utils.findRequiredView(source, R.id.bt_add_retouch_1, "method 'onViewClicked'");
        addRetouch1View = view;
        view.setOnClickListener(new MainHomeView3_ViewBinding$AddRetouch1ClickListener(target));
        view = Utils.findRequiredView(source, R.id.bt_add_de_haze, "method 'onViewClicked'");
        addDeHazeView = view;
        view.setOnClickListener(new MainHomeView3_ViewBinding$AddDeHazeClickListener(target));
        view = Utils.findRequiredView(source, R.id.bt_add_animator, "method 'onViewClicked'");
        addAnimatorView = view;
        view.setOnClickListener(new MainHomeView3_ViewBinding$AddAnimatorClickListener(target));
        view = Utils.findRequiredView(source, R.id.bt_add_retouch, "method 'onViewClicked'");
        addRetouchView = view;
        view.setOnClickListener(new MainHomeView3_ViewBinding$AddRetouchClickListener(target));
        view = Utils.findRequiredView(source, R.id.bt_add_blur, "method 'onViewClicked'");
        addBlurView = view;
        view.setOnClickListener(new MainHomeView3_ViewBinding$AddBlurClickListener(target));
        // bt_de_scratch_add gets a second DeScratchAddClickListener instance, matching the one on
        // cv_de_scratch above.
        view = Utils.findRequiredView(source, R.id.bt_de_scratch_add, "method 'onViewClicked'");
        deScratchAddView = view;
        view.setOnClickListener(new MainHomeView3_ViewBinding$DeScratchAddClickListener(target));
    }

    /**
     * Tears down in a fixed order: the target reference, then every target field, then every
     * listener. A second call finds this.target null and throws IllegalStateException before it
     * touches any view.
     */
    @Override
    @CallSuper
    public final void unbind() {
        // Read into a local so the field can be cleared at once while the fields of the same
        // target are still reachable through the local.
        MainHomeView3 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before any other work means a repeated call throws, even if a
        // later step here fails part way.
        this.target = null;

        // Every field assigned in the constructor is nulled, so the target holds no views after
        // unbinding. A field added to the constructor needs a matching line here, or that view
        // stays referenced.
        target.scrollView = null;
        target.csEh = null;
        target.csAdjust2 = null;
        target.csDeScratch = null;
        target.csColorize = null;
        target.csAdjust = null;
        target.csSelfie = null;
        target.csBlur = null;
        target.csRetouch = null;
        target.csDehaze = null;
        target.csRetouch1 = null;
        target.rlDeScratchModule = null;
        target.cvDeScratchModule = null;
        target.rlEnhanceModule = null;
        target.rlAdjustModule = null;
        target.rlAdjustModule3 = null;
        target.cvAdjustModule2 = null;
        target.rlAdjustModule2 = null;
        target.llColorizeSelfie = null;
        target.rlColorizeModule = null;
        target.rlSelfieModule = null;
        target.rlRetouchModule = null;
        target.rlBlurModule = null;
        target.animTitle = null;
        target.pbDownload = null;
        target.cvAnimatorModule = null;
        target.rlAnimatorModule = null;
        target.videoContainer = null;
        target.videoContainer2 = null;
        target.videoContainer3 = null;
        target.enShadow = null;
        target.colorShadow = null;
        target.selfieShadow = null;
        target.animShadow = null;
        target.retouchShadow = null;
        target.blurShadow = null;
        target.adjustShadow = null;
        target.adjustShadow2 = null;
        target.adjustShadow3 = null;
        target.deScratchShadow = null;
        target.tvColorize = null;
        target.tvSelfie = null;
        target.tvRetouch = null;
        target.tvBlur = null;
        target.tvAdjust = null;
        target.tvAdjust3 = null;
        target.rlAdjust = null;
        target.rlRetouch = null;
        target.rlAdjust3 = null;
        target.rlColorize = null;
        target.enhanceVideoShadow = null;
        target.cvEnhanceVideoModule = null;
        target.rlEnhanceVideoModule = null;
        target.rlFrameRateModule = null;
        target.cvFrameRateModule = null;
        target.frameRateShadow = null;
        target.llDehazeRetouch = null;
        target.rlDeHazeModule = null;
        target.rlRetouchModule1 = null;
        target.retouchShadow1 = null;
        target.dehazeShadow = null;
        target.csToonPhoto = null;
        target.rlToonPhotoModule = null;
        target.cvToonPhotoModule = null;
        target.toonPhotoShadow = null;
        target.btToonHub = null;
        target.rlDehaze = null;

        // Listeners are removed through the binding's own copies, because the target fields are
        // already null and the click-only views never had target fields. Each copy is then nulled
        // so this binding also drops the view.
        csAdjust2View.setOnClickListener(null);
        csAdjust2View = null;
        csDeScratchView.setOnClickListener(null);
        csDeScratchView = null;
        csColorizeView.setOnClickListener(null);
        csColorizeView = null;
        csAdjustView.setOnClickListener(null);
        csAdjustView = null;
        csSelfieView.setOnClickListener(null);
        csSelfieView = null;
        csBlurView.setOnClickListener(null);
        csBlurView = null;
        csRetouchView.setOnClickListener(null);
        csRetouchView = null;
        csDehazeView.setOnClickListener(null);
        csDehazeView = null;
        csRetouch1View.setOnClickListener(null);
        csRetouch1View = null;
        animatorModuleView.setOnClickListener(null);
        animatorModuleView = null;
        enhanceVideoModuleView.setOnClickListener(null);
        enhanceVideoModuleView = null;
        frameRateModuleView.setOnClickListener(null);
        frameRateModuleView = null;
        toonPhotoModuleView.setOnClickListener(null);
        toonPhotoModuleView = null;
        toonHubView.setOnClickListener(null);
        toonHubView = null;
        // From here the views had no target field, so these binding fields are the only way to
        // reach them and detach their listeners.
        adjust3View.setOnClickListener(null);
        adjust3View = null;
        toonPhotoAddView.setOnClickListener(null);
        toonPhotoAddView = null;
        addView.setOnClickListener(null);
        addView = null;
        addAdjustView.setOnClickListener(null);
        addAdjustView = null;
        addAdjust3View.setOnClickListener(null);
        addAdjust3View = null;
        adjustAddView.setOnClickListener(null);
        adjustAddView = null;
        addColorizeView.setOnClickListener(null);
        addColorizeView = null;
        addSelfieView.setOnClickListener(null);
        addSelfieView = null;
        addRetouch1View.setOnClickListener(null);
        addRetouch1View = null;
        addDeHazeView.setOnClickListener(null);
        addDeHazeView = null;
        addAnimatorView.setOnClickListener(null);
        addAnimatorView = null;
        addRetouchView.setOnClickListener(null);
        addRetouchView = null;
        addBlurView.setOnClickListener(null);
        addBlurView = null;
        deScratchAddView.setOnClickListener(null);
        deScratchAddView = null;
        // cvDeScratchView and rlAdjustView were copied from target fields during binding, and they
        // are still cleared here through those copies even though the target fields are already
        // null.
        cvDeScratchView.setOnClickListener(null);
        cvDeScratchView = null;
        rlAdjustView.setOnClickListener(null);
        rlAdjustView = null;
    }
}
