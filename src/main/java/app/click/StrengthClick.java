/*
 * Selects tool 0 for kind 0 and tool 5 for any other kind on the enhance filter panel. Then it
 * calls refreshViews so the panel shows the chosen tool.
 */
package app.click;

import android.view.View;

public final class StrengthClick implements View.OnClickListener{
    public final EnhanceFilterPanel target;
    public final int kind;

    public StrengthClick(EnhanceFilterPanel target, int kind){ this.target = target; this.kind = kind; }

    @Override
    public void onClick(View v) {
        switch(this.kind){
            case 0:
                this.target.currentTool = 0; this.target.refreshViews();
                break;
            default:
                this.target.currentTool = 5; this.target.refreshViews();
        }
    }
}
