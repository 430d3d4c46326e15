/*
 * Shows two overlaid text views split at a vertical line: tvAfter is clipped to the area left of
 * the split and tvBefore to the area right of it. setupClipBounds creates both clip rectangles
 * once the view has a nonzero bottom. setSplitFraction moves their shared edge, building the
 * rectangles first if they are missing.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.R;

import app.dispatch4.TaskRunnable;

public class ContrastTextView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    @BindView(R.id.tv_before)
    public TextView tvBefore;
    @BindView(R.id.tv_after)
    public TextView tvAfter;
    public boolean clipBoundsReady;
    public Rect afterClipRect, beforeClipRect;

    public ContrastTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.contrast_text_view, this);
        ButterKnife.bind(this);

        // Stays hidden until setupClipBounds gives it a zero-width clip, so it never covers
        // tvBefore unclipped.
        tvAfter.setVisibility(INVISIBLE);
        post(new TaskRunnable(this, 1));
    }

    public final void setupClipBounds() {
        // A bottom of 0 means no layout yet; the clipBoundsReady flag keeps the rectangles from
        // being rebuilt.
        if (getBottom() == 0 || clipBoundsReady) {
            return;
        }
        afterClipRect = new Rect(0, 0, 0, getBottom());
        beforeClipRect = new Rect(0, 0, getWidth(), getBottom());
        tvAfter.setVisibility(VISIBLE);
        tvAfter.setClipBounds(afterClipRect);
        tvBefore.setClipBounds(beforeClipRect);
        clipBoundsReady = true;
        invalidate();
    }

    /**
     * The fraction is not clamped. With width 400 and 0.25, tvAfter shows x 0..100 and tvBefore x
     * 100..400, and the int cast truncates. Before layout both rectangles stay null and nothing
     * changes.
     */
    public final void setSplitFraction(float splitFraction) {
        if (!clipBoundsReady) {
            setupClipBounds();
        }
        if (afterClipRect != null) {
            afterClipRect.right = (int) (getWidth() * splitFraction);
            tvAfter.setClipBounds(afterClipRect);
        }

        if (beforeClipRect != null) {
            beforeClipRect.left = (int) (getWidth() * splitFraction);
            tvBefore.setClipBounds(beforeClipRect);
        }

    }

}
