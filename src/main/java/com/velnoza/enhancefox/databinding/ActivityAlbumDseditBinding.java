/*
 * Wraps the inflated album edit layout in an object whose final fields hold its named child views,
 * so callers reach them without searching the hierarchy again. Both inflate overloads funnel into
 * bind, which searches the root for each id in a fixed order and returns a binding only when every
 * view is found. Otherwise it throws, naming the first absent id. The root itself must be a
 * RelativeLayout, since it is cast to fill both rootView and rlRoot.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

public final class ActivityAlbumDseditBinding implements ViewBinding {
    /**
     * Same object as rlRoot: bind passes the cast root view for both constructor arguments, and
     * getRoot returns it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btnCustomize;

    @NonNull
    public final TextView btnPurchase;

    @NonNull
    public final TextView btnSave;

    @NonNull
    public final TextView btnStart;

    @NonNull
    public final TextView curSize;

    /**
     * Declared with the custom contrast view type, so the lookup in bind casts to
     * GlEhContrastView; a view of another class at edit_view fails with a cast error rather than
     * the missing-view exception.
     */
    @NonNull
    public final GlEhContrastView editView;

    @NonNull
    public final TextView initSize;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivChangeContrast;

    @NonNull
    public final ImageView ivEditCrop;

    /**
     * A ProgressBar despite its prefix; bind looks it up under iv_loading with that type.
     */
    @NonNull
    public final ProgressBar ivLoading;

    @NonNull
    public final ImageView ivPreview;

    @NonNull
    public final ImageView ivPro;

    @NonNull
    public final ImageView ivQueryModel;

    @NonNull
    public final ImageView ivRefine;

    @NonNull
    public final TextView processTipView;

    @NonNull
    public final RelativeLayout rlBottom;

    @NonNull
    public final RelativeLayout rlCrop;

    @NonNull
    public final RelativeLayout rlEdit;

    @NonNull
    public final RelativeLayout rlRoot;

    @NonNull
    public final RelativeLayout rlPreview;

    @NonNull
    public final RelativeLayout rlPro;

    @NonNull
    public final RelativeLayout rlSave;

    @NonNull
    public final RelativeLayout rlTop;

    /**
     * Typed as plain View, so whatever class sits at surfaceview_mask is accepted as long as the
     * id exists.
     */
    @NonNull
    public final View surfaceviewMask;

    @NonNull
    public final RelativeLayout topLoadingView;

    /**
     * Looked up last in bind, so its absence is reported only when every earlier view was found.
     */
    @NonNull
    public final EditWholeContrastGuideView wholeContrastGuideView;

    /**
     * Private so every instance comes from bind, where each argument has already passed its null
     * check; the argument order must match the call at the end of bind position by position, since
     * many parameters share a type and a swap would still compile.
     */
    private ActivityAlbumDseditBinding(@NonNull final RelativeLayout rootView, @NonNull final TextView btnCustomize,
                                      @NonNull final TextView btnPurchase, @NonNull final TextView btnSave,
                                      @NonNull final TextView btnStart, @NonNull final TextView curSize,
                                      @NonNull final GlEhContrastView editView, @NonNull final TextView initSize,
                                      @NonNull final ImageView ivBack, @NonNull final ImageView ivChangeContrast,
                                      @NonNull final ImageView ivEditCrop, @NonNull final ProgressBar ivLoading,
                                      @NonNull final ImageView ivPreview, @NonNull final ImageView ivPro,
                                      @NonNull final ImageView ivQueryModel, @NonNull final ImageView ivRefine,
                                      @NonNull final TextView processTipView, @NonNull final RelativeLayout rlBottom,
                                      @NonNull final RelativeLayout rlCrop, @NonNull final RelativeLayout rlEdit,
                                      @NonNull final RelativeLayout rlRoot, @NonNull final RelativeLayout rlPreview,
                                      @NonNull final RelativeLayout rlPro, @NonNull final RelativeLayout rlSave,
                                      @NonNull final RelativeLayout rlTop, @NonNull final View surfaceviewMask,
                                      @NonNull final RelativeLayout topLoadingView,
                                      @NonNull final EditWholeContrastGuideView whole_contrastGuideView) {
        this.rootView = rootView;
        this.btnCustomize = btnCustomize;
        this.btnPurchase = btnPurchase;
        this.btnSave = btnSave;
        this.btnStart = btnStart;
        this.curSize = curSize;
        this.editView = editView;
        this.initSize = initSize;
        this.ivBack = ivBack;
        this.ivChangeContrast = ivChangeContrast;
        this.ivEditCrop = ivEditCrop;
        this.ivLoading = ivLoading;
        this.ivPreview = ivPreview;
        this.ivPro = ivPro;
        this.ivQueryModel = ivQueryModel;
        this.ivRefine = ivRefine;
        this.processTipView = processTipView;
        this.rlBottom = rlBottom;
        this.rlCrop = rlCrop;
        this.rlEdit = rlEdit;
        this.rlRoot = rlRoot;
        this.rlPreview = rlPreview;
        this.rlPro = rlPro;
        this.rlSave = rlSave;
        this.rlTop = rlTop;
        this.surfaceviewMask = surfaceviewMask;
        this.topLoadingView = topLoadingView;
        // The parameter spelled whole_contrastGuideView lands in wholeContrastGuideView; this is
        // the one place the two names differ.
        this.wholeContrastGuideView = whole_contrastGuideView;
    }

    /**
     * Returns the view bind received, the top of the hierarchy that all the other fields point
     * into.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflater has no ViewGroup to build layout params for the root; the
     * root's layout_ attributes are dropped and the view stays detached.
     */
    @NonNull
    public static ActivityAlbumDseditBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumDseditBinding inflate(@NonNull final LayoutInflater inflater,
                                                    @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Always inflates with attachToRoot false so the call returns the layout's own root
        // instead of the parent, while passing parent still lets the inflater build matching
        // layout params for it.
        final View root = inflater.inflate(R.layout.activity_album_dsedit, parent, false);
        // Attaching is done by hand afterwards, so parent must be non-null whenever attachToParent
        // is true.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind works on the inflated root whether or not it was attached, so both overloads yield
        // the same set of fields.
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumDseditBinding bind(@NonNull final View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // The labeled block lets any failed lookup jump straight past the return to the throw
        // below; leaving the block only happens through such a break, with id left at the absent
        // view's id.
        missingId: {
            id = R.id.btn_customize;
            // findViewById checks the root itself and then its descendants, returning one match
            // even when the id appears more than once.
            final TextView btnCustomize = rootView.findViewById(id);
            if (btnCustomize == null) {
                break missingId;
            }

            id = R.id.btn_purchase;
            final TextView btnPurchase = rootView.findViewById(id);
            if (btnPurchase == null) {
                break missingId;
            }

            id = R.id.btn_save;
            final TextView btnSave = rootView.findViewById(id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btn_start;
            final TextView btnStart = rootView.findViewById(id);
            if (btnStart == null) {
                break missingId;
            }

            id = R.id.cur_size;
            final TextView curSize = rootView.findViewById(id);
            if (curSize == null) {
                break missingId;
            }

            id = R.id.edit_view;
            final GlEhContrastView editView = rootView.findViewById(id);
            if (editView == null) {
                break missingId;
            }

            id = R.id.init_size;
            final TextView initSize = rootView.findViewById(id);
            if (initSize == null) {
                break missingId;
            }

            id = R.id.iv_back;
            final ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_change_contrast;
            final ImageView ivChangeContrast = rootView.findViewById(id);
            if (ivChangeContrast == null) {
                break missingId;
            }

            id = R.id.iv_edit_crop;
            final ImageView ivEditCrop = rootView.findViewById(id);
            if (ivEditCrop == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            final ProgressBar ivLoading = rootView.findViewById(id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.iv_preview;
            final ImageView ivPreview = rootView.findViewById(id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.iv_pro;
            final ImageView ivPro = rootView.findViewById(id);
            if (ivPro == null) {
                break missingId;
            }

            id = R.id.iv_query_model;
            final ImageView ivQueryModel = rootView.findViewById(id);
            if (ivQueryModel == null) {
                break missingId;
            }

            id = R.id.iv_refine;
            final ImageView ivRefine = rootView.findViewById(id);
            if (ivRefine == null) {
                break missingId;
            }

            id = R.id.process_tip_view;
            final TextView processTipView = rootView.findViewById(id);
            if (processTipView == null) {
                break missingId;
            }

            id = R.id.rl_bottom;
            final RelativeLayout rlBottom = rootView.findViewById(id);
            if (rlBottom == null) {
                break missingId;
            }

            // Example: if rl_crop is absent, the break here leaves id equal to R.id.rl_crop, every
            // later lookup is skipped, and the exception message ends with that resource's full
            // name in package:id/entry form.
            id = R.id.rl_crop;
            final RelativeLayout rlCrop = rootView.findViewById(id);
            if (rlCrop == null) {
                break missingId;
            }

            id = R.id.rl_edit;
            final RelativeLayout rlEdit = rootView.findViewById(id);
            if (rlEdit == null) {
                break missingId;
            }

            // The root is not searched for: it is cast directly, so it needs no id and no null
            // check, but a root that is not a RelativeLayout throws ClassCastException here before
            // the remaining lookups run.
            final RelativeLayout rlRoot = (RelativeLayout) rootView;

            id = R.id.rl_preview;
            final RelativeLayout rlPreview = rootView.findViewById(id);
            if (rlPreview == null) {
                break missingId;
            }

            id = R.id.rl_pro;
            final RelativeLayout rlPro = rootView.findViewById(id);
            if (rlPro == null) {
                break missingId;
            }

            id = R.id.rl_save;
            final RelativeLayout rlSave = rootView.findViewById(id);
            if (rlSave == null) {
                break missingId;
            }

            id = R.id.rl_top;
            final RelativeLayout rlTop = rootView.findViewById(id);
            if (rlTop == null) {
                break missingId;
            }

            id = R.id.surfaceview_mask;
            final View surfaceviewMask = rootView.findViewById(id);
            if (surfaceviewMask == null) {
                break missingId;
            }

            id = R.id.top_loading_view;
            final RelativeLayout topLoadingView = rootView.findViewById(id);
            if (topLoadingView == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means all 26 searched ids resolved.
            id = R.id.whole_contrast_guide_view;
            final EditWholeContrastGuideView whole_contrastGuideView = rootView.findViewById(id);
            if (whole_contrastGuideView == null) {
                break missingId;
            }

            // The root is cast again for the rootView parameter, so rootView and rlRoot refer to
            // one object.
            return new ActivityAlbumDseditBinding((RelativeLayout) rootView, btnCustomize, btnPurchase, btnSave,
                    btnStart, curSize, editView, initSize, ivBack, ivChangeContrast, ivEditCrop, ivLoading, ivPreview,
                    ivPro, ivQueryModel, ivRefine, processTipView, rlBottom, rlCrop, rlEdit, rlRoot, rlPreview, rlPro,
                    rlSave, rlTop, surfaceviewMask, topLoadingView, whole_contrastGuideView);
        }
        // Runs only after a break; resolves the numeric id back to its resource name so the
        // message identifies the view by name.
        final String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null so callers of this @NonNull method never hold a partly
        // filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
