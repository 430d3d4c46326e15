package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import app.billing.BillingManager;

import com.android.billingclient.api.ProxyBillingActivity;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.PurchaseManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The experiment's pages A and B and the splash page each buy the plan the user chose through the
 * billing code; the stand-in store's sheet cancels, so nothing is granted and the page stays.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasePagesTest {

  /** Taps view, lets the store's sheet run and end, and returns the sku the purchase flow was for. */
  private static String buy(Activity page, int view) throws Exception {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the user reads the page before tapping
    page.findViewById(view).performClick();
    for (int i = 0; i < 20 && Shadows.shadowOf(page).peekNextStartedActivity() == null; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    Intent sheet = Shadows.shadowOf(page).getNextStartedActivity();
    assertEquals(ProxyBillingActivity.class.getName(), sheet.getComponent().getClassName());
    Robolectric.buildActivity(ProxyBillingActivity.class, sheet).setup();
    ShadowLooper.idleMainLooper();
    assertFalse(PurchaseManager.isVip());
    assertFalse(page.isFinishing());
    return BillingManager.InstanceHolder.instance.pendingSku;
  }

  private static <T extends Activity> T open(Class<T> page) {
    return Robolectric.buildActivity(page, new Intent().putExtra("isFrom", "MainActivity")).setup().get();
  }

  @Test
  public void pagesShowTheStoresPrices() {
    // The start's product query keeps the stand-in store's prices ($0.99 each); page B, which the
    // album editors open, reads its trial texts from the billing config.
    PurchaseBActivity b = open(PurchaseBActivity.class);
    assertEquals(b.getString(R.string.purchase_activity_weekly) + " · $0.99", b.binding.tvWeeklyPrice.getText().toString());
    PurchaseCActivity c = open(PurchaseCActivity.class);
    assertEquals(c.getString(R.string.purchase_activity_yearly) + " · $0.99", c.binding.yearlyOption.getText().toString());
    PurchaseProActivity pro = open(PurchaseProActivity.class);
    assertEquals("$0.99", pro.binding.proCard1.tvPrice.getText().toString());
  }

  @Test
  public void eachPageBuysTheChosenPlan() throws Exception {
    PurchaseTestAActivity a = open(PurchaseTestAActivity.class);
    assertEquals(PurchaseTestAActivity.TRIAL_SKU, buy(a, R.id.tv_purchase_continue));
    a.findViewById(R.id.ll_purchase_trial).performClick(); // without the free trial
    assertEquals(PurchaseTestAActivity.YEARLY_SKU, buy(a, R.id.tv_purchase_continue));

    PurchaseTestBActivity b = open(PurchaseTestBActivity.class);
    b.binding.secondOption.performClick();
    assertEquals(b.secondOptionSku, buy(b, R.id.tv_purchase_continue));

    SplashPurchaseActivity splash = open(SplashPurchaseActivity.class);
    assertEquals(splash.productId, buy(splash, R.id.rl_splash_continue));
    assertFalse(splash.loadingDialog.isShowing()); // the owned-purchase query answered
  }
}
