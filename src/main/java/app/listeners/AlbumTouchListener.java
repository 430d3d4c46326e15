/*
 * Item touch listener for the album RecyclerView that sets the activity's isPendingFlag while a
 * finger is down and clears it once the gesture ends or is cancelled, logging each phase.
 */
package app.listeners;

import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.activity.AlbumActivity;

public final class AlbumTouchListener implements RecyclerView.OnItemTouchListener {

    private final AlbumActivity activity;

    public AlbumTouchListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // ACTION_MOVE only logs; the flag is cleared on both UP and CANCEL so an aborted gesture
        // cannot leave it set.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.isPendingFlag = true;
                Log.i("AlbumActivity", "Item: ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("AlbumActivity", "Item: ACTION_MOVE");
                break;
            case MotionEvent.ACTION_CANCEL:
                activity.isPendingFlag = false;
                Log.i("AlbumActivity", "Item: ACTION_CANCEL");
                break;
            case MotionEvent.ACTION_UP:
                activity.isPendingFlag = false;
                Log.i("AlbumActivity", "Item: ACTION_UP");
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Returning false never claims the gesture, so scrolling and item clicks keep reaching the
        // RecyclerView and its children.
        return false;
    }
}
