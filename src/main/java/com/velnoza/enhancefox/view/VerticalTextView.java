/*
 * Single-line text switcher in which new text slides up from below while the old text slides up
 * and out. The constructor stores the context before calling setAnimTime. That order matters
 * because setAnimTime registers this view as the factory, and the switcher then calls makeView,
 * which builds its centred white 10sp TextViews from that context.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    public Context context;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setAnimTime(300L);
    }

    @Override
    public final View makeView() {
        TextView textView = new TextView(this.context);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(10);
        FrameLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(lp);
        return textView;
    }

    public void setAnimTime(long duration) {
        // setFactory adds two new views from makeView, so it only runs while the switcher has no
        // children yet.
        if (getChildCount() == 0) {
            setFactory(this);
        }
        // The duration also serves as the travel distance in pixels: with 300 the text moves 300
        // px over 300 ms.
        Animation in = new TranslateAnimation(0, 0, duration, 0);
        in.setDuration(duration);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = new TranslateAnimation(0, 0, 0, -duration);
        out.setDuration(duration);
        out.setInterpolator(new AccelerateInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
    }
}
