/*
 * Kind 0 shows the ruler tip for the customize panel's current mode. Any other kind selects mode 5
 * and calls updateViews so the panel redraws.
 */
package app.click;

import android.view.View;

public final class ModeHelpClick implements View.OnClickListener{
    public final CustomizeEditPanel target;
    public final int kind;

    public ModeHelpClick(CustomizeEditPanel target, int kind){ this.target = target; this.kind = kind; }

    @Override
    public void onClick(View v) {
        switch(this.kind){
            case 0:
                // show the tip for the current mode
                CustomizeEditPanel self = this.target;
                CustomizeEditPanel.EditListener lst = self.listener;
                int m = self.mode;
                // Modes 1 to 11 map to ruler index mode minus one, e.g. mode 10 shows
                // createRuler(9). Mode 0 or any value above 11 falls back to ruler 0, the same tip
                // as mode 1.
                if(m == 1){
                    self.createRuler(0).show();
                } else if(m == 2){
                    self.createRuler(1).show();
                } else if(m == 3){
                    self.createRuler(2).show();
                } else if(m == 4){
                    self.createRuler(3).show();
                } else if(m == 5){
                    self.createRuler(4).show();
                } else if(m == 6){
                    self.createRuler(5).show();
                } else if(m == 7){
                    self.createRuler(6).show();
                } else if(m == 8){
                    self.createRuler(7).show();
                } else if(m == 9){
                    self.createRuler(8).show();
                } else if(m == 10){
                    self.createRuler(9).show();
                } else if(m == 11){
                    self.createRuler(10).show();
                } else {
                    self.createRuler(0).show();
                }
                break;
            default:
                this.target.mode = 5; this.target.updateViews();
        }
    }
}
