/*
 * Holds one shared rewarded ad. loadAd fetches it asynchronously into rewardedAd, and show
 * displays it with FullScreenCallback and RewardListener wired to the caller's callback.
 * FullScreenCallback reloads after each dismissal or failed show. adUnitId must be set before the
 * first loadAd, because it is passed straight to RewardedAd.load.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedAdManager {
    public static RewardedAdManager instance;
    public RewardedAd rewardedAd;
    public String adUnitId;

    public static RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    /**
     * A null context makes no request. Otherwise the result arrives later on the load callback,
     * and only onAdLoaded makes isLoaded true.
     */
    public void loadAd(Context context) {
        if (context == null) {
            return;
        }
        AdRequest adRequest = new AdRequest(new AdRequest.Builder());
        RewardedAd.load(context, this.adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override 
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("b", loadAdError.getMessage());
                RewardedAdManager.this.rewardedAd = null;
            }

            @Override 
            public void onAdLoaded(
                    @NonNull Object rewardedAd) {

                RewardedAdManager.this.rewardedAd = (RewardedAd) rewardedAd;
                Log.d("b", "Ad was loaded.");
            }
        });
    }

    /**
     * Returns true only when a loaded ad was actually shown. With no ad yet, it starts a load and
     * returns false, so the caller must try again later. With a null, finishing or destroyed
     * activity it returns false and keeps the loaded ad for a later call.
     */
    public boolean show(Activity activity, @NonNull RewardedAdCallback callback) {
        boolean z = false;
        if (this.rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't inited yet.");
            loadAd(activity);
        } else if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        } else {
            this.rewardedAd.setFullScreenContentCallback(new FullScreenCallback(this,callback,activity));
            this.rewardedAd.show(activity,new RewardListener(callback));
            z = true;
        }
        return z;
    }

    public boolean isLoaded() {
        return this.rewardedAd != null;
    }

}
