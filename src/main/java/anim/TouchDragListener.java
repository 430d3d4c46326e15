/*
 * Stores the raw screen Y of finger down and finger up in the panel, compares them on up, and
 * consumes every event.
 */
package anim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.view.OneMorePanel;

import display.ScreenUtils;

/** Drag on the panel's top bar: an upward swipe of at least 20dp expands the panel. */
public final class TouchDragListener implements View.OnTouchListener {
    public final OneMorePanel panel;

    public TouchDragListener(OneMorePanel panel) {
        this.panel = panel;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                panel.dragStartY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                panel.dragEndY = event.getRawY();
                // Raw Y grows downward, so upward drags give a positive difference: at 3x density
                // 20dp is 60 px, and 400 to 330 gives 70, which expands.
                if (panel.dragStartY - panel.dragEndY >= ScreenUtils.dp2px(20f)) {
                    panel.expandPanel();
                }
                return true;
            default:
                return true;
        }
    }
}
