package sdk.base.ads.listener;

/** Hears an interstitial ad's show; the editors need no event from it. */
public interface AdShowListener {
}
