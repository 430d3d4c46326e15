/*
 * Bundles two captured values with an integer selector so that one object can act as any of
 * several unrelated callbacks: a future resolver, listener-set events, a dialog confirm listener,
 * a task continuation, a consume-result listener and a purchase callback. Each callback method
 * casts first and second to the types it expects and passes them on. Only invoke(Object) and
 * onConfirm branch on kind; the other methods ignore it. The caller must store values whose types
 * match the callback it registers this object as, because nothing checks them before the casts.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import android.util.Log;

import androidx.browser.trusted.d_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.android.billingclient.api.i_2;
import com.android.billingclient.api.k_2;
import com.applovin.exoplayer2.Player;
import com.applovin.exoplayer2.c.DecoderCounters;
import com.applovin.exoplayer2.l.FlagSet;
import com.applovin.exoplayer2.l.ListenerSet;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.model.SelfieParam;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import coroutines.PendingResult;
import app.dialog.base.BaseDialog;
import app.dialog2.ExitConfirmDialog;
import app.dialog2.LoadingDialog2;
import requests.RequestTracker;
import app.util3.ThreadPool;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Holds two captured values and forwards to one of several callbacks; {@code kind} selects the variant.
 */
public final class a_2 implements CallbackToFutureAdapter.Resolver, ListenerSet.IterationFinishedEvent, ListenerSet.Event, BaseDialog.ConfirmListener, k_2, PurchaseManager.PurchaseCallback, Continuation {
    /**
     * In invoke(Object), 2 picks its own branch and every other value takes the default. In
     * onConfirm, 4 and 8 pick branches and every other value takes the video face reset.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The two values are stored in first and second, in order, whatever callback is later used.
     */
    public a_2(Object obj, Object obj2, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The captured pending result, the second value and the completer are passed straight
        // through, and that call's return value is handed back unchanged to the adapter.
        return CoroutineAdapterKt.a((PendingResult) this.first, this.second, completer);
    }

    @Override // com.applovin.exoplayer2.l.ListenerSet.Event
    public final void invoke(Object obj) {
        // The casts of first and second only hold when kind matches what the caller stored.
        switch (this.kind) {
            case 2:
                com.applovin.exoplayer2.a.AnalyticsCollector.R((com.applovin.exoplayer2.a.AnalyticsListener.EventTime) this.first, (DecoderCounters) this.second,
                        (com.applovin.exoplayer2.a.AnalyticsListener) obj);
                return;
            // Every kind other than 2 lands here, so second must be a String or the cast throws
            // ClassCastException.
            default:
                com.applovin.exoplayer2.a.AnalyticsCollector.E((com.applovin.exoplayer2.a.AnalyticsListener.EventTime) this.first, (String) this.second,
                        (com.applovin.exoplayer2.a.AnalyticsListener) obj);
                return;
        }
    }

    @Override // com.applovin.exoplayer2.l.ListenerSet.IterationFinishedEvent
    public final void invoke(Object obj, FlagSet flags) {
        // kind is not consulted here: first must be the collector and second the player.
        com.applovin.exoplayer2.a.AnalyticsCollector.M((com.applovin.exoplayer2.a.AnalyticsCollector) this.first, (Player) this.second,
                (com.applovin.exoplayer2.a.AnalyticsListener) obj, flags);
    }

    @Override // app.dialog.base.BaseDialog.ConfirmListener
    public final void onConfirm() {
        switch (this.kind) {
            case 4: {
                MainActivity mainActivity = (MainActivity) this.first;
                LoadingDialog2 loadingDialog = (LoadingDialog2) this.second;
                // The activity and loading dialog are handed to ThreadPool.runInBackground, so the
                // confirm handler itself returns at once.
                ThreadPool.runInBackground(new d_2(mainActivity, loadingDialog, 9));
                return;
            }
            case 8: {
                BeautyEditActivity.ResetListener listener = (BeautyEditActivity.ResetListener) this.first;
                ExitConfirmDialog exitConfirmDialog = (ExitConfirmDialog) this.second;
                // The order is: dismiss the dialog, replace the selfie parameters with a fresh
                // SelfieParam, clear the AI-correction flag, re-apply, and only then refresh the
                // action panel so it shows the reset values.
                exitConfirmDialog.dismiss();
                listener.outer.faceInfo.selfieParam = new SelfieParam();
                BeautyEditActivity activity = listener.outer;
                activity.faceInfo.isAiCorrection = false;
                activity.applySelfieParam();
                listener.outer.getActionPanel().refreshValues();
                return;
            }
            // Reached for every kind other than 4 and 8, so first must be a
            // VideoEditActivity.FaceListener.
            default: {
                VideoEditActivity.FaceListener listener = (VideoEditActivity.FaceListener) this.first;
                ExitConfirmDialog exitConfirmDialog = (ExitConfirmDialog) this.second;
                exitConfirmDialog.dismiss();
                listener.activity.faceParams.resetToDefault();
                listener.activity.applyFaceEdit();
                listener.activity.getFacePanel().updateViews();
                return;
            }
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        RequestTracker tracker = (RequestTracker) this.first;
        String key = (String) this.second;
        // Locking on the tracker serialises this removal with any other code that synchronizes on
        // the same tracker and touches pending.
        synchronized (tracker) {
            tracker.pending.remove(key);
        }
        // The same task is returned, so the result or failure passes through unchanged and the
        // only effect is dropping the key.
        return task;
    }

    @Override // com.android.billingclient.api.k_2
    public final void a(i_2 result, String str) {
        List list = (List) this.first;
        CountDownLatch countDownLatch = (CountDownLatch) this.second;
        Log.e("BillingManager", "consume result: " + result.a + ", s: " + str);
        // The result is added before the latch counts down, so a thread released by the latch
        // finds it in the list.
        list.add(result);
        countDownLatch.countDown();
    }

    @Override // com.velnoza.enhancefox.manager.PurchaseManager.PurchaseCallback
    public final void onResult2(boolean success) {
        PurchaseManager.PurchaseCallback callback = (PurchaseManager.PurchaseCallback) this.first;
        List list = (List) this.second;
        // success is not read: in-app purchases are always queried again, and the callback and
        // list are passed on with selector 5.
        PurchaseManager.queryPurchases("inapp", PurchaseManager.IN_APP_SKUS, new com.applovin.exoplayer2.a.v_2(callback, list, 5));
    }
}
