package com.applovin.exoplayer2.b;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;

/**
 * Delayed steps of the colorize screen, chosen by kind: 7 runs the next step given as arg, 8
 * shows the result bitmap given as arg (the step a model project takes on its first colorize,
 * without the touch freeze of the other path).
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final Object arg;
    public final int kind;

    public DispatchRunnable(Object target, Object arg, int kind) {
        this.target = target;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                ((Runnable) arg).run();
                return;
            default:
                new androidx.browser.trusted.d_2((ColorizeEditActivity) target, arg, 2).run();
                return;
        }
    }
}
