/*
 * Loads two images side by side with Glide for a before/after comparison. The constructor inflates
 * its layout, binds the children, takes the left and right image resource ids from the view's XML
 * attributes and loads them, then posts a further task. Setters swap either image later, by
 * resource id or by path.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.listeners.TaskRunner2;

import util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;

public class HomeContrastViewC extends FrameLayout {
    @BindView(R.id.iv_left)
    public ImageView ivLeft;
    @BindView(R.id.iv_right)
    public ImageView ivRight;
    @BindView(R.id.rl_circle)
    public View rlCircle;
    public Context context;
    public int leftResId;
    public int rightResId;

    public HomeContrastViewC(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.contrast_view_c, this);
        ButterKnife.bind(this);
        // Index 1 gives the left image and index 0 the right; an attribute that is absent yields
        // DEFAULT_VALUE, 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ScreenUtils.CONTRAST_VIEW_ATTRS);
        leftResId = typedArray.getResourceId(1, DEFAULT_VALUE);
        rightResId = typedArray.getResourceId(0, DEFAULT_VALUE);
        // recycle returns the TypedArray to the framework, so it has to come after both reads.
        typedArray.recycle();
        Glide.with(context).load(leftResId).dontAnimate().into(ivLeft);
        Glide.with(context).load(rightResId).dontAnimate().into(ivRight);

        // post queues the task on the UI thread instead of running it inside the constructor.
        post(new TaskRunner2(this,26));
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setIvLeft(int resId) {
        // Only the id setters update leftResId and rightResId; the path setters leave the stored
        // ids unchanged.
        leftResId = resId;
        Glide.with(context).clear(ivLeft);
        Glide.with(context)
                .load(leftResId).dontAnimate().into(ivLeft);
    }

    public void setIvRight(int resId) {
        rightResId = resId;
        Glide.with(context).clear(ivRight);
        Glide.with(context)
                .load(rightResId).dontAnimate().into(ivRight);
    }

    public void setIvLeft(String path) {
        Glide.with(context).clear(ivLeft);
        Glide.with(context)
                .load(path).dontAnimate().into(ivLeft);
    }

    public void setIvRight(String path) {
        Glide.with(context).clear(ivRight);
        Glide.with(context)
                .load(path).dontAnimate().into(ivRight);
    }

    public static final int DEFAULT_VALUE = 0;
}
