/*
 * Intro adapter listener holding a reference to the splash activity it was created for. It
 * declares no methods of its own.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.adapter.IntroAdapter;

public final /* synthetic */ class SplashIntroListener implements IntroAdapter.IntroListener {
    public final /* synthetic */ SplashActivity activity;

    public /* synthetic */ SplashIntroListener(SplashActivity activity2) {
        activity = activity2;
    }
}
