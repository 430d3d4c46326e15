package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import app.billing.BillingManager;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.view.ProCardView;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The experiment's pages A and B and the splash page each buy the plan the user chose through the
 * billing code; the stand-in store's sheet cancels, so nothing is granted and the page stays. The
 * pro card page takes taps on its tiers and, once its sign-in restore answers, buys through Continue.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasePagesTest {

  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start(); // the pro card page's restore after sign-in
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  /** Taps view, lets the store's sheet run and end, and returns the sku the purchase flow was for. */
  private static String buy(Activity page, int view) throws Exception {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the user reads the page before tapping
    BlurTest.tap(page, page.findViewById(view));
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

  @Test
  public void proCardTiersAndContinueTakeTaps() throws Exception {
    // As home's gift-box prompt opens it, for a new user: no account, no pro card user yet.
    PurchaseProActivity pro = open(PurchaseProActivity.class);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    ScrollView scroll = (ScrollView) pro.findViewById(R.id.ll_content).getParent();
    ProCardView[] tiers = {pro.binding.proCard1, pro.binding.proCard2, pro.binding.proCard3,
        pro.binding.proCard4, pro.binding.proCard5, pro.binding.proCard6};
    String[] products = {pro.product7Id, pro.product15Id, pro.product25Id, pro.product40Id, pro.product70Id, pro.product90Id};
    for (int i = 0; i < tiers.length; i++) {
      scroll.scrollTo(0, ((View) tiers[i].getParent()).getTop()); // the user scrolls the tier's row up
      BlurTest.tap(pro, tiers[i]);
      ShadowLooper.idleMainLooper(); // the click runs after the touch
      assertEquals(products[i], pro.selectedProductId);
      assertEquals(View.VISIBLE, tiers[i].edge.getVisibility()); // the chosen tier's edge shows
    }
    BlurTest.tap(pro, pro.binding.proCard1);
    ShadowLooper.idleMainLooper();
    assertEquals(View.INVISIBLE, tiers[5].edge.getVisibility());

    // Continue asks a new user to sign in; the sign-in screen answers with an account, the restore
    // covers the page until the backend answers, and then Continue opens the store's sheet, which
    // cancels: no pro, no card.
    BlurTest.tap(pro, pro.binding.btnPurchase);
    ShadowLooper.idleMainLooper();
    Intent signIn = Shadows.shadowOf(pro).getNextStartedActivity();
    assertTrue(signIn.getComponent().getClassName().endsWith("SignInHubActivity"));
    Shadows.shadowOf(pro).receiveResult(signIn, Activity.RESULT_OK,
        new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("1", "new@example.com", "New")));
    BackendStandIn.settle(10_000, () -> pro.binding.tvPruchased.getVisibility() == View.VISIBLE); // restored
    assertEquals(View.GONE, pro.binding.topLoadingView.getVisibility());
    assertEquals("new@example.com", ProCardPurchaseManager.getInstance().getUserId());
    int cards = ProCardPurchaseManager.getInstance().getTimes();
    assertEquals(pro.product7Id, buy(pro, R.id.btn_purchase));
    assertEquals(cards, ProCardPurchaseManager.getInstance().getTimes()); // the cancelled buy adds no card
  }
}
