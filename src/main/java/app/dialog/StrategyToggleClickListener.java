/*
 * Handles clicks on three debug toggles, selected by the action code passed at construction. Code
 * 0 steps the owner's enhancement-strategy index through seven states and writes the name on the
 * clicked view. Code 1 toggles the test-VIP flag, and any other code toggles the purchase-area
 * experiment flag. Each toggle writes a global flag in ScreenUtils and the matching text on the
 * owner's label.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import common.ScreenUtils;

import java.util.Objects;

public final class StrategyToggleClickListener implements View.OnClickListener {

    public final DebugDialogView owner;
    /**
     * Selects the branch in onClick; any value other than 0 or 1 runs the purchase-area toggle.
     */
    public final int action;

    public StrategyToggleClickListener(final DebugDialogView _owner, final int _action) {
        action = _action;
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        String str;
        switch (action) {
            case 0: {
                DebugDialogView view = this.owner;
                // lastState lives on the owner, so the cycle position is kept between clicks;
                // modulo 7 wraps 6 + 1 = 7 back to 0, which is Disable.
                int tmpState = view.lastState + 1;
                int newState = tmpState % 7;
                view.lastState = newState;
                // The view is marked selected for every strategy except 0, and its text is set to
                // the prefix plus the chosen name, which requires the clicked view to be a
                // TextView.
                switch (newState) {
                    case 0: {
                        v.setSelected(false);
                        str = "Disable";
                        break;
                    }
                    case 1: {
                        v.setSelected(true);
                        str = "A1";
                        break;
                    }
                    case 2: {
                        v.setSelected(true);
                        str = "A2";
                        break;
                    }
                    case 3: {
                        v.setSelected(true);
                        str = "A3";
                        break;
                    }
                    case 4: {
                        v.setSelected(true);
                        str = "B1";
                        break;
                    }
                    case 5: {
                        v.setSelected(true);
                        str = "B2";
                        break;
                    }
                    case 6: {
                        v.setSelected(true);
                        str = "B2_samll";
                        break;
                    }
                    default: {
                        v.setSelected(true);
                        str = "None";
                        break;
                    }
                }
                ((TextView)v).setText("增强策略切换:" + str);

                return;
            }
            case 1: {
                DebugDialogView view = this.owner;
                Objects.requireNonNull(view);
                // Reads the flag before writing its opposite, so each click flips test VIP and the
                // label shows the new value.
                boolean enabled = ScreenUtils.testVip;
                TextView tv = view.openVipText;
                if (!enabled) {
                    ScreenUtils.testVip = true;
                    tv.setText("现在是测试VIP");
                } else {
                    ScreenUtils.testVip = false;
                    tv.setText("现在不是测试VIP");
                }

                return;
            }
            default: {
                DebugDialogView view = this.owner;
                Objects.requireNonNull(view);
                // When the flag is true it becomes false and the label names the six-country area;
                // when it is false it becomes true and the label names the other area.
                boolean enabled = ScreenUtils.purchaseAreaNotSix;
                TextView tv = view.purchaseAreaText;
                if (enabled) {
                    ScreenUtils.purchaseAreaNotSix = false;
                    tv.setText("内购实验区域(六大国家)");
                } else {
                    ScreenUtils.purchaseAreaNotSix = true;
                    tv.setText("内购实验区域(非六大国家)");
                }

                return;
            }
        }
    }
}
