/*
 * Base frame for tips panels. Each constructor calls the overridable initView, which subclasses
 * use to inflate their layout into rootView. It also holds the show and hide animation sets, a
 * shown flag and an optional finish callback.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BaseTipsDialogView extends FrameLayout {
    public View rootView;
    public boolean isShown = false;
    public AnimationSet showAnimation;
    public AnimationSet hideAnimation;
    public FinishCallback callback;

    public interface FinishCallback {
        void onFinish();
    }

    public BaseTipsDialogView (@NonNull Context context) {
        super(context);
        // initView runs inside this constructor, before a subclass's field initializers, so a
        // field that a subclass sets in initView must have no initializer or it would be
        // overwritten.
        initView(context);
    }

    public BaseTipsDialogView (@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {

    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void setCallback(FinishCallback callback) {
        this.callback = callback;
    }
}
