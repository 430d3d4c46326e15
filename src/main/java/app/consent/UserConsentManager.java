/*
 * Keeps the consent information and loaded consent form in one lazily created, app-wide instance
 * whose fields other code reads and writes directly.
 */
package app.consent;

import com.google.android.gms.internal.consent_sdk.zzl;

import app.ads.ConsentForm;

public final class UserConsentManager {

    /*****  静态成员  *****/

    public static volatile UserConsentManager instance = null;

    /*****  对象成员  *****/

    public zzl consentInfo;
    public ConsentForm consentForm;

    /*****  普通方法  *****/

    public static UserConsentManager getInstance() {
        // Double-checked locking: the volatile field makes the unlocked check see a fully built
        // instance, and the locked recheck stops two threads from each creating one.
        if (instance == null) {
            synchronized (UserConsentManager.class) {
                if (instance == null) {
                    instance = new UserConsentManager();
                }
            }
        }
        return instance;
    }

}
