/*
 * Rewarded-ad callback for the toon photo screen. A reward sets one of two activity flags, and on
 * dismissal the success or failure runnable runs depending on that flag. If the ad fails, the same
 * success runnable goes back to showRewardAd. Because the constructor sets flag to false,
 * enhancing is the flag that is written and read.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;

import ads.RewardedAdCallback;

public final class ToonCallback
    implements RewardedAdCallback
{
    public final ToonPhotoActivity activity;
    public final boolean flag;
    public final Runnable onSuccess;
    public final Runnable onFailure;

    public ToonCallback(ToonPhotoActivity toonphotoactivity, Runnable runnable, Runnable runnable1)
    {
        activity = toonphotoactivity;
        flag = false;
        onSuccess = runnable;
        onFailure = runnable1;
    }

    @Override
    public final void onDismissed()
    {
        // A dismissal without a reward runs onFailure, since the chosen activity flag was never
        // set.
        if(flag && activity.useTrialCredit || !flag && activity.enhancing)
            onSuccess.run();
        else
            onFailure.run();
    }

    @Override
    public final void onFailed()
    {
        activity.showRewardAd(onSuccess, flag);
    }

    @Override
    public final void onRewarded()
    {
        if(flag)
            activity.useTrialCredit = true;
        else
            activity.enhancing = true;
    }

    @Override
    public final void onShown()
    {
    }
}
