package com.velnoza.enhancefox.activity.album;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The photo list's scroll listener on AlbumDetailActivity: once the user drags the list, the
 * first-entry edit tip is put away, as a tap on it does (AlbumDetailSelectListener).
 */
public final class ParamToggleListener extends RecyclerView.OnScrollListener {
    public final AlbumDetailActivity activity;

    public ParamToggleListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && activity.binding.noticeView.getVisibility() == View.VISIBLE) {
            activity.binding.noticeView.setVisibility(View.GONE);
        }
    }
}
