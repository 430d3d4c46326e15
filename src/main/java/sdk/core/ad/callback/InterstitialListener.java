package sdk.core.ad.callback;

/** Hears an interstitial ad's show; the editors need no event from it. */
public interface InterstitialListener {
}
