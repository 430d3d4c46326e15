/*
 * URL-fetch callback whose error and success handlers both do nothing, for requests whose outcome
 * is ignored.
 */
package app.listeners;

import com.velnoza.enhancefox.server.ServerManager;

public final class EmptyServerListener2 implements ServerManager.UrlsCallback {
    @Override
    public final void onError() {
    }

    @Override
    public final void onSuccess() {
    }
}
