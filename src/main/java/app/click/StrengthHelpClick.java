/*
 * Kind 0 selects tool 1 and refreshes the enhance filter panel. Any other kind shows the help item
 * for the panel's current tool.
 */
package app.click;

import android.view.View;

public final class StrengthHelpClick implements View.OnClickListener{
    public final EnhanceFilterPanel target;
    public final int kind;

    public StrengthHelpClick(EnhanceFilterPanel target, int kind){ this.target = target; this.kind = kind; }

    @Override
    public void onClick(View v) {
        switch(this.kind){
            case 0:
                this.target.currentTool = 1; this.target.refreshViews();
                break;
            default:
                // show the tip for the current tool
                EnhanceFilterPanel self = this.target;
                int tool = self.currentTool;
                // Tools 1 to 5 map to item index tool minus one, e.g. tool 3 shows createItem(2).
                // Tool 0 or any other value falls back to item 0, the same tip as tool 1.
                if(tool == 1){
                    self.createItem(0).show();
                } else if(tool == 2){
                    self.createItem(1).show();
                } else if(tool == 3){
                    self.createItem(2).show();
                } else if(tool == 4){
                    self.createItem(3).show();
                } else if(tool == 5){
                    self.createItem(4).show();
                } else {
                    self.createItem(0).show();
                }
        }
    }
}
