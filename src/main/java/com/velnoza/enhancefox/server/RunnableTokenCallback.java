/*
 * Adapts two Runnables to VideoServerManager.TokenCallback: onSuccess runs the first
 * unconditionally, while onError runs the second only when it is non-null, so a null failure
 * action is allowed.
 */
package com.velnoza.enhancefox.server;

import android.content.Context;

import app.util3.ToastUtil;

public final class RunnableTokenCallback implements VideoServerManager.TokenCallback {
	public final Runnable onSuccess;
	public final Runnable onFailure;
	
	public RunnableTokenCallback(Runnable onSuccess, Runnable onFailure) {
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
	}
	
	@Override
	public final void onSuccess() {
		onSuccess.run();
	}
	
	@Override
	public final void onError() {
		Context context = ToastUtil.appContext;
		Runnable runnable = onFailure;
		if (runnable != null) {
			runnable.run();
		}
	}
}
