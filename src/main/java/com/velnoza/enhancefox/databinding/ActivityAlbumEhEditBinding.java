/*
 * Satisfies ViewBinding by returning its stored RelativeLayout from getRoot, and holds no
 * references to any child view.
 */
package com.velnoza.enhancefox.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAlbumEhEditBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
