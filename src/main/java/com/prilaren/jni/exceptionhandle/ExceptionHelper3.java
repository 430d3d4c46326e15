/*
 * Reports whether PurchaseManager says the one-time plan applies.
 */
package com.prilaren.jni.exceptionhandle;

import com.velnoza.enhancefox.manager.PurchaseManager;

public class ExceptionHelper3 {
    public static boolean getFlag() {
        return PurchaseManager.isOneTimePlan();
    }
}
