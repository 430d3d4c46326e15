/*
 * RecyclerView that scrolls itself continuously while polling is on. A self-reposting Runnable
 * scrolls 2 px on each axis about every 16 ms; a press stops it, and when autoResume is set,
 * release, cancel or an outside touch starts it again.
 */
package com.velnoza.enhancefox.view;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class AutoPollRecyclerView extends RecyclerView {

    public boolean polling;
    /**
     * Set by startAutoPoll and not cleared by stopAutoPoll, so after one start, any later touch
     * release restarts scrolling.
     */
    public boolean autoResume;
    /** Scrolls the list on by a little every frame while polling. */
    private final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            // Once polling is false the chain ends, because the task is not posted again.
            if (polling) {
                scrollBy(2, 2);
                postDelayed(this, 16);
            }
        }
    };

    public AutoPollRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoPoll() {
        if (polling) {
            // Stopping first removes any pending post, so two copies of the task never run
            // together.
            stopAutoPoll();
        }
        polling = autoResume = true;
        postDelayed(autoPollTask, 16);
    }

    public void stopAutoPoll() {
        polling = false;
        removeCallbacks(autoPollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (polling) {
                    polling = false;
                    removeCallbacks(autoPollTask);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoResume) {
                    if (polling) {
                        polling = false;
                        removeCallbacks(autoPollTask);
                    }
                    polling = autoResume = true;
                    postDelayed(autoPollTask, 16);
                }
        }
        // Events still reach RecyclerView, so manual dragging works while scrolling is paused.
        return super.onTouchEvent(event);
    }

    protected AutoPollRecyclerView() {
        super(null);
    }
}
