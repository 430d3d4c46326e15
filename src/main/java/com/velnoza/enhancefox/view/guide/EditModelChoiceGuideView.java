/*
 * Draws a dimmed overlay that cuts a rectangular hole around one mode slot at a time and walks the
 * user through two or three hints. Each tap advances step, swaps the visible hint text, logs
 * analytics events and requests a redraw; onDraw reads step to choose which empty slot to expose.
 * setProHidden picks between the two-step path that skips the pro slot and the three-step path, so
 * it should run before the first tap.
 */
package com.velnoza.enhancefox.view.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.util.AppSettings;

import analytics.Analytics;

public class EditModelChoiceGuideView extends FrameLayout {
    private int step;
    private View contentView;
    private Paint maskPaint;
    private float highlightX;
    private float highlightY;
    private View highlightView;
    private LinearLayout maskView;
    private View emptyItemBasic;
    private View emptyItemPortrait;
    private View emptyItemPro;
    private RelativeLayout rlGuide;
    /**
     * When true, the guide ends after the portrait hint and the pro slot is removed from layout.
     */
    private boolean guideMode;

    public EditModelChoiceGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.edit_model_choice_guide_view, this);

        rlGuide = contentView.findViewById(R.id.rl_guide);
        step = 0;
        emptyItemBasic = contentView.findViewById(R.id.empty_item_basic);
        emptyItemPortrait = contentView.findViewById(R.id.empty_item_portrait);
        emptyItemPro = contentView.findViewById(R.id.empty_item_pro);
        maskView = contentView.findViewById(R.id.mask_view);
        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#99000000"));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);
        // contentView is this view itself, so the listener catches taps anywhere on the overlay,
        // and hiding contentView hides the whole guide.
        contentView.setOnClickListener(view -> {
            step++;
            if (guideMode) {
                if (step == 1) {
                    contentView.findViewById(R.id.tv_basic_guide).setVisibility(View.GONE);
                    Analytics.sendEvent("主页_图片增强_点击引导1", "1.1");

                    contentView.findViewById(R.id.tv_portrait_guide).setVisibility(View.VISIBLE);
                    Analytics.sendEvent("主页_图片增强_出现引导2", "1.1");
                } else if (step >= 2) {
                    // In the short path the second tap ends the guide, so the overlay is hidden
                    // before any pro highlight would be shown.
                    contentView.setVisibility(View.GONE);
                    Analytics.sendEvent("主页_图片增强_点击引导2", "1.1");
                }
            } else {
                if (step == 1) {
                    contentView.findViewById(R.id.tv_basic_guide).setVisibility(View.GONE);
                    Analytics.sendEvent("主页_图片增强_点击引导1", "1.1");

                    contentView.findViewById(R.id.tv_portrait_guide).setVisibility(View.VISIBLE);
                    Analytics.sendEvent("主页_图片增强_出现引导2", "1.1");
                } else if (step == 2) {
                    contentView.findViewById(R.id.tv_portrait_guide).setVisibility(View.INVISIBLE);

                    Analytics.sendEvent("主页_图片增强_点击引导2", "1.1");

                    contentView.findViewById(R.id.tv_pro_guide).setVisibility(View.VISIBLE);
                    Analytics.sendEvent("主页_图片增强_出现引导3", "1.1");
                } else if (step >= 3) {
                    contentView.setVisibility(View.GONE);
                    Analytics.sendEvent("主页_图片增强_点击引导3", "1.1");
                }
            }

            invalidate();
        });
        // FrameLayout skips onDraw by default, so without this the mask would never be drawn.
        setWillNotDraw(false);
    }

    public void setProHidden(boolean hidden) {
        // The pro step is dropped when the caller hides it or pro is unavailable; GONE takes the
        // slot out of layout, while INVISIBLE keeps its bounds so step 2 can highlight them.
        guideMode = hidden || !AppSettings.proAvailable;
        emptyItemPro.setVisibility(guideMode ? GONE : INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (step == 0) {
            highlightView = emptyItemBasic;
            // Converts the slot position into this view's coordinates by adding the parents'
            // offsets, e.g. a slot at x 40 inside rlGuide at x 16 gives 56.
            highlightX = emptyItemBasic.getX() + rlGuide.getX();
            highlightY = maskView.getY() + emptyItemBasic.getY() + rlGuide.getY();
        } else if (step == 1) {
            highlightView = emptyItemPortrait;
            highlightX = emptyItemPortrait.getX() + rlGuide.getX();
            highlightY = maskView.getY() + emptyItemPortrait.getY() + rlGuide.getY();
        } else if (step == 2) {
            highlightView = emptyItemPro;
            highlightX = emptyItemPro.getX() + rlGuide.getX();
            highlightY = maskView.getY() + emptyItemPro.getY() + rlGuide.getY();
        }

        // Four rectangles tile everything except the highlighted bounds: a full-width band above,
        // strips left and right of the slot, and a full-width band below.
        canvas.drawRect(0, 0, this.getWidth(), highlightY, maskPaint);
        canvas.drawRect(0, highlightY, highlightX, highlightY + highlightView.getHeight(), maskPaint);
        canvas.drawRect(highlightX + highlightView.getWidth(), highlightY, this.getWidth(),
                highlightY + highlightView.getHeight(), maskPaint);
        canvas.drawRect(0, highlightY + highlightView.getHeight(), this.getWidth(), this.getHeight(), maskPaint);
    }
}
