package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.velnoza.enhancefox.R;

/**
 * Image that starts spinning as soon as it is constructed.
 */
public class LoadingView extends AppCompatImageView {
    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.edit_adjust_purchase);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // The linear interpolator keeps the rotation speed constant instead of easing at the ends
        // of each cycle.
        anim.setInterpolator(lin);
        setAnimation(anim);
    }


    /**
     * Makes the current view invisible and stops animation
     */
    public final void makeInvisible(){
        // INVISIBLE keeps the layout space while hide frees it. Neither restarts the animation, so
        // showing the view again needs a new animation.
        clearAnimation();
        setVisibility(View.INVISIBLE);
    }

    /** Back to the start state: stopped and hidden (keeping its layout space). */
    public final void reset() {
        makeInvisible();
    }

    /**
     * Hides the view and stops animation
     */
    public final void hide(){
        clearAnimation();
        setVisibility(View.GONE);
    }

}
