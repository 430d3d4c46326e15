/*
 * Groups a RelativeLayout root with five child views in final fields set once at construction, so
 * callers can reach each view without looking it up again. getRoot returns the same root that was
 * passed in.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The views of layout_enhance_photo_progress that EnhanceProgressView works with. */
public final class LayoutEnhancePhotoProgressBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final TextView btnAbortTask;
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final TextView btnOk;
    @NonNull
    public final TextView tvAdTip;
    @NonNull
    public final TextView tvTitle;

    public LayoutEnhancePhotoProgressBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnAbortTask,
            @NonNull ImageView btnClose, @NonNull TextView btnOk, @NonNull TextView tvAdTip, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnAbortTask = btnAbortTask;
        this.btnClose = btnClose;
        this.btnOk = btnOk;
        this.tvAdTip = tvAdTip;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
