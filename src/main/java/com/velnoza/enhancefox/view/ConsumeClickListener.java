package com.velnoza.enhancefox.view;

import android.view.View;

/**
 * Set on an overlay's root so it takes the taps on its blank area, and the views underneath get
 * none while it shows.
 */
public final class ConsumeClickListener implements View.OnClickListener {
    public static final ConsumeClickListener instance = new ConsumeClickListener();

    @Override
    public void onClick(View v) {
        // The tap is consumed here and goes nowhere else.
    }
}
