/*
 * Holds the filter panel's RelativeLayout root with a preview image, two RecyclerView lists, an
 * intensity SeekBar and a text view. There is no inflate here, so every view must already exist
 * and be passed to the constructor. getRoot returns the root it was given.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class PanelIntellectFilterBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView image;

    @NonNull
    public final RecyclerView filterList;

    @NonNull
    public final RecyclerView styleList;

    @NonNull
    public final SeekBar intensitySeekBar;

    @NonNull
    public final TextView titleText;

    /** The seek listener's name for titleText. */
    @NonNull
    public final TextView tvProgress;

    public PanelIntellectFilterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
            @NonNull RecyclerView filterList, @NonNull RecyclerView styleList, @NonNull SeekBar intensitySeekBar,
            @NonNull TextView titleText) {
        this.root = rootView;
        this.image = image;
        this.filterList = filterList;
        this.styleList = styleList;
        this.intensitySeekBar = intensitySeekBar;
        this.titleText = titleText;
        // tvProgress and titleText refer to one TextView, so text set through either field
        // replaces what the other shows.
        this.tvProgress = titleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
