/*
 * Implements a billing-library callback interface with an empty method body, so the BillingResult
 * it receives is dropped.
 */
package com.velnoza.enhancefox.manager;

import androidx.annotation.NonNull;

public final class BillingUpdateListener implements com.android.billingclient.api.b_2 {
    @Override
    public void a(@NonNull com.android.billingclient.api.BillingResult result) {

    }
}
