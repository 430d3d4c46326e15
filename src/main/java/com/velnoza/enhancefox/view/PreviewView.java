/*
 * An image preview that inflates its own layout into itself, shows a Photo or Bitmap through
 * Glide, and hides itself on a tap. onTouchEvent records where and when a touch began on
 * ACTION_DOWN. On ACTION_UP it passes those values and the release position to
 * ScreenUtils.isClick, and sets the view GONE when that returns true.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.Photo;

import util.ScreenUtils;

public class PreviewView extends FrameLayout {
    public Context context;
    public View rootView;
    public ImageView photoView;


    public PreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With this as the root, inflate attaches the layout's children and returns this
        // FrameLayout, so rootView is the view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.preview_view, this);
        photoView = (ImageView) rootView.findViewById(R.id.iv_photo);
    }

    /**
     * Start position and time of the current touch, written on ACTION_DOWN and read on ACTION_UP.
     * The PointF is created once and then reused.
     */
    public PointF touchPoint;
    public long touchTime;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (touchPoint == null) {
                    touchPoint = new PointF();
                }
                touchPoint.set(event.getX(), event.getY());
                touchTime = System.currentTimeMillis();

            }
            break;
            case MotionEvent.ACTION_UP: {
                // hide the preview when the touch was a tap
                if (ScreenUtils.isClick(touchPoint.x, touchPoint.y, event.getX(), event.getY(), touchTime)) {
                    setVisibility(View.GONE);
                }
            }
            break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes this view receive the
        // matching ACTION_UP. It also keeps the touch from reaching views behind it.
        return true;
    }

    public void setData(Photo photo) {
        // Demo photos whose file is absent load the demo before-URL. Every other photo loads from
        // its path.
        if (photo.isModel() && !photo.isFileExists()) {
            Glide.with(context).load(photo.getDemoBeforeUrl()).into(photoView);
        } else {
            Glide.with(context).load(photo.getPath()).into(photoView);
        }
    }

    public void setData(Bitmap bitmap) {
        Glide.with(context).load(bitmap).into(photoView);
    }


}
