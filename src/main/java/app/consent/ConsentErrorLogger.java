/*
 * Logs consent form load errors as warnings under the UserConsentManager tag, using one shared
 * instance, and also declares a nested dismissal callback interface.
 */
package app.consent;

import android.util.Log;

import app.ads.ConsentForm;
import app.ads.FormError;

public final class ConsentErrorLogger implements ConsentForm.LoadCallback {
    public static final ConsentErrorLogger INSTANCE = new ConsentErrorLogger();

    /** Told when a shown step was dismissed (w_2 is one). */
    public interface Callback {
        void onDismissed();
    }

    @Override
    public final void onLoaded(FormError formError) {
        // A null error means the load succeeded, so nothing is logged.
        if (formError != null) {
            Log.w("UserConsentManager", String.format("%s: %s", formError.code, formError.message));
        }
    }
}
