package com.velnoza.enhancefox.server;

/**
 * The remote switch configs (image censor and notice switches) as the config callbacks hand them
 * on.
 */
public final class NoticeConfigFetcher {
    private NoticeConfigFetcher() {
    }

    /** Told the parsed config of a reply, or onError when the request or the reply fails. */
    public interface ResultCallback extends FailureCallback {
        void onConfigLoaded(Object config);
    }
}
