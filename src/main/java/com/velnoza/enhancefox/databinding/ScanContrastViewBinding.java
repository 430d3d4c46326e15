/*
 * Holds a RelativeLayout root with before, after and scan ImageViews, all handed in through the
 * constructor. getRoot returns the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ScanContrastViewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView beforeImage;

    @NonNull
    public final ImageView afterImage;

    @NonNull
    public final ImageView scanImage;

    /**
     * All three images are ImageView, so argument order alone decides which field binds which
     * view; a swap still compiles.
     */
    public ScanContrastViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView beforeImage,
            @NonNull ImageView afterImage, @NonNull ImageView scanImage) {
        this.root = rootView;
        this.beforeImage = beforeImage;
        this.afterImage = afterImage;
        this.scanImage = scanImage;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
