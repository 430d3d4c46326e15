package lib.common.ad.listener;

/** Listener for the events of an interstitial; the callers override none of them. */
public interface AdListener {
}
