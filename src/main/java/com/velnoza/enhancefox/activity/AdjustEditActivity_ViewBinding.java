/*
 * Binds the edit screen's views from an inflated layout into fields of AdjustEditActivity. It also
 * gives nine clickable views debounced listeners, and each of them calls the activity's
 * onViewClick with the clicked view. The constructor must run once, on the UI thread, after the
 * layout exists. unbind then reverses that work: it nulls the activity's view fields and detaches
 * each listener. The binding keeps its own references to the nine clickable views because unbind
 * still needs them after the activity's fields are cleared.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.view.contrast.GlAdjustContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import com.edmodo.cropper.cropwindow.CropImageView;

/**
 * Holds the bound activity and each view that got a listener. The activity field also works as the
 * bound-or-cleared flag that unbind checks.
 */
public class AdjustEditActivity_ViewBinding implements Unbinder {
    public AdjustEditActivity activity;
    public View startView;
    public View optimiseModeView;
    public View filterModeView;
    public View angleModeView;
    public View saveView;
    public View cropView;
    public View contrastView;
    public View backView;
    public View proView;

    @UiThread
    public AdjustEditActivity_ViewBinding(AdjustEditActivity activity, View source) {
        // Stored first so unbind has a target, and so it can tell a live binding from a cleared
        // one.
        this.activity = activity;
        activity.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
        activity.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", GlAdjustContrastView.class);
        activity.gpuImageView = Utils.findRequiredViewAsType(source, R.id.giv, "field 'gpuImageView'", GPUImageView.class);
        // whiteMaskView is stored as a plain View, so only its presence under source is checked,
        // not its class.
        activity.whiteMaskView = Utils.findRequiredView(source, R.id.surfaceview_mask, "field 'whiteMaskView'");
        
        View view;
        // Clickable views are first fetched as plain View, with a description naming both the
        // field and the click method, so one failure message covers both uses. castView then
        // checks the class for the field.
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'btnStart' and method 'onViewClick'");
        activity.btnStart = Utils.castView(view, R.id.tv_start, "field 'btnStart'", TextView.class);
        // Kept on the binding as well, because unbind needs this view after it has already nulled
        // btnStart on the activity.
        startView = view;
        // The listener holds the activity, so from here on this view keeps the activity reachable
        // until unbind removes the listener.
        view.setOnClickListener(new StartClickListener(activity));
        // The same find, cast, keep and listen steps repeat for each clickable view. Every
        // listener forwards to onViewClick, so the view passed in is the only thing that tells
        // these clicks apart.
        view = Utils.findRequiredView(source, R.id.rl_optimise_mode, "field 'rlOptimiseMode' and method 'onViewClick'");
        activity.rlOptimiseMode = Utils.castView(view, R.id.rl_optimise_mode, "field 'rlOptimiseMode'", RelativeLayout.class);
        optimiseModeView = view;
        view.setOnClickListener(new OptimiseModeClickListener(activity));
        view = Utils.findRequiredView(source, R.id.rl_filter_mode, "field 'rlFilterMode' and method 'onViewClick'");
        activity.rlFilterMode = Utils.castView(view, R.id.rl_filter_mode, "field 'rlFilterMode'", RelativeLayout.class);
        filterModeView = view;
        view.setOnClickListener(new FilterModeClickListener(activity));
        view = Utils.findRequiredView(source, R.id.rl_angle_mode, "field 'rlAngleMode' and method 'onViewClick'");
        activity.rlAngleMode = Utils.castView(view, R.id.rl_angle_mode, "field 'rlAngleMode'", RelativeLayout.class);
        angleModeView = view;
        view.setOnClickListener(new AngleModeClickListener(activity));
        // cutLine gets no listener, so it is bound in one type-checked step and the binding does
        // not keep it.
        activity.cutLine = Utils.findRequiredViewAsType(source, R.id.rl_curLine, "field 'cutLine'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_save, "field 'btnSave' and method 'onViewClick'");
        activity.btnSave = Utils.castView(view, R.id.iv_save, "field 'btnSave'", ImageView.class);
        saveView = view;
        view.setOnClickListener(new SaveClickListener(activity));
        // rlSave and btnPreview are bound as plain View with no class check.
        activity.rlSave = Utils.findRequiredView(source, R.id.rl_save, "field 'rlSave'");
        activity.btnPreview = Utils.findRequiredView(source, R.id.iv_preview, "field 'btnPreview'");
        
        // 标题
        activity.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
        // 裁剪
        view = Utils.findRequiredView(source, R.id.iv_edit_crop, "field 'ivCrop' and method 'onViewClick'");
        // ivCrop takes the found view directly, with no castView, so only its presence is checked.
        activity.ivCrop = view;
        cropView = view;
        view.setOnClickListener(new CropClickListener(activity));
        view = Utils.findRequiredView(source, R.id.iv_change_contrast, "field 'btnChangeContrast' and method 'onViewClick'");
        activity.btnChangeContrast = Utils.castView(view, R.id.iv_change_contrast, "field 'btnChangeContrast'", ImageView.class);
        contrastView = view;
        view.setOnClickListener(new ContrastClickListener(activity));
        // 返回键
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'btnBack' and method 'onViewClick'");
        activity.btnBack = Utils.castView(view, R.id.iv_back, "field 'btnBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new BackClickListener(activity));

        activity.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        // 加载指示器
        activity.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
        activity.ivQueryModel = Utils.findRequiredViewAsType(source, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
        activity.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
        activity.enhanceFinishAnimation = Utils.findRequiredViewAsType(source, R.id.enhance_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
        // The pro button is the last of the nine clickable views, and its listener also goes to
        // onViewClick.
        view = Utils.findRequiredView(source, R.id.iv_pro, "field 'ivPro' and method 'onViewClick'");
        activity.ivPro = Utils.castView(view, R.id.iv_pro, "field 'ivPro'", ImageView.class);
        proView = view;
        view.setOnClickListener(new ProClickListener(activity));
        activity.rlPro = Utils.findRequiredViewAsType(source, R.id.rl_pro, "field 'rlPro'", RelativeLayout.class);
        activity.logView = Utils.findRequiredViewAsType(source, R.id.log_tv_view, "field 'logView'", ScrollView.class);
        activity.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
        
        // 分选模式
        activity.ivIconOptimise = Utils.findRequiredViewAsType(source, R.id.iv_icon_optimise, "field 'ivIconOptimise'", ImageView.class);
        activity.ivIconFilter = Utils.findRequiredViewAsType(source, R.id.iv_icon_filter, "field 'ivIconFilter'", ImageView.class);
        activity.ivIconAngle = Utils.findRequiredViewAsType(source, R.id.iv_icon_angle, "field 'ivIconAngle'", ImageView.class);

        activity.ivOptimiseSelect = Utils.findRequiredView(source, R.id.iv_optimise_select, "field 'ivOptimiseSelect'");
        activity.ivFilterSelect = Utils.findRequiredView(source, R.id.iv_filter_select, "field 'ivFilterSelect'");
        activity.ivAngleSelect = Utils.findRequiredView(source, R.id.iv_angle_select, "field 'ivAngleSelect'");
        activity.lineFilter = Utils.findRequiredView(source, R.id.line_filter, "field 'lineFilter'");
        activity.lineAngle = Utils.findRequiredView(source, R.id.line_angle, "field 'lineAngle'");

        activity.ivOptimiseHint = Utils.findRequiredView(source, R.id.iv_optimise_hint, "field 'ivOptimiseHint'");
        activity.ivFilterHint = Utils.findRequiredView(source, R.id.iv_filter_hint, "field 'ivFilterHint'");
        activity.ivAngleHint = Utils.findRequiredView(source, R.id.iv_angle_hint, "field 'ivAngleHint'");

        // 裁剪板块
        activity.imgCrop = Utils.findRequiredViewAsType(source, R.id.iv_crop, "field 'imgCrop'", ImageView.class);
        activity.imgCropData = Utils.findRequiredViewAsType(source, R.id.iv_crop_data, "field 'imgCropData'", ImageView.class);
        // imgCropRect must be the cropper library's CropImageView, so a plain ImageView under
        // iv_crop_board fails here with IllegalStateException.
        activity.imgCropRect = Utils.findRequiredViewAsType(source, R.id.iv_crop_board, "field 'imgCropRect'", CropImageView.class);
        activity.cropEditArea = Utils.findRequiredViewAsType(source, R.id.crop_edit_area, "field 'cropEditArea'", RelativeLayout.class);

        // The corner container and all four corner images must exist in the layout, and none of
        // them gets a listener.
        activity.rlCropCorner = Utils.findRequiredViewAsType(source, R.id.rl_crop_corner, "field 'rlCropCorner'", RelativeLayout.class);
        activity.ivCorner1 = Utils.findRequiredViewAsType(source, R.id.iv_corner_1, "field 'ivCorner1'", ImageView.class);
        activity.ivCorner2 = Utils.findRequiredViewAsType(source, R.id.iv_corner_2, "field 'ivCorner2'", ImageView.class);
        activity.ivCorner3 = Utils.findRequiredViewAsType(source, R.id.iv_corner_3, "field 'ivCorner3'", ImageView.class);
        activity.ivCorner4 = Utils.findRequiredViewAsType(source, R.id.iv_corner_4, "field 'ivCorner4'", ImageView.class);

        activity.faceLoading = Utils.findRequiredViewAsType(source, R.id.face_loading_view, "field 'faceLoading'", RelativeLayout.class);

    }

    @Override
    @CallSuper
    public final void unbind() {
        // Clears what the constructor set. A second call throws, because activity is already null
        // by then.
        AdjustEditActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // activity is nulled before any other step, so a repeat call fails fast instead of
        // clearing the fields again.
        activity = null;
        // Every field the constructor assigned goes back to null, so the activity no longer
        // references the view tree.
        target.rlEdit = null;
        target.editView = null;
        target.gpuImageView = null;
        target.whiteMaskView = null;
        target.btnStart = null;
        target.rlOptimiseMode = null;
        target.rlFilterMode = null;
        target.rlAngleMode = null;
        target.cutLine = null;
        target.btnSave = null;
        target.rlSave = null;
        target.btnPreview = null;
        target.tvHeadline = null;
        target.ivCrop = null;
        target.btnChangeContrast = null;
        target.btnBack = null;
        target.rlMain = null;
        // 加载指示器
        target.topLoading = null;
        target.ivQueryModel = null;
        target.editWholeContrastGuideView = null;
        target.enhanceFinishAnimation = null;
        target.ivPro = null;
        target.rlPro = null;
        target.logView = null;
        target.logTv = null;

        target.ivIconOptimise = null;
        target.ivIconFilter = null;
        target.ivIconAngle = null;
        target.ivOptimiseSelect = null;
        target.ivFilterSelect = null;
        target.ivAngleSelect = null;
        target.lineFilter = null;
        target.lineAngle = null;

        target.ivOptimiseHint = null;
        target.ivFilterHint = null;
        target.ivAngleHint = null;
        // 裁剪板块
        target.imgCrop = null;
        target.imgCropData = null;
        target.imgCropRect = null;
        target.cropEditArea = null;
        target.rlCropCorner = null;
        target.ivCorner1 = null;
        target.ivCorner2 = null;
        target.ivCorner3 = null;
        target.ivCorner4 = null;

        target.faceLoading = null;
        // Listeners are removed through the binding's own view fields, because the matching
        // activity fields were nulled above. Removing them drops the link from view to listener to
        // activity.
        startView.setOnClickListener(null);
        startView = null;
        optimiseModeView.setOnClickListener(null);
        optimiseModeView = null;
        filterModeView.setOnClickListener(null);
        filterModeView = null;
        angleModeView.setOnClickListener(null);
        angleModeView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        cropView.setOnClickListener(null);
        cropView = null;
        contrastView.setOnClickListener(null);
        contrastView = null;
        backView.setOnClickListener(null);
        backView = null;
        proView.setOnClickListener(null);
        proView = null;
    }
}
