package com.velnoza.enhancefox.view.dialogview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of the album tips overlays. The constructor calls initView, where a subclass inflates its
 * layout into rootView; the show and hide animations it builds are kept here while they run.
 */
public class BaseDialogView extends FrameLayout {
    public View rootView;
    public boolean animating;
    public AnimationSet showAnimation;
    public AnimationSet hideAnimation;
    public ScaleAnimation scaleShow;
    public AlphaAnimation alphaShow;
    public TranslateAnimation translateShow;
    public ScaleAnimation scaleHide;
    public AlphaAnimation alphaHide;
    public TranslateAnimation translateHide;

    public BaseDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
    }
}
