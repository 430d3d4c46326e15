/*
 * Purchase listener whose error and success callbacks both do nothing.
 */
package app.listeners;

import com.velnoza.enhancefox.manager.ProCardPurchaseManager;

public final class ProCardPurchaseAdapter implements ProCardPurchaseManager.PurchaseListener2 {
   @Override public final void onError() {
   }

   @Override public final void onSuccess() {
   }
}
