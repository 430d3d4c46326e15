/*
 * An overlay that shows a loading-finished layout while a LoadingFinishTimer runs. show makes the
 * overlay visible and starts the timer, and hide cancels the timer and removes the overlay from
 * layout. play, start and playFinish are plain aliases of show.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.LoadingFinishTimer;
import app.listeners.ClickAction;

import com.velnoza.enhancefox.R;

public class LoadingFinishDialogView extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;

    public View contentView;
    public LoadingFinishTimer loadingAnimation;

    public LoadingFinishDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        contentView = LayoutInflater.from(context).inflate(R.layout.loading_finish_dialog, this);
        loadingAnimation = new LoadingFinishTimer(this);
        contentView.setOnClickListener(ClickAction.loadingAction8);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    public void play() {
        show();
    }

    public void start() {
        show();
    }

    public void playFinish() {
        show();
    }

    /** Stops the animation and hides at once, as its timer does when it ends. */
    public void hide() {
        loadingAnimation.cancel();
        setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches it, so views beneath the overlay get none while it is
        // visible.
        return true;
    }
}
