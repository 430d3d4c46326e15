package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Base of the album tips cards. The constructor calls init, where a subclass inflates its layout
 * into rootView; subclasses build their show and hide animations in the fields below, and tell
 * listener when the card is hidden.
 */
public class BaseAlbumTipsDialogView extends FrameLayout {
    public View rootView;
    public AnimationSet showSet;
    public AnimationSet hideSet;
    public ScaleAnimation showScale;
    public AlphaAnimation showAlpha;
    public TranslateAnimation showTranslate;
    public ScaleAnimation hideScale;
    public AlphaAnimation hideAlpha;
    public TranslateAnimation hideTranslate;
    public Listener listener;

    public interface Listener {
        void onHidden();
    }

    public BaseAlbumTipsDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
    }

    /** Called before a subclass builds its show animation; the card's current one is dropped. */
    protected void prepareShowAnimation() {
        if (showSet != null) {
            showSet.cancel();
        }
    }
}
