/*
 * Implements ViewBinding with no view fields, and getRoot returns null instead of an inflated
 * layout.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFailToRestoreContentBinding implements ViewBinding {

    @Override
    public @NonNull View getRoot() {
        return null;
    }
}
