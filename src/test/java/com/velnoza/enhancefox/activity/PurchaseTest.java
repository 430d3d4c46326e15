/*
 * Drives purchase page C from its continue button into the store sheet, lets the sheet's activity
 * run with no purchase chosen, and checks that VIP stays off and the page stays open. It then adds
 * a subscription purchase whose signature does not verify to BillingClientImpl's test purchases
 * and sends the purchases-updated broadcast, expecting the same outcome. Test purchases live in
 * BillingClientImpl's class-level state, so the @After hook clears them after each test.
 * settleUntil mixes main-looper idling with real sleeps so that work finishing on other threads
 * can post back before the assertions run.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.util.Base64;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.PurchaseManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The purchase page sells through the billing code: neither the store's cancel nor an unsigned purchase grants pro. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

  @After
  public void forgetPurchases() {
    // Purchases added through the static addTestPurchase outlive the test, so they are cleared
    // here to keep them out of later tests.
    BillingClientImpl.clearTestPurchases();
  }

  /**
   * Runs at most steps rounds of idle plus a 50 ms sleep and stops early once done is true; with
   * () -> false it always runs every round, so 10 steps is about 500 ms of wall time.
   */
  private static void settleUntil(java.util.function.BooleanSupplier done, int steps) throws InterruptedException {
    for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
  }

  @Test
  public void cancelledFlowAndUnsignedPurchaseGrantNothing() throws Exception {
    // Page C, BillingExperiment's default (the experiment's draw is random).
    PurchaseCActivity page = Robolectric.buildActivity(PurchaseCActivity.class).setup().get();
    String sku = page.yearlySku;

    page.findViewById(R.id.tv_purchase_continue).performClick();
    settleUntil(() -> false, 10);
    // The continue click must have started ProxyBillingActivity; running it with that same intent
    // plays out the store sheet, and with no purchase chosen this is the cancelled path.
    Intent sheet = Shadows.shadowOf(page).getNextStartedActivity();
    assertEquals(ProxyBillingActivity.class.getName(), sheet.getComponent().getClassName());
    Robolectric.buildActivity(ProxyBillingActivity.class, sheet).setup();
    settleUntil(() -> false, 10);
    assertFalse(PurchaseManager.isVip());
    assertFalse(page.isFinishing());

    // A purchase the store reports without the app's signature is not granted: the check stays in force.
    String json = new JSONObject().put("productId", sku).put("purchaseToken", "token-1")
        .put("purchaseTime", System.currentTimeMillis()).put("acknowledged", false).toString();
    // The signature is only the encoding of a fixed word, so it cannot verify against the app's
    // key.
    BillingClientImpl.addTestPurchase("subs", new Purchase(json, Base64.encodeToString("unsigned".getBytes(), Base64.NO_WRAP)));
    // A response code of 0 is the OK code, so the billing client goes on to read the test purchase
    // it was just given.
    RuntimeEnvironment.getApplication().sendBroadcast(
        new Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("RESPONSE_CODE", 0));
    settleUntil(() -> false, 20);
    assertFalse(PurchaseManager.isVip());
    assertFalse(page.isFinishing());
  }
}
