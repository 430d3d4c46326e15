package app.listeners;

import android.view.View;

/**
 * Shared click listeners set on loading masks, panels and debug menu rows. Setting one makes the
 * view take the click, so that taps do not reach what lies under it; none does more.
 */
public final class ToolClickListener implements View.OnClickListener {

    public static final ToolClickListener adjustEdit = new ToolClickListener(0);
    public static final ToolClickListener blur = new ToolClickListener(1);
    public static final ToolClickListener enhanceVideo = new ToolClickListener(2);
    public static final ToolClickListener scanPhoto = new ToolClickListener(3);
    public static final ToolClickListener noOpFour = new ToolClickListener(4);
    public static final ToolClickListener PANEL_CLICK = new ToolClickListener(5);
    public static final ToolClickListener videoEdit = new ToolClickListener(6);
    public static final ToolClickListener noOpNine = new ToolClickListener(9);
    public static final ToolClickListener weeklyPurchaseTest = new ToolClickListener(10);
    public static final ToolClickListener filterToggle = new ToolClickListener(11);

    public final int kind;

    public ToolClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
    }
}
