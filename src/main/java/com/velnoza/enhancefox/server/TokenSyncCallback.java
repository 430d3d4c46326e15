/*
 * Adapts a pair of Runnables to ServerManager.TokenCallback for ensureToken: a ready token runs
 * the task, and an error runs onFail only when it is non-null.
 */
package com.velnoza.enhancefox.server;

import android.content.Context;

import app.util3.ToastUtil;

public final class TokenSyncCallback implements ServerManager.TokenCallback {
    public final Runnable task;
    public final Runnable onFail;

    public TokenSyncCallback(Runnable task, Runnable onFail) {
        this.task = task;
        this.onFail = onFail;
    }

    @Override
    public final void onTokenReady() {
        task.run();
    }

    @Override
    public final void onError() {
        Context context = ToastUtil.appContext;
        if (onFail != null) {
            onFail.run();
        }
    }
}
