/*
 * Binds the views of GLAutoBeautyActivity's layout into that activity's fields and routes clicks
 * on ten of those views to its onViewClick handler. The constructor looks up each id under the
 * given source view, casts the view to the field's type and assigns it straight into the activity,
 * so it has to run after the layout exists and before the activity uses those fields. Clickable
 * views are also kept in this object's own fields so that unbind can later detach their listeners
 * and null every bound field on the activity. After one unbind the object cannot be used again.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

public class GLAutoBeautyActivity_ViewBinding implements Unbinder {
    /**
     * Activity being filled in; unbind sets this to null, which is how a second unbind call is
     * detected.
     */
    private GLAutoBeautyActivity target;
    /**
     * Each viewX field keeps a clickable view only so that unbind can remove the listener attached
     * here; being private, nothing outside this class reads them.
     */
    private View viewChangeContrast;
    private View viewSave;
    private View viewCustomize;
    private View viewPro;
    private View viewChMode;
    private View viewEnMode;
    private View viewAiMode;
    private View viewEnhanced;
    private View viewBack;
    private View viewStart;

    /**
     * Every lookup is required: if an id is absent under source, or the view found has the wrong
     * class, the Butterknife Utils call throws IllegalStateException and the constructor stops
     * partway, with only the earlier fields assigned on target.
     */
    public GLAutoBeautyActivity_ViewBinding(final GLAutoBeautyActivity target, View source) {
        this.target = target;
        // The quoted string is only the description used in the error message when the lookup
        // fails; it has no effect on which view is found.
        target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
        target.rlChangeFace = Utils.findRequiredViewAsType(source, R.id.rl_change_face, "field 'rlChangeFace'", RelativeLayout.class);
        target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
        target.ivQueryModel = Utils.findRequiredViewAsType(source, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
        // Clickable views are fetched untyped first so that the same View can be cast into the
        // typed field and also given a listener; the description names both the field and the
        // handler for error reporting.
        View startView = Utils.findRequiredView(source, R.id.tv_start, "field 'btnStart' and method 'onViewClick'");
        target.btnStart = Utils.castView(startView, R.id.tv_start, "field 'btnStart'", TextView.class);
        this.viewStart = startView;
        // The anonymous listener captures target, so the view keeps a reference to the activity
        // until unbind sets its listener back to null. DebouncingOnClickListener drops a click
        // that follows another too quickly and calls doClick for the rest.
        startView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every bound click goes to the same onViewClick with the clicked view, so that
                // method has to tell the buttons apart itself, for example by id.
                target.onViewClick(p0);
            }
        });
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        target.rlSubLine = Utils.findRequiredViewAsType(source, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
        target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", GlSFContrastView.class);
        target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", AutoBeautyTextureView.class);
        target.touchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'touchView'", GLFaceTouchView.class);
        // Same pattern as btnStart: fetch untyped, cast into the field, remember in viewSave, then
        // attach a listener that forwards to onViewClick.
        View saveView = Utils.findRequiredView(source, R.id.iv_save, "field 'btnSave' and method 'onViewClick'");
        target.btnSave = Utils.castView(saveView, R.id.iv_save, "field 'btnSave'", ImageView.class);
        this.viewSave = saveView;
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.ivProShadow = Utils.findRequiredViewAsType(source, R.id.iv_pro_shadow, "field 'ivProShadow'", ImageView.class);
        View proView = Utils.findRequiredView(source, R.id.iv_pro, "field 'ivPro' and method 'onViewClick'");
        target.ivPro = Utils.castView(proView, R.id.iv_pro, "field 'ivPro'", ImageView.class);
        this.viewPro = proView;
        proView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.rlPro = Utils.findRequiredViewAsType(source, R.id.rl_pro, "field 'rlPro'", RelativeLayout.class);
        target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
        target.faceLoading = Utils.findRequiredViewAsType(source, R.id.face_loading_view, "field 'faceLoading'", RelativeLayout.class);
        target.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
        // ivMask2 and ivMask3 are bound as plain View with no cast, so any view class at those ids
        // satisfies them.
        target.ivMask2 = Utils.findRequiredView(source, R.id.iv_mask2, "field 'ivMask2'");
        target.ivMask3 = Utils.findRequiredView(source, R.id.iv_mask3, "field 'ivMask3'");
        target.mTvMultiFace = Utils.findRequiredViewAsType(source, R.id.tv_multi_face, "field 'mTvMultiFace'", TextView.class);
        target.mIvChangeFace = Utils.findRequiredViewAsType(source, R.id.iv_change_face, "field 'mIvChangeFace'", ImageView.class);
        View changeContrastView = Utils.findRequiredView(source, R.id.iv_change_contrast, "field 'btnChangeContrast' and method 'onViewClick'");
        // Unlike the other clickable fields, btnChangeContrast receives the uncast View, so its
        // declared type on the activity has to accept a plain View for this assignment to compile.
        target.btnChangeContrast = changeContrastView;
        this.viewChangeContrast = changeContrastView;
        changeContrastView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mIvOrigin = Utils.findRequiredViewAsType(source, R.id.btn_origin, "field 'mIvOrigin'", ImageView.class);
        // btnPreview is bound without a listener, so taps on it are not routed to onViewClick by
        // this class.
        target.btnPreview = Utils.findRequiredView(source, R.id.iv_preview, "field 'btnPreview'");
        View enModeView = Utils.findRequiredView(source, R.id.rl_en_mode, "field 'rlEnMode' and method 'onViewClick'");
        target.rlEnMode = Utils.castView(enModeView, R.id.rl_en_mode, "field 'rlEnMode'", RelativeLayout.class);
        this.viewEnMode = enModeView;
        enModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        View chModeView = Utils.findRequiredView(source, R.id.rl_ch_mode, "field 'rlChMode' and method 'onViewClick'");
        target.rlChMode = Utils.castView(chModeView, R.id.rl_ch_mode, "field 'rlChMode'", RelativeLayout.class);
        this.viewChMode = chModeView;
        chModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        View aiModeView = Utils.findRequiredView(source, R.id.rl_ai_mode, "field 'rlAiMode' and method 'onViewClick'");
        target.rlAiMode = Utils.castView(aiModeView, R.id.rl_ai_mode, "field 'rlAiMode'", RelativeLayout.class);
        this.viewAiMode = aiModeView;
        aiModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        View enhancedView = Utils.findRequiredView(source, R.id.rl_enhanced, "field 'rlEnhanced' and method 'onViewClick'");
        target.rlEnhanced = Utils.castView(enhancedView, R.id.rl_enhanced, "field 'rlEnhanced'", RelativeLayout.class);
        this.viewEnhanced = enhancedView;
        enhancedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The id rl_customize fills the field customeBtn; the description string repeats that
        // field name so error messages match the activity's field.
        View customizeView = Utils.findRequiredView(source, R.id.rl_customize, "field 'customeBtn' and method 'onViewClick'");
        target.customeBtn = Utils.castView(customizeView, R.id.rl_customize, "field 'customeBtn'", RelativeLayout.class);
        this.viewCustomize = customizeView;
        customizeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.logView = Utils.findRequiredViewAsType(source, R.id.log_tv_view, "field 'logView'", ScrollView.class);
        target.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
        target.enhanceFinishAnimation = Utils.findRequiredViewAsType(source, R.id.enhance_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
        target.ivIconNatural = Utils.findRequiredViewAsType(source, R.id.iv_icon_natural, "field 'ivIconNatural'", ImageView.class);
        target.ivIconRefined = Utils.findRequiredViewAsType(source, R.id.iv_icon_refined, "field 'ivIconRefined'", ImageView.class);
        target.ivIconAi = Utils.findRequiredViewAsType(source, R.id.iv_icon_ai, "field 'ivIconAi'", ImageView.class);
        target.ivNaturalSelect = Utils.findRequiredViewAsType(source, R.id.iv_natural_select, "field 'ivNaturalSelect'", ImageView.class);
        target.ivRefinedSelect = Utils.findRequiredViewAsType(source, R.id.iv_refined_select, "field 'ivRefinedSelect'", ImageView.class);
        target.ivAiSelect = Utils.findRequiredViewAsType(source, R.id.iv_ai_select, "field 'ivAiSelect'", ImageView.class);
        target.ehLineBasic = Utils.findRequiredView(source, R.id.eh_line_basic, "field 'ehLineBasic'");
        target.ehLinePortrait = Utils.findRequiredView(source, R.id.eh_line_portrait, "field 'ehLinePortrait'");
        // The back view gets a click listener but no activity field, so the activity can only
        // react to it through onViewClick.
        View backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
        this.viewBack = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    /**
     * Clears everything the constructor set, in two passes: first the activity's view fields, then
     * the listeners on the clickable views.
     */
    @Override
    public void unbind() {
        // Reads target into a local before this.target is cleared so the activity's fields can
        // still be nulled through it.
        GLAutoBeautyActivity target = this.target;
        // A null target means unbind already ran; the method then falls through to the exception
        // instead of touching the fields again.
        if (target != null) {
            this.target = null;
            // Nulling each field drops the activity's references to the layout's views; any code
            // reading these fields after unbind sees null.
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
            target.btnSave = null;
            target.ivProShadow = null;
            target.ivPro = null;
            target.rlPro = null;
            target.topLoading = null;
            target.faceLoading = null;
            target.editWholeContrastGuideView = null;
            target.ivMask2 = null;
            target.ivMask3 = null;
            target.mTvMultiFace = null;
            target.mIvChangeFace = null;
            target.btnChangeContrast = null;
            target.mIvOrigin = null;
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
            // Removing each listener breaks the path from the view back to the activity through
            // the anonymous listener, and nulling the viewX field lets this binding release the
            // view as well.
            this.viewStart.setOnClickListener(null);
            this.viewStart = null;
            this.viewSave.setOnClickListener(null);
            this.viewSave = null;
            this.viewPro.setOnClickListener(null);
            this.viewPro = null;
            this.viewChangeContrast.setOnClickListener(null);
            this.viewChangeContrast = null;
            this.viewEnMode.setOnClickListener(null);
            this.viewEnMode = null;
            this.viewChMode.setOnClickListener(null);
            this.viewChMode = null;
            this.viewAiMode.setOnClickListener(null);
            this.viewAiMode = null;
            this.viewEnhanced.setOnClickListener(null);
            this.viewEnhanced = null;
            this.viewCustomize.setOnClickListener(null);
            this.viewCustomize = null;
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            return;
        }
        // Reached only on a second or later call, because the first call nulls this.target and
        // returns early.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
