/*
 * Holds one of two view changes for AlbumFaChooseActivity's binding, picked by the type given at
 * construction.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

/**
 * Type 0 paints a vertical gradient on the title. Any other type hides tipView (INVISIBLE).
 */
public final class GradientTitleRunnable implements Runnable {
    public final int type;
    public final AlbumFaChooseActivity activity;

    public GradientTitleRunnable(AlbumFaChooseActivity albumFaChooseActivity, int i) {
        this.type = i;
        this.activity = albumFaChooseActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.type) {
            case 0:
                TextView textView = this.activity.binding.tvTitle;
                // The text width is estimated as text size times character count; for example,
                // size 40px and 5 characters give 200. Only half of it is used, as the gradient's
                // x.
                float textWidth = textView.getPaint().getTextSize() * textView.getText().length();
                float textSize = textView.getPaint().getTextSize();
                // Both ends share the same x, so the gradient runs straight down from y 0 to y
                // textSize, from the first color to the second, and CLAMP holds the end colors
                // beyond those bounds.
                textView.getPaint().setShader(new LinearGradient(textWidth / 2.0f, 0.0f, textWidth / 2.0f, textSize, Color.parseColor("#FFA7AAB8"), Color.parseColor("#FF6F7382"), Shader.TileMode.CLAMP));
                // invalidate makes the text redraw with the new shader.
                textView.invalidate();
                return;
            default:
                this.activity.binding.tipView.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
