/*
 * Full-size overlay that shows a finish layout and starts its own two-second FinishAnimationTimer
 * as soon as it is constructed, not when attached. The timer hides the view when the countdown
 * ends.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.listeners.ActivityClickListener;
import com.velnoza.enhancefox.R;

public final class LoadingFinishView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    public View contentView;

    public LoadingFinishView(@NonNull Context context) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.delete_loading_finish_dialog, this);
        // contentView is assigned before the timer is created because the timer's constructor
        // reads it.
        this.contentView = inflate;
        new FinishAnimationTimer(this).start();
        inflate.setOnClickListener(ActivityClickListener.INSTANCE_10);
    }

    /**
     * Returning true consumes every touch so nothing under the overlay reacts while it is shown.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
