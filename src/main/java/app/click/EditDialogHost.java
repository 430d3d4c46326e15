package app.click;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import display.ScreenUtils;

/**
 * Bottom panel of the enhance editor that holds its edit tools: tip, undo, redo, adjust, reset
 * and close. It slides up 220 dp from the bottom of parentView; undo runs here, the other tools
 * go to listener. The buttons act only while active.
 */
public final class EditDialogHost {

    /** The editor that hears the panel's tools. */
    public interface Listener {
    }

    public final Activity activity;
    public final ViewGroup parentView;
    public final LinearLayout panelView;
    public final Listener listener;
    public ImageView undoButton;
    public ImageView redoButton;
    public boolean active = true;
    public boolean showing;

    public EditDialogHost(Activity activity, ViewGroup parentView, Listener listener) {
        this.activity = activity;
        this.parentView = parentView;
        this.listener = listener;
        panelView = new LinearLayout(activity);
        panelView.setOrientation(LinearLayout.HORIZONTAL);
        panelView.setGravity(Gravity.CENTER_VERTICAL);
        panelView.setBackgroundColor(0xFF1C1C1E);
        // A click listener keeps taps on the panel from reaching the views under it.
        panelView.setOnClickListener(v -> { });
        addButton(android.R.drawable.ic_menu_info_details, new ActionClickListener2(this, 0));
        undoButton = addButton(android.R.drawable.ic_menu_revert, new PanelCloseListener2(this, 0));
        redoButton = addButton(android.R.drawable.ic_menu_rotate, new UndoRedoClickListener(this, 1));
        addButton(android.R.drawable.ic_menu_edit, new ResetClickListener3(this, 0));
        addButton(android.R.drawable.ic_menu_delete, new ResetClickListener3(this, 1));
        addButton(android.R.drawable.ic_menu_close_clear_cancel, new PanelCloseListener2(this, 1));
        panelView.setVisibility(View.INVISIBLE);
        parentView.addView(panelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(220.0f)));
    }

    private ImageView addButton(int icon, View.OnClickListener click) {
        ImageView button = new ImageView(activity);
        button.setImageResource(icon);
        button.setOnClickListener(click);
        panelView.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /** Slides the panel up from the parent's bottom edge, the reverse of PanelCloseListener2's close. */
    public void show() {
        showing = true;
        panelView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y,
                parentView.getHeight(), parentView.getHeight() - ScreenUtils.dp2px(220.0f));
        animator.setDuration(300L);
        animator.start();
    }
}
