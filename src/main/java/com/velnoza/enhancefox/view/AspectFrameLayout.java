/*
 * FrameLayout that, once given a positive aspect ratio, sets its height to the offered width
 * divided by that ratio and measures itself exactly at that size. Padding is taken off before the
 * ratio is applied and added back after, so the ratio holds for the content area.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AspectFrameLayout extends FrameLayout {

    /**
     * Any value not above 0, such as this -1, leaves measuring to FrameLayout unchanged.
     */
    public double aspectRatio = -1;

    public AspectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            initialWidth -= horizontalPadding;
            initialHeight -= verticalPadding;
            double viewAspectRatio = (double) initialWidth / initialHeight;

            // Example: ratio 1.5 with 300×250 content gives 1.2 and a difference of 0.25, so
            // height becomes 300 / 1.5 = 200; when the two are under 1% apart, the offered height
            // stays.
            double aspectDifference = aspectRatio / viewAspectRatio - 1;

            if (Math.abs(aspectDifference) >= 0.01) {
                initialHeight = (int) (initialWidth / aspectRatio);
            }
            initialHeight += verticalPadding;
            initialWidth += horizontalPadding;

            // EXACTLY on both axes overrides whatever mode the parent offered.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(initialWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(initialHeight, MeasureSpec.EXACTLY);

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio < 0) {
            throw new IllegalArgumentException("ratio < 0");
        }
        // 0 passes the check above and turns the ratio off; layout is requested only when the
        // value actually changes.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }
}
