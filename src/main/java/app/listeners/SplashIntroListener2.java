/*
 * Holds the splash activity so the intro view's callback can reach it; it declares no methods of
 * its own.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.view.contrast.SplashIntroView;

public final class SplashIntroListener2 implements SplashIntroView.IntroCallback {
    public final SplashActivity activity;

    public SplashIntroListener2(SplashActivity activity) {
        this.activity = activity;
    }

}
