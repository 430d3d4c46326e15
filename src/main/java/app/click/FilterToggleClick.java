/*
 * Kind 0 forwards a switch tap to the adjust panel's callback. Kind 1 selects mode 2 and any other
 * kind selects mode 7, each followed by refreshViews.
 */
package app.click;

import android.view.View;

/**
 * Switch and filter button clicks.
 */
public final class FilterToggleClick implements View.OnClickListener{
    public final AdjustPanel target;
    public final int kind;

    public FilterToggleClick(AdjustPanel target, int kind){ this.target = target; this.kind = kind; }

    @Override
    public void onClick(View v) {
        switch(this.kind){
            case 0:
                // onSwitchClick
                AdjustPanel self = this.target;
                AdjustPanel.Callback2 cb = self.listener;
                // Nothing happens without a callback. The requested state is the inverse of
                // ivSwitch's selection. Mode 0 reports it as a denoise toggle and every other mode
                // as an optimise toggle. The switch itself is not flipped here.
                if (cb != null) {
                    if (self.mode == 0) {
                        cb.onDenoiseToggled(!self.ivSwitch.isSelected());
                    } else {
                        cb.onOptimiseToggled(!self.ivSwitch.isSelected());
                    }
                }
                break;
            case 1:
                // onClaritySelect
                this.target.mode = 2; this.target.refreshViews();
                break;
            default:
                // onVibranceSelect
                this.target.mode = 7; this.target.refreshViews();
        }
    }
}
