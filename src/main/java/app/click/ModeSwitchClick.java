/*
 * Sets the customize panel to mode 11 for kind 0, mode 4 for kind 1 and mode 9 for any other kind.
 * Each click then calls updateViews so the panel redraws for the new mode.
 */
package app.click;

import android.view.View;

public final class ModeSwitchClick implements View.OnClickListener{
    public final CustomizeEditPanel target;
    public final int kind;

    public ModeSwitchClick(CustomizeEditPanel target, int kind){ this.target = target; this.kind = kind; }

    @Override
    public void onClick(View v) {
        switch(this.kind){
            case 0:
                this.target.mode = 11; this.target.updateViews();
                break;
            case 1:
                this.target.mode = 4; this.target.updateViews();
                break;
            default:
                this.target.mode = 9; this.target.updateViews();
        }
    }
}
