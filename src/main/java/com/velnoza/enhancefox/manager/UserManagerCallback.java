/*
 * Reacts to a failed HttpClientHolder time sync by setting the given UserManager's lastRefreshTime
 * to -100L.
 */
package com.velnoza.enhancefox.manager;

public final class UserManagerCallback implements HttpClientHolder.TimeSyncListener {
    public final UserManager userManager;

    public UserManagerCallback(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public final void onSyncFailed() {
        userManager.lastRefreshTime = -100L;
    }
}
