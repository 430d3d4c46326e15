package app.click;

import android.view.View;

/**
 * Kind 0 calls onClose and any other kind flips with onHorizontalScaleChanged(1). The listener must be set before any
 * click.
 */
public final class CloseClick implements View.OnClickListener {
    public final CorrectScalePanel target;
    public final int kind;

    public CloseClick(CorrectScalePanel target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch(this.kind){
            case 0:
                this.target.listener.onClose();
                break;
            default:
                this.target.listener.onHorizontalScaleChanged(1);
        }
    }
}
