/*
 * Turns a billing setup result into one of two optional actions. A result whose a is 0 runs
 * successRunnable; any other value runs failureRunnable and logs the code. A null action is
 * skipped.
 */
package app.billing;

import android.util.Log;

import androidx.annotation.NonNull;

public final class SetupCallback implements com.android.billingclient.api.g_2 {

    public final Runnable successRunnable;
    public final Runnable failureRunnable;

    public SetupCallback(Runnable successRunnable, Runnable failureRunnable) {
        this.successRunnable = successRunnable;
        this.failureRunnable = failureRunnable;
    }

    @Override
    public final void a(@NonNull com.android.billingclient.api.BillingResult billingResult) {

        if (billingResult.a == 0) {
            if (this.successRunnable != null) {
                this.successRunnable.run();
            }
        } else {
            if (this.failureRunnable != null) {
                this.failureRunnable.run();
            }
            // The warning is logged after failureRunnable, even when that action is null.
            Log.w("BillingManager", "<<<<<<< Google Play Service connected failed >>>>>>>, billingResponseCode: " + billingResult.a);
        }

    }
}
