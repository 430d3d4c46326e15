/*
 * Wires an AlbumSLEditActivity to its layout: the constructor looks up each required view under
 * source by resource id, stores it in the activity's fields, and attaches one debouncing listener
 * per clickable view, all funnelling into the activity's single onViewClick. The clickable views
 * are also kept in this object's own fields so unbind can detach their listeners later.
 * Construction must come before unbind, and unbind may run only once; afterwards the activity's
 * bound fields are null and the clickable views no longer reference the activity.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnolix.perfectme.view.FaceDetectView;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

public class AlbumSLEditActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set in the constructor and nulled by unbind, which treats
     * a null value as proof the bindings were already cleared.
     */
    public AlbumSLEditActivity target;

    /**
     * Clickable views kept only so unbind can remove their listeners; each is assigned in the
     * constructor together with its listener and nulled again in unbind.
     */
    public View startView;

    public View proView;

    public View saveView;

    public View cropView;

    public View detectView;

    public View changeContrastView;

    public View enModeView;

    public View chModeView;

    public View aiModeView;

    public View enhancedView;

    public View customizeView;

    public View backView;

    /**
     * Must run on the UI thread. Each Utils lookup throws if its id is absent from source or the
     * view has the wrong type, so a failure midway leaves the activity with only the fields bound
     * before it and no binding object to unbind.
     */
    @UiThread
    public AlbumSLEditActivity_ViewBinding(final AlbumSLEditActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it is looked up once, cast for the activity field,
        // recorded in this object's field, then given its listener.
        View view;
        target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
        target.rlChangeFace = Utils.findRequiredViewAsType(source, R.id.rl_change_face, "field 'rlChangeFace'", RelativeLayout.class);
        target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
        target.ivQueryModel = Utils.findRequiredViewAsType(source, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
        // The description names both the field and onViewClick, so a missing-view error points at
        // both bindings that depend on tv_start.
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'btnStart' and method 'onViewClick'");
        target.btnStart = Utils.castView(view, R.id.tv_start, "field 'btnStart'", TextView.class);
        startView = view;
        // Each listener holds a reference to the activity, which is why unbind must detach it
        // again.
        view.setOnClickListener(new AlbumSLEditActivity_ViewBinding$StartClickListener(target));
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        target.rlSubLine = Utils.findRequiredViewAsType(source, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
        // findRequiredViewAsType checks the type, so the layout elements with these ids must be
        // instances of these custom view classes or the lookup throws.
        target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", GlSFContrastView.class);
        target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", AutoBeautyTextureView.class);
        target.touchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'touchView'", GLFaceTouchView.class);
        view = Utils.findRequiredView(source, R.id.iv_pro, "field 'ivPro' and method 'onViewClick'");
        target.ivPro = Utils.castView(view, R.id.iv_pro, "field 'ivPro'", ImageView.class);
        proView = view;
        view.setOnClickListener(new AlbumSLEditActivity_ViewBinding$ProClickListener(target));
        // rlSave is bound from bt_save while btnSave below comes from tv_save, so the two fields
        // refer to separate views.
        target.rlSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'rlSave'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'btnSave' and method 'onViewClick'");
        target.btnSave = Utils.castView(view, R.id.tv_save, "field 'btnSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new AlbumSLEditActivity_ViewBinding$SaveClickListener(target));
        view = Utils.findRequiredView(source, R.id.iv_edit_crop, "field 'btnCrop' and method 'onViewClick'");
        // btnCrop takes the view uncast, so its field must be typed as View or a supertype;
        // tvDetect, btnChangeContrast, ivMask2, ivMask3, btnPreview and the eh_line views are
        // bound the same way.
        target.btnCrop = view;
        cropView = view;
        view.setOnClickListener(new AlbumSLEditActivity_ViewBinding$CropClickListener(target));
        target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
        target.faceLoading = Utils.findRequiredViewAsType(source, R.id.face_loading_view, "field 'faceLoading'", RelativeLayout.class);
        target.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
        view = Utils.findRequiredView(source, R.id.tv_detect, "field 'tvDetect' and method 'onViewClick'");
        target.tvDetect = view;
        detectView = view;
        view.setOnClickListener(new AlbumSLEditActivity_ViewBinding$DetectClickListener(target));
        target.rlDetect = Utils.findRequiredViewAsType(source, R.id.rl_detect_online, "field 'rlDetect'", RelativeLayout.class);
        target.faceDetectView = Utils.findRequiredViewAsType(source, R.id.faceDetectView, "field 'faceDetectView'", FaceDetectView.class);
        target.ivMask2 = Utils.findRequiredView(source, R.id.iv_mask2, "field 'ivMask2'");
        target.ivMask3 = Utils.findRequiredView(source, R.id.iv_mask3, "field 'ivMask3'");
        target.mTvMultiFace = Utils.findRequiredViewAsType(source, R.id.tv_multi_face, "field 'mTvMultiFace'", TextView.class);
        target.mIvChangeFace = Utils.findRequiredViewAsType(source, R.id.iv_change_face, "field 'mIvChangeFace'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_change_contrast, "field 'btnChangeContrast' and method 'onViewClick'");
        target.btnChangeContrast = view;
        changeContrastView = view;
        view.setOnClickListener(new AlbumSLEditActivity_ViewBinding$ChangeContrastClickListener(target));
        target.btnPreview = Utils.findRequiredView(source, R.id.iv_preview, "field 'btnPreview'");
        // The three rows rl_en_mode, rl_ch_mode and rl_ai_mode each get their own listener
        // instance, yet all reach the same onViewClick, which has only the passed view to tell
        // them apart.
        view = Utils.findRequiredView(source, R.id.rl_en_mode, "field 'rlEnMode' and method 'onViewClick'");
        target.rlEnMode = Utils.castView(view, R.id.rl_en_mode, "field 'rlEnMode'", RelativeLayout.class);
        enModeView = view;
        view.setOnClickListener(new AlbumSLEditActivity_ViewBinding$EnModeClickListener(target));
        view = Utils.findRequiredView(source, R.id.rl_ch_mode, "field 'rlChMode' and method 'onViewClick'");
        target.rlChMode = Utils.castView(view, R.id.rl_ch_mode, "field 'rlChMode'", RelativeLayout.class);
        chModeView = view;
        view.setOnClickListener(new AlbumSLEditActivity_ViewBinding$ChModeClickListener(target));
        view = Utils.findRequiredView(source, R.id.rl_ai_mode, "field 'rlAiMode' and method 'onViewClick'");
        target.rlAiMode = Utils.castView(view, R.id.rl_ai_mode, "field 'rlAiMode'", RelativeLayout.class);
        aiModeView = view;
        view.setOnClickListener(new AlbumSLEditActivity_ViewBinding$AiModeClickListener(target));
        view = Utils.findRequiredView(source, R.id.rl_enhanced, "field 'rlEnhanced' and method 'onViewClick'");
        target.rlEnhanced = Utils.castView(view, R.id.rl_enhanced, "field 'rlEnhanced'", RelativeLayout.class);
        enhancedView = view;
        view.setOnClickListener(new AlbumSLEditActivity_ViewBinding$EnhancedClickListener(target));
        view = Utils.findRequiredView(source, R.id.rl_customize, "field 'customeBtn' and method 'onViewClick'");
        target.customeBtn = Utils.castView(view, R.id.rl_customize, "field 'customeBtn'", RelativeLayout.class);
        customizeView = view;
        view.setOnClickListener(new AlbumSLEditActivity_ViewBinding$CustomizeClickListener(target));
        target.logView = Utils.findRequiredViewAsType(source, R.id.log_tv_view, "field 'logView'", ScrollView.class);
        target.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
        target.enhanceFinishAnimation = Utils.findRequiredViewAsType(source, R.id.enhance_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
        // These icon and select ImageViews get no listener, so clicks on them are not routed to
        // onViewClick by this binding.
        target.ivIconNatural = Utils.findRequiredViewAsType(source, R.id.iv_icon_natural, "field 'ivIconNatural'", ImageView.class);
        target.ivIconRefined = Utils.findRequiredViewAsType(source, R.id.iv_icon_refined, "field 'ivIconRefined'", ImageView.class);
        target.ivIconAi = Utils.findRequiredViewAsType(source, R.id.iv_icon_ai, "field 'ivIconAi'", ImageView.class);
        target.ivNaturalSelect = Utils.findRequiredViewAsType(source, R.id.iv_natural_select, "field 'ivNaturalSelect'", ImageView.class);
        target.ivRefinedSelect = Utils.findRequiredViewAsType(source, R.id.iv_refined_select, "field 'ivRefinedSelect'", ImageView.class);
        target.ivAiSelect = Utils.findRequiredViewAsType(source, R.id.iv_ai_select, "field 'ivAiSelect'", ImageView.class);
        target.ehLineBasic = Utils.findRequiredView(source, R.id.eh_line_basic, "field 'ehLineBasic'");
        target.ehLinePortrait = Utils.findRequiredView(source, R.id.eh_line_portrait, "field 'ehLinePortrait'");
        // iv_back has no activity field; only its listener and the backView reference used by
        // unbind are kept.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
        backView = view;
        view.setOnClickListener(new AlbumSLEditActivity_ViewBinding$BackClickListener(target));
    }

    /**
     * Reverses the constructor: clears the activity's view fields first, then detaches every
     * stored listener.
     */
    @Override
    @CallSuper
    public final void unbind() {
        AlbumSLEditActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException instead of
        // touching the already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else is what marks this binding as spent for the check
        // above.
        this.target = null;

        // Once these are null the activity no longer references its views, and any later use of
        // these fields inside the activity sees null.
        target.rlEdit = null;
        target.rlChangeFace = null;
        target.tvHeadline = null;
        target.ivQueryModel = null;
        target.btnStart = null;
        target.rlMain = null;
        target.rlSubLine = null;
        target.editView = null;
        target.textureView = null;
        target.touchView = null;
        target.ivPro = null;
        target.rlSave = null;
        target.btnSave = null;
        target.btnCrop = null;
        target.topLoading = null;
        target.faceLoading = null;
        target.editWholeContrastGuideView = null;
        target.tvDetect = null;
        target.rlDetect = null;
        target.faceDetectView = null;
        target.ivMask2 = null;
        target.ivMask3 = null;
        target.mTvMultiFace = null;
        target.mIvChangeFace = null;
        target.btnChangeContrast = null;
        target.btnPreview = null;
        target.rlEnMode = null;
        target.rlChMode = null;
        target.rlAiMode = null;
        target.rlEnhanced = null;
        target.customeBtn = null;
        target.logView = null;
        target.logTv = null;
        target.enhanceFinishAnimation = null;
        target.ivIconNatural = null;
        target.ivIconRefined = null;
        target.ivIconAi = null;
        target.ivNaturalSelect = null;
        target.ivRefinedSelect = null;
        target.ivAiSelect = null;
        target.ehLineBasic = null;
        target.ehLinePortrait = null;

        // Removing each listener breaks the chain from view to listener to activity, so a view
        // that outlives the activity neither keeps it reachable nor calls onViewClick after
        // unbind. None of these fields can be null here, since an object exists only if the
        // constructor set all of them.
        startView.setOnClickListener(null);
        startView = null;
        proView.setOnClickListener(null);
        proView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        cropView.setOnClickListener(null);
        cropView = null;
        detectView.setOnClickListener(null);
        detectView = null;
        changeContrastView.setOnClickListener(null);
        changeContrastView = null;
        enModeView.setOnClickListener(null);
        enModeView = null;
        chModeView.setOnClickListener(null);
        chModeView = null;
        aiModeView.setOnClickListener(null);
        aiModeView = null;
        enhancedView.setOnClickListener(null);
        enhancedView = null;
        customizeView.setOnClickListener(null);
        customizeView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
