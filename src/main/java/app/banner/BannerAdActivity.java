/*
 * Base Activity that owns a BannerAdHandler and keeps the banner in step with the Activity
 * lifecycle and a visibility flag. onResume creates the handler on first use, asks it to load only
 * while the flag is set, and applies VISIBLE or GONE to both the container and the ad view.
 * onPause and onDestroy forward to the handler before the superclass runs. setBannerVisible
 * applies the flag at once when a handler exists, otherwise at the next onResume.
 */
package app.banner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 承载banner广告container的Activity.
 *
 */
public class BannerAdActivity extends Activity
  {
    public BannerAdHandler bannerHandler;
    public boolean bannerVisible = true;

    @Override
    public void onCreate(Bundle inSavedInstanceState)
      {
        super.onCreate(inSavedInstanceState);
      }

    @Override
    public void onResume()
      {
        super.onResume();

        // Created here rather than in onCreate, so a subclass has already set its content view and
        // the handler's findViewById can locate the container.
        if (bannerHandler == null)
          {
            bannerHandler = new BannerAdHandler(this);
          }

        if (bannerVisible && bannerHandler != null)
          {
            bannerHandler.loadAd();
          }

        int visibility = bannerVisible ? View.VISIBLE : View.GONE;
        View adContainer = bannerHandler.adContainer;
        if (adContainer != null)
          {
            adContainer.setVisibility(visibility);
          }
        View adView = bannerHandler.adView;
        if (adView != null)
          {
            adView.setVisibility(visibility);
          }
      }

    @Override
    public void onPause()
      {
        if (bannerHandler != null)
          {
            bannerHandler.pause();
          }

        super.onPause();
      }

    @Override
    public void onDestroy()
      {
        if (bannerHandler != null)
          {
            bannerHandler.destroy();
          }

        super.onDestroy();
      }

    public final void setBannerVisible(boolean bannerVisible)
      {
        // 更新bannerVisible
        this.bannerVisible = bannerVisible;

        if (bannerHandler != null)
          {
            int visibility = bannerVisible ? View.VISIBLE : View.GONE;
            View adContainer = bannerHandler.adContainer;
            if (adContainer != null)
              {
                adContainer.setVisibility(visibility);
              }
            View adView = bannerHandler.adView;
            if (adView != null)
              {
                adView.setVisibility(visibility);
              }
          }
      }
  }
