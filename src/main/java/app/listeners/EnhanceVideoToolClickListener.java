package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

/**
 * Click listener for EnhanceVideoActivity.
 * action=0 -> setMode(1); otherwise -> hide the tip view and show the progress dialog.
 */
public final class EnhanceVideoToolClickListener implements View.OnClickListener {

    public final EnhanceVideoActivity activity;
    public final int action;

    @Override
    public final void onClick(View v) {
        // Any action other than 0 takes the tip-and-progress path.
        switch (action) {
            case 0: {
                activity.setMode(1);
                break;
            }
            default: {
                EnhanceVideoActivity act = activity;
                // INVISIBLE, so the tip keeps its layout space.
                act.binding.tipView.setVisibility(View.INVISIBLE);
                act.getProgressDialog().show();
                break;
            }
        }
    }

    public EnhanceVideoToolClickListener(EnhanceVideoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
