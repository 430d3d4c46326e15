package com.velnoza.enhancefox.view.ruler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.input.InputListener;
import app.input.TextInputCallback;
import app.picker.OnItemSelectedListener;
import app.ruler.ScrollSelectedListener;
import listener2.SelectionListener;
import ruler.ValueListener;

/**
 * Edit-panel ruler: a scrolling strip of whole values from min to max (a RulerView). Items are
 * addressed by their label text, so setCurrentItem("35") moves to 35 and the selected listener is
 * told "35" as the user drags onto it. Moving the ruler from code tells no listener.
 */
public class ScrollRulerLayout extends FrameLayout {
    private final RulerView rulerView;

    public ScrollRulerLayout(Context context) {
        this(context, null);
    }

    public ScrollRulerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rulerView = new RulerView(context);
        addView(rulerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRange(int min, int max) {
        rulerView.setRange(min, max);
    }

    /** Moves the ruler to the item with this label, a whole number such as "35". */
    public void setCurrentItem(String item) {
        rulerView.setValue(Integer.parseInt(item.trim()));
    }

    public void setScrollSelected(ValueListener listener) {
        rulerView.setValueListener(listener);
    }

    // The panels' listeners come under several names; each is told the same label text.
    public void setScrollSelected(SelectionListener listener) {
        setScrollSelected((ValueListener) listener::onSelectedValue);
    }

    public void setScrollSelected(ScrollSelectedListener listener) {
        setScrollSelected((ValueListener) listener::onItemSelected);
    }

    public void setScrollSelected(OnItemSelectedListener listener) {
        setScrollSelected((ValueListener) listener::onItemSelected);
    }

    public void setScrollSelected(InputListener listener) {
        setScrollSelected((ValueListener) listener::onValueEntered);
    }

    public void setScrollSelected(TextInputCallback listener) {
        setScrollSelected((ValueListener) listener::onTextInput);
    }

    /** Told on touch down and up; Ruler.Listener and RulerView.ScrollStateListener are such callbacks. */
    public void setTouchCallback(RulerCallbacks.TouchCallback callback) {
        rulerView.setTouchCallback(callback);
    }
}
