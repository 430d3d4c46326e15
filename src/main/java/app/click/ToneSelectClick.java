/*
 * Sets the adjust filter panel's selectedMode to 1, 4 or 9 for kind 0, kind 1 or any other kind.
 * Then it calls updateSelection so the panel redraws the selection.
 */
package app.click;

import android.view.View;

public final class ToneSelectClick implements View.OnClickListener{
    public final AdjustFilterPanel target;
    public final int kind;

    public ToneSelectClick(AdjustFilterPanel target, int kind){ this.target = target; this.kind = kind; }

    @Override
    public void onClick(View v) {
        switch(this.kind){
            case 0:
                this.target.selectedMode = 1; this.target.updateSelection();
                break;
            case 1:
                this.target.selectedMode = 4; this.target.updateSelection();
                break;
            default:
                this.target.selectedMode = 9; this.target.updateSelection();
        }
    }
}
