/*
 * Tap handler for a ContrastView on the home screen. It sets the static albumFromHomeContrast
 * flag, logs an analytics event with value 1.0, then asks MainActivity to open the album picker
 * with argument 0. When the home view's context is not a MainActivity, only the flag and the log
 * happen.
 */
package app.home.history;

import android.content.Context;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.main.MainHomeView3;

import analytics.AnalyticsHelper;

public final class HomeContrastFirstListener implements ContrastView.TapListener {

    public final MainHomeView3 homeView;

    @Override
    public final void onTap() {
        com.google.android.play.core.assetpacks.StatFlags.albumFromHomeContrast = true;
        AnalyticsHelper.logEventWithValue("应用主页_增强导入页", "1.0");

        Context context = this.homeView.context;
        if ((context instanceof MainActivity)) {
            ((MainActivity) context).openAlbumPicker(0);
        }
    }

    public HomeContrastFirstListener(MainHomeView3 mHomeView3) {
        this.homeView = mHomeView3;
    }
}
