package anim;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/** Draws a piece of text as a link: underlined, in the text view's link colour. Taps go to the span beside it. */
public final class ActionLinkSpan extends CharacterStyle {
    public final Context context;

    public ActionLinkSpan(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(paint.linkColor);
        paint.setUnderlineText(true);
    }
}
