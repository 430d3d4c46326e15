/*
 * Sets the adjust filter panel's selectedMode to 3 for kind 0 or 8 for any other kind. Then it
 * calls updateSelection so the panel shows the choice.
 */
package app.click;

import android.view.View;

public final class ToneModeClick implements View.OnClickListener{
    public final AdjustFilterPanel target;
    public final int kind;

    public ToneModeClick(AdjustFilterPanel target, int kind){ this.target = target; this.kind = kind; }

    @Override
    public void onClick(View v) {
        switch(this.kind){
            case 0:
                this.target.selectedMode = 3; this.target.updateSelection();
                break;
            default:
                this.target.selectedMode = 8; this.target.updateSelection();
        }
    }
}
