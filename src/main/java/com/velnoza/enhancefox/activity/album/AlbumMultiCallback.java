/*
 * Bundles three unrelated callbacks in one class: a billing list result handler in b(), a Firebase
 * Messaging token continuation in then(), and a confirmation handler in onConfirm(). The three
 * Object fields hold different types depending on the constructor used, and each method casts them
 * back. An instance must therefore be built with arguments that match the method that will be
 * called on it. Only b() reads type; then() and onConfirm() ignore it.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.billing.BillingManager;
import app.billing.ConsumeResultHandler;
import broadcast.IntentProcessor;
import app.dialog2.LoadingDialog2;
import app.dialog2.ConfirmDialog;
import app.listeners.PurchaseListener;
import app.util3.ThreadUtil;

import analytics.AnalyticsHelper;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import listener2.PurchaseCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlbumMultiCallback
implements LoadingDialog2.Callback, com.android.billingclient.api.n_2, SuccessContinuation {

    public AlbumMultiCallback(Object object, Object object2, Object object3, int n) {
        this.type = n;
        this.arg0 = object;
        this.arg1 = object2;
        this.arg2 = object3;
    }

    /**
     * Builds the list-collecting variant. Type 2 falls to the default branch of b(), with the
     * boolean flag array in arg0, the target list in arg1 and the runnable in arg2.
     */
    public AlbumMultiCallback(List list, boolean[] blArray, Runnable runnable) {
        this.type = 2;
        this.arg1 = list;
        this.arg0 = blArray;
        this.arg2 = runnable;
    }

    public final int type;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    /**
     * For type 1, looks for the purchase whose first entry of purchase.a() equals the string in
     * arg2. It consumes that purchase if found, and otherwise calls onPurchase. Any other type
     * copies the list on success.
     */
    @Override
    public final void b(com.android.billingclient.api.i_2 result, List list) {
        int n = this.type;
        // found starts at 1 and drops to 0 only when the loop runs out of purchases without a
        // match.
        int found = 1;
        switch (n) {
            case 1: {
                BillingManager billingManager = (BillingManager)this.arg0;
                PurchaseCallback purchaseCallback = (PurchaseCallback)this.arg1;
                String string = (String)this.arg2;
                // A nonzero result.a, a null list or an empty list skips consuming and goes
                // straight to onPurchase. purchaseCallback must also implement PurchaseListener,
                // or the cast fails.
                if (result.a == 0) {
                    if (list != null && !list.isEmpty()) {
                        Iterator iterator = list.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                found = 0;
                                break;
                            }
                            Purchase purchase = (Purchase)iterator.next();
                            if (((String)((ArrayList)purchase.a()).get(0)).equals(string)) {
                                // On a match the reply is left to the ConsumeResultHandler
                                // wrapping purchaseCallback, so onPurchase is not called in this
                                // path.
                                billingManager.consumePurchase(purchase, new ConsumeResultHandler(purchaseCallback), false);
                                break;
                            }
                        }
                        if (found == 0) {
                            ((PurchaseListener)purchaseCallback).onPurchase();
                        }
                        return;
                    }
                    ((PurchaseListener)purchaseCallback).onPurchase();
                } else {
                    ((PurchaseListener)purchaseCallback).onPurchase();
                }
                return;
            }
            default: {
                List list2 = (List)this.arg1;
                boolean[] blArray = (boolean[])this.arg0;
                Runnable runnable = (Runnable)this.arg2;
                // On success the results are appended, flag[0] is set and the runnable runs. On
                // any other result.a nothing happens: the flag keeps its value and the runnable
                // does not run.
                if (result.a == 0) {
                    list2.addAll(list);
                    blArray[0] = true;
                    runnable.run();
                }
                return;
            }
        }
    }

    /**
     * Runs with the fetched token. It stores the token and, if it differs from the cached one,
     * broadcasts it as a new token.
     */
    @Override
    public final Task then(Object object) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging)this.arg0;
        String scope = (String)this.arg1;
        com.google.firebase.messaging.a_2.a_3 cachedToken = (com.google.firebase.messaging.a_2.a_3)this.arg2;
        String token = (String)object;
        com.google.firebase.messaging.a_2 store = FirebaseMessaging.c(firebaseMessaging.d);
        String keyPart = firebaseMessaging.d();
        String version = firebaseMessaging.k.a();
        // The write happens under the store's lock so concurrent updates do not interleave, and
        // commit writes synchronously before the lock is released. A null encoding writes nothing.
        synchronized (store) {
            String encoded = com.google.firebase.messaging.a_2.a_3.a(token, version, System.currentTimeMillis());
            if (encoded != null) {
                SharedPreferences.Editor editor = store.a.edit();
                editor.putString(store.a(keyPart, scope), encoded);
                editor.commit();
            }
        }
        // A token is announced only when there is no cached token or its value changed, and only
        // for the app named "[DEFAULT]". Other apps just get the token stored.
        if (cachedToken == null || !token.equals(cachedToken.a)) {
            h5.FirebaseApp app = firebaseMessaging.app;
            app.checkNotDeleted();
            if ("[DEFAULT]".equals(app.name)) {
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    StringBuilder builder = android.support.v4.media.TextHelpers.startBuilder("Invoking onNewToken for app: ");
                    h5.FirebaseApp logApp = firebaseMessaging.app;
                    logApp.checkNotDeleted();
                    Log.d("FirebaseMessaging", builder.append(logApp.name).toString());
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new IntentProcessor(firebaseMessaging.d).process(intent);
            }
        }
        // The task completes at once with the same token, so anything chained after it receives
        // the value unchanged.
        return Tasks.forResult(token);
    }

    @Override
    public final void onConfirm() {
        AlbumDetailActivity albumDetailActivity = (AlbumDetailActivity)this.arg0;
        List list = (List)this.arg1;
        ConfirmDialog dialog = (ConfirmDialog)this.arg2;
        // Logs the event with value 3.1, then hands the activity, the list and the dialog to a
        // background task built with type 2.
        AnalyticsHelper.logEventWithValue("\u7167\u7247\u626b\u63cf_\u76f8\u518c\u9875_\u66f4\u591a_\u5220\u9664", "3.1");
        ThreadUtil.runInBackground(new com.applovin.exoplayer2.b.a0_2(albumDetailActivity, list, dialog, 2));
    }
}
