package com.velnoza.enhancefox.view;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class AutoPollRecyclerView extends RecyclerView {

    public boolean polling;
    public boolean autoResume;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A finger down stops auto-scrolling.
                if (polling) {
                    polling = false;
                    removeCallbacks(null);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoResume) {
                    if (polling) {
                        polling = false;
                        removeCallbacks(null);
                    }
                    // On release, polling restarts after 16 ms (about one frame at 60 Hz), but
                    // only when autoResume is set.
                    polling = autoResume = true;
                    postDelayed(null, 16);
                }
        }
        // Every event still reaches RecyclerView, so manual scrolling and flinging keep working.
        return super.onTouchEvent(event);
    }

    protected AutoPollRecyclerView() {
        super(null);
    }
}
