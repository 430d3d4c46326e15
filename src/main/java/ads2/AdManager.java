/*
 * Manages three ad lists: the ads bundled as an asset, a pending list that a request callback
 * fills, and the ads already shown. The constructor loads the asset list, makes a random user
 * agent and starts an idle timer on the main thread. It then starts a worker thread that is given
 * this manager, and that thread shares the bounded event queue, the idle counter and the locks.
 * showNextAd hands the first unseen pending ad to the listener. handleError retries once with a
 * fresh agent and a cleared history, and on the next error it stops.
 */
package ads2;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.JsonUtil;

import analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

public final class AdManager {
    public static final int DEFAULT_STATE = 0;
    public AdListener2 listener;
    public volatile boolean adsLoaded = false;

    public boolean clearedOnce = false;
    public boolean errorShown = false;

    public volatile boolean stopped;
    /**
     * AdCallback.onFailure increments this under adsLock once for each failed request.
     */
    public volatile int requestCount = 0;
    public CountDownTimer idleTimer;
    public final Object idleLock = new Object();
    public final Object adsLock = new Object();
    public final Object queueLock = new Object();
    /**
     * Reset to 0 under idleLock by each timer tick, by showNextAd and by the first handleError
     * call.
     */
    public volatile int idleTicks = 0;
    public Thread worker;
    public LinkedBlockingQueue<LoadError> eventQueue;
    public List<AdInfo> ads;
    public List<AdInfo> pendingAds;
    public ArrayList shownAds = new ArrayList<>();

    public boolean paused = false;
    public Handler mainHandler;
    public String userAgent;

    public AdManager() {
        loadAdsFromAsset();
        createUserAgent();
        startIdleTimer();
        // Bounded at 30 entries. It is assigned before the worker thread starts, so that thread
        // sees it.
        eventQueue = new LinkedBlockingQueue<>(30);
        if (worker == null) {
            worker = new Thread(new AppConfig(this));
            worker.start();
        }
    }

    public final void cancelIdleTimer() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Cancelling is posted to the main thread, where startIdleTimer creates the timer, so
        // idleTimer is only touched on that thread.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (idleTimer != null) {
                    idleTimer.cancel();
                    idleTimer = null;
                }
            }
        });
    }

    public final List<AdInfo> loadAdsFromAsset() {
        // Reads the asset only when no ads are held. It falls back to an empty list, so the result
        // is never null.
        if (ads == null || ads.isEmpty()) {
            ads = JsonUtil.deserialize(EncryptShaderUtil.instance.getShaderStringFromAsset("ad.json"), ArrayList.class, AdInfo.class);
        }
        if (ads == null) {
            ads = new ArrayList<>();
        }
        return ads;
    }

    public final void startIdleTimer() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Any previous timer is cancelled first, so only one timer keeps ticking.
                if (idleTimer != null) {
                    idleTimer.cancel();
                }
                // With a Long.MAX_VALUE duration, onFinish is practically never reached. The timer
                // ticks every 30 s, and each tick resets idleTicks.
                idleTimer = new CountDownTimer(Long.MAX_VALUE, 30000L) {
                    @Override
                    public final void onTick(long millisUntilFinished) {
                        synchronized (idleLock) {
                            idleTicks = 0;
                        }
                    }

                    @Override
                    public final void onFinish() {
                    }
                };
                idleTimer.start();
            }
        });
    }

    public final void handleError() {
        // first error: retry with a fresh user agent; second error: give up
        if (!clearedOnce) {
            synchronized (idleLock) {
                idleTicks = 0;
            }
            createUserAgent();
            // Clearing the history lets ads that were already shown be picked again on the retry.
            shownAds.clear();
            clearedOnce = true;
        } else {
            AnalyticsHelper.logEvent("DownloadError_popup");
            cancelIdleTimer();
            errorShown = true;
            if (listener != null) {
                Objects.requireNonNull(((AdListenerImpl) listener).manager);
            }
            // stopped is volatile, so other threads read the new value. Any queued events are
            // discarded.
            stopped = true;
            eventQueue.clear();
        }
    }

    public final boolean showNextAd() {
        if (pendingAds != null && !pendingAds.isEmpty()) {
            // Walks the pending ads in order and takes the first one not in shownAds, compared by
            // equals. For example, with pending [A, B] and A already shown, B is chosen and true
            // is returned.
            for (AdInfo ad : pendingAds) {
                if (!shownAds.contains(ad)) {
                    shownAds.add(ad);
                    synchronized (idleLock) {
                        idleTicks = 0;
                    }
                    // Queued events are dropped under queueLock whenever a new ad is picked.
                    synchronized (queueLock) {
                        eventQueue.clear();
                    }
                    if (listener != null) {
                        ((AdListenerImpl) listener).manager.onAdSelected(ad);
                    }
                    return true;
                }
            }
        }
        // Reached when the pending list is null, empty or has been fully shown.
        return false;
    }

    public final void createUserAgent() {
        // Builds 32 hex characters from a random UUID with the hyphens removed, then appends a
        // space and a fixed suffix. Each call produces a new agent.
        this.userAgent = UUID.randomUUID().toString().replace("-", "");

        String userAgent = this.userAgent;
        this.userAgent = userAgent + " Xiaochaihu/1.0.20201228";
    }

    public interface AdListener2 {
    }
}
