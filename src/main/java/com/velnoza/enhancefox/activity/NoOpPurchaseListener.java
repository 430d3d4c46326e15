/*
 * Implements the purchase listener with empty success and error callbacks, for calls whose outcome
 * is ignored.
 */
package com.velnoza.enhancefox.activity;

import com.velnoza.enhancefox.manager.ProCardPurchaseManager;

/**
 * 空购买监听器
 */
public final class NoOpPurchaseListener implements ProCardPurchaseManager.PurchaseListener2 {
    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError() {
    }
}
