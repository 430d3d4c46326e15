/*
 * Routes clicks on the video enhance screen by an action code fixed at construction. Code 0
 * switches the activity to mode 0 (EnhanceVideoToolClickListener's code 0 selects mode 1), and any
 * other code leaves through the activity's exitPage.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

/**
 * Click listener for EnhanceVideoActivity.
 * action=0 -> setMode(0); otherwise -> exitPage().
 */
public final class EnhanceVideoClickListener implements View.OnClickListener {
    public final EnhanceVideoActivity activity;
    public final int action;
    public EnhanceVideoClickListener(EnhanceVideoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                activity.setMode(0);
                break;
            }
            default: {
                activity.exitPage();
                break;
            }
        }
    }
}
