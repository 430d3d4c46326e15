/*
 * Shows one image from a path inside a card with 6 dp rounded corners and no elevation. The
 * constructor adds a single ImageView that fills the card and crops to center. setImgPath hands
 * the path to Glide.
 */
package com.prilaren.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import analytics.AnalyticsHelper;

public class RefundImgCardView extends CardView {

    public Context context;
    public ImageView imageView;

    public RefundImgCardView(@NonNull Context context) {
        this(context, null, 0);
    }

    public RefundImgCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundImgCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The attribute set and style are not passed to CardView, so the radius, the elevation and
        // the child are set up in code only.
        super(context, null, 0);
        this.context = context;
        setRadius(AnalyticsHelper.dpToPx(6.0F));
        setCardElevation(0);
        imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(imageView);
    }

    public void setImgPath(String path) {
        // Glide.with(imageView) ties the load to the view's lifecycle, and a new call on the same
        // view replaces the previous request.
        Glide.with(imageView).load(path).into(imageView);
    }
}
