/*
 * One-step guide overlay that darkens everything but the empty_item view and hides on the first
 * tap. onDraw reads that item's position on each draw and paints four translucent bands around it,
 * leaving it uncovered.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velnoza.enhancefox.R;
import lib.tracking.analytics.AnalyticsUtils;

public class EditWholeContrastGuideView extends FrameLayout {

    private View guideRoot;

    private float strokeWidth = 7f;

    private Paint maskPaint;
    private Paint strokePaint;

    private float itemX;
    private float itemY;
    private View emptyItem;

    public EditWholeContrastGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        guideRoot = LayoutInflater.from(context).inflate(R.layout.edit_whole_contrast_guide_view, this);
        emptyItem = guideRoot.findViewById(R.id.empty_item);
        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#99000000"));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.parseColor("#000000"));

        guideRoot.setOnClickListener(new EditWholeGuideClickListener(EditWholeContrastGuideView.this));
        // A layout draws nothing of its own unless told, so onDraw would not run for the mask.
        setWillNotDraw(false);

    }

    public void onGuideClick(View view){
        // Hides the whole overlay and logs the tap; nothing in this class shows it again.
        setVisibility(View.GONE);
        AnalyticsUtils.onEvent("主页_图片增强_点击长按蒙版引导", "1.1");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The item's position within its parent is used directly as canvas coordinates, read
        // afresh on each draw so layout changes move the hole.
        itemX = emptyItem.getX();
        itemY = emptyItem.getY();
        // The bands go above the item, left and right of it across its height, then below; e.g. a
        // 1080x400 item at (0, 300) in a 1080-wide view makes the side bands zero-width.
        canvas.drawRect(0, 0, getWidth(), itemY, maskPaint);
        canvas.drawRect(0, itemY, itemX, itemY + emptyItem.getHeight(), maskPaint);
        canvas.drawRect(itemX + emptyItem.getWidth(), itemY, getWidth(), itemY + emptyItem.getHeight(), maskPaint);
        canvas.drawRect(0, itemY + emptyItem.getHeight(), getWidth(), getHeight(), maskPaint);
    }
}
