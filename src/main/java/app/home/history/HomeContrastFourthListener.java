/*
 * Tap handler for a ContrastView on the home screen. It asks MainActivity, taken from the home
 * view's context, to open the album picker with argument 11; when that context is not a
 * MainActivity, the tap does nothing.
 */
package app.home.history;

import android.content.Context;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.main.MainHomeView3;

public final class HomeContrastFourthListener implements ContrastView.TapListener {

    public final MainHomeView3 homeView;


    @Override
    public final void onTap() {
        Context context = this.homeView.context;

        if (context instanceof MainActivity) {
            ((MainActivity) context).openAlbumPicker(11);
        }
    }

    public HomeContrastFourthListener(MainHomeView3 mHomeView3) {
        this.homeView = mHomeView3;
    }
}
