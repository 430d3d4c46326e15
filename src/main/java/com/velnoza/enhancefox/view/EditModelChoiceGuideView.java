/*
 * Two-step guide overlay that darkens the screen except for a hole over one item, first in the
 * basic guide layout and then in the portrait one. Each tap on the overlay advances step: the
 * first swaps the guide texts and the second hides the overlay. onDraw picks the hole from step
 * and paints four translucent bands around it.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;
import lib.tracking.analytics.AnalyticsUtils;

public class EditModelChoiceGuideView extends FrameLayout {

    private RelativeLayout basicGuide;
    private RelativeLayout portraitGuide;

    private View guideRoot;

    private float strokeWidth = 7f;

    private Paint maskPaint;
    private Paint strokePaint;

    private float highlightX;
    private float highlightY;
    private View highlightItem;

    /**
     * A value of 0 highlights the basic item, 1 the portrait item, and 2 means the overlay has
     * been dismissed.
     */
    private int step;

    private View basicEmptyItem;
    private View portraitEmptyItem;

    public EditModelChoiceGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        guideRoot = LayoutInflater.from(context).inflate(R.layout.edit_model_choice_guide_view, this);
        basicGuide = (RelativeLayout) guideRoot.findViewById(R.id.rl_basic_guide);
        portraitGuide = (RelativeLayout) guideRoot.findViewById(R.id.rl_portrait_guide);
        step = 0;
        basicEmptyItem = guideRoot.findViewById(R.id.empty_item_basic);
        portraitEmptyItem = guideRoot.findViewById(R.id.empty_item_portrait);
        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#99000000"));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.parseColor("#000000"));

        guideRoot.setOnClickListener(new EditModelGuideClickListener(EditModelChoiceGuideView.this));

        // Without this the layout skips onDraw and the mask is never painted.
        setWillNotDraw(false);
    }

    public void onGuideClick(View view){
        // Pre-increment, so the first tap moves to 1 and the second to 2.
        if (++step == 1) {
            guideRoot.findViewById(R.id.tv_basic_guide).setVisibility(View.GONE);
            AnalyticsUtils.onEvent("主页_图片增强_点击引导1", "1.1");
            guideRoot.findViewById(R.id.tv_portrait_guide).setVisibility(View.VISIBLE);
            AnalyticsUtils.onEvent("主页_图片增强_出现引导2", "1.1");
        } else if (step >= 2) {
            guideRoot.setVisibility(View.GONE);
            AnalyticsUtils.onEvent("主页_图片增强_点击引导2", "1.1");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e("EditModelChoiceGuideVie", "onDraw: xxxxxx");
        super.onDraw(canvas);
        if (step == 0) {
            highlightItem = basicEmptyItem;
            // The item's offset inside its guide layout plus that layout's offset gives its
            // position in this view.
            highlightX = basicEmptyItem.getX() + basicGuide.getX();
            highlightY = basicEmptyItem.getY() + basicGuide.getY();
        } else if (step == 1) {
            highlightItem = portraitEmptyItem;
            highlightX = portraitEmptyItem.getX() + portraitGuide.getX();
            highlightY = portraitEmptyItem.getY() + portraitGuide.getY();
        }
        // Bands above, left of, right of and below the item leave it uncovered; e.g. a 300x200
        // item at (100, 600) in a 1080x1920 view gives y 0-600, then x 0-100 and 400-1080 for y
        // 600-800, then y 800-1920.
        canvas.drawRect(0, 0, getWidth(), highlightY, maskPaint);
        canvas.drawRect(0, highlightY, highlightX, highlightY + highlightItem.getHeight(), maskPaint);
        canvas.drawRect(highlightX + highlightItem.getWidth(), highlightY, getWidth(), highlightY +highlightItem.getHeight(), maskPaint);
        canvas.drawRect(0, highlightY + highlightItem.getHeight(), getWidth(), getHeight(), maskPaint);
    }
}
