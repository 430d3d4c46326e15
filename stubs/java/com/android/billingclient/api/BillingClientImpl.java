// Stand-in for com.android.billingclient.api.BillingClientImpl of Play Billing (not served here),
// with the member names the app's code uses. There is no store: the client is its own billing
// service, ready from its creation. It answers unpaid: queries of purchases find none, product
// queries return the products asked for at a placeholder price, a purchase flow ends cancelled
// (ProxyBillingActivity broadcasts USER_CANCELED to f), acknowledge and consume answer OK. Only a
// test may put a purchase in (addTestPurchase); nothing in src/main calls it.
package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.play_billing.zzb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl {
  /** Test-only: the purchases the stand-in store reports owned, by product type. */
  private static final Map<String, List<Purchase>> testPurchases = new HashMap<>();

  /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
  public volatile int c;
  /** The library version sent with requests. */
  public final String d = "6.0.1";
  /** The main thread's handler, where results are posted. */
  public final Handler e = new Handler(Looper.getMainLooper());
  /** Receives the end of each purchase flow; b is the app's listener. */
  public final UpdatesReceiver f;
  public final Context g;
  public final g0_2 h = new i0_2();
  public d0_2 j;
  /** What the service supports: k subscriptions, n extra buy params, p API 9 (acknowledge), s offer
   * tokens, t the sku package name, u multi-item purchases, v ProductDetails. */
  public boolean k;
  public boolean n;
  public boolean p;
  public boolean s;
  public boolean t;
  public boolean u;
  public boolean v;
  /** Alternative billing was asked for (it is not). */
  public boolean B;
  private ExecutorService executor;

  public BillingClientImpl(Context context, o_2 listener) {
    this.g = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    this.f = new UpdatesReceiver(listener);
    if (listener != null) {
      IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
      if (Build.VERSION.SDK_INT >= 33) {
        g.registerReceiver(f, filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
        g.registerReceiver(f, filter);
      }
    }
    connected();
  }

  /** Test-only: makes the stand-in store report purchase owned under type ("inapp" or "subs"). */
  public static void addTestPurchase(String type, Purchase purchase) {
    synchronized (testPurchases) {
      List<Purchase> list = testPurchases.get(type);
      if (list == null) {
        list = new ArrayList<>();
        testPurchases.put(type, list);
      }
      list.add(purchase);
    }
  }

  /** Test-only: forgets every purchase addTestPurchase put in. */
  public static void clearTestPurchases() {
    synchronized (testPurchases) {
      testPurchases.clear();
    }
  }

  static List<Purchase> owned(String type) {
    synchronized (testPurchases) {
      List<Purchase> list = testPurchases.get(type);
      return list == null ? new ArrayList<Purchase>() : new ArrayList<>(list);
    }
  }

  /** A consumed purchase is no longer owned. */
  static void consumed(String token) {
    synchronized (testPurchases) {
      for (List<Purchase> list : testPurchases.values()) {
        for (int i = list.size() - 1; i >= 0; i--) {
          if (list.get(i).c().equals(token)) {
            list.remove(i);
          }
        }
      }
    }
  }

  /** Marks the client connected to a service that supports every feature the app asks about. */
  void connected() {
    k = n = p = s = t = u = v = true;
    c = 2;
  }

  public final boolean o() {
    return c == 2;
  }

  public final boolean isReady() {
    return o();
  }

  /** Whether feature is supported: "subscriptions", or "fff" for ProductDetails. */
  public final BillingResult n(String feature) {
    if (!o()) {
      return h0_2.k;
    }
    if ("subscriptions".equals(feature)) {
      return k ? h0_2.j : h0_2.m;
    }
    if ("fff".equals(feature)) {
      return v ? h0_2.j : h0_2.t;
    }
    return h0_2.a(5, "Unknown feature: " + feature);
  }

  /** The handler of the calling thread's looper, else the main thread's. */
  public final Handler p() {
    Looper looper = Looper.myLooper();
    return looper == null ? e : new Handler(looper);
  }

  /** Tells the purchases-updated listener, on the main thread, that a purchase flow failed. */
  public final BillingResult q(BillingResult result) {
    if (Thread.interrupted()) {
      return result;
    }
    e.post(() -> f.b.h(result, null));
    return result;
  }

  /** The result for a request that could not be scheduled. */
  public final BillingResult r() {
    return c == 0 || c == 3 ? h0_2.k : h0_2.i;
  }

  /**
   * Runs task on the worker threads and returns its future, or null if it could not be scheduled.
   * After about timeoutMs, if the task has not finished, it is cancelled and onTimeout (if any)
   * runs on handler.
   */
  public final <T> Future<T> t(Callable<T> task, long timeoutMs, Runnable onTimeout, Handler handler) {
    try {
      synchronized (this) {
        if (executor == null) {
          executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "PlayBillingLibrary");
            thread.setDaemon(true);
            return thread;
          });
        }
      }
      Future<T> future = executor.submit(task);
      handler.postDelayed(() -> {
        if (!future.isDone() && !future.isCancelled()) {
          future.cancel(true);
          zzb.f("BillingClient", "Async task is taking too long, cancel it!");
          if (onTimeout != null) {
            onTimeout.run();
          }
        }
      }, (long) (timeoutMs * 0.95));
      return future;
    } catch (Exception ex) {
      zzb.g("BillingClient", "Async task throws exception!", ex);
      return null;
    }
  }

  /** Purchase history of type: what the store reports owned, or null when it can't be asked. */
  public final void v(String type, m_2 listener) {
    if (!o()) {
      ((i0_2) h).a(f0_2.b(2, 11, h0_2.k));
      listener.d(null);
      return;
    }
    if (t(() -> {
      listener.d(owned(type));
      return null;
    }, 30000L, () -> listener.d(null), p()) == null) {
      ((i0_2) h).a(f0_2.b(25, 11, r()));
      listener.d(null);
    }
  }

  /** The purchases of type that the store reports owned. */
  public final void w(String type, n_2 listener) {
    if (!o()) {
      ((i0_2) h).a(f0_2.b(2, 9, h0_2.k));
      listener.b(h0_2.k, new ArrayList<Purchase>());
      return;
    }
    if (t(() -> {
      listener.b(h0_2.j, owned(type));
      return null;
    }, 30000L, () -> listener.b(h0_2.l, new ArrayList<Purchase>()), p()) == null) {
      ((i0_2) h).a(f0_2.b(25, 9, r()));
      listener.b(i_2.of(r()), new ArrayList<Purchase>());
    }
  }

  /** ProductDetails query: each product asked for, of type, at a placeholder price. */
  public final List<l_2> queryProductDetails(String type, List<String> productIds) {
    List<l_2> details = new ArrayList<>();
    try {
      for (String id : productIds) {
        JSONObject json = details(id, type);
        if ("subs".equals(type)) {
          JSONObject phase = placeholderPrice().put("recurrenceMode", 1);
          JSONObject offer = new JSONObject().put("offerIdToken", "offer:" + id)
              .put("pricingPhases", new JSONArray().put(phase));
          json.put("subscriptionOfferDetails", new JSONArray().put(offer));
        } else {
          json.put("oneTimePurchaseOfferDetails", placeholderPrice().put("offerIdToken", "offer:" + id));
        }
        details.add(new l_2(json.toString()));
      }
    } catch (JSONException ex) {
      throw new IllegalStateException(ex);
    }
    return details;
  }

  /** SkuDetails query: each sku asked for, of type, at a placeholder price. */
  public final List<SkuDetails> querySkuDetails(String type, List<String> skus) {
    List<SkuDetails> details = new ArrayList<>();
    try {
      for (String sku : skus) {
        JSONObject json = details(sku, type).put("price", "$0.99").put("price_amount_micros", 990000L)
            .put("price_currency_code", "USD");
        details.add(new SkuDetails(json.toString()));
      }
    } catch (JSONException ex) {
      throw new IllegalStateException(ex);
    }
    return details;
  }

  private JSONObject details(String id, String type) throws JSONException {
    return new JSONObject().put("productId", id).put("type", type).put("title", id).put("name", id)
        .put("description", "").put("packageName", g.getPackageName());
  }

  private static JSONObject placeholderPrice() throws JSONException {
    return new JSONObject().put("formattedPrice", "$0.99").put("priceAmountMicros", 990000L)
        .put("priceCurrencyCode", "USD");
  }

  /** Ends each purchase flow: passes the result broadcast to b (ProxyBillingActivity's is
   * USER_CANCELED, with no purchases); an OK result carries what the store reports owned. */
  public static final class UpdatesReceiver extends BroadcastReceiver {
    public final o_2 b;

    UpdatesReceiver(o_2 listener) {
      this.b = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      int code = zzb.a(intent.getExtras(), "BillingClient");
      String message = zzb.c(intent.getExtras(), "BillingClient");
      if (b != null) {
        List<Purchase> purchases = null;
        if (code == 0) {
          purchases = owned("subs");
          purchases.addAll(owned("inapp"));
        }
        b.h(h0_2.a(code, message), purchases);
      }
    }
  }
}
