/*
 * Bundles two captured objects and a variant behind eight callback interfaces, and most methods
 * cast the fields to their own types. invoke picks one of three analytics methods by variant.
 * onComplete, which run and release also call, picks a UI step for variant 3, variant 4 or any
 * other value. apply loads a batch of stored events for a transport context, tops it up from other
 * priorities and attaches metadata. execute asks a scheduler's store for pending events,
 * onProductDetailsResponse caches prices and onConfirm resets a selfie panel.
 */
package com.applovin.exoplayer2.a;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.android.billingclient.api.i_2;
import com.applovin.exoplayer2.MediaMetadata;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.model.SelfieParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import app.event.EventType;

import app.util3.MmkvPrefs;

import listener2.Releasable;

import app.scheduling.config.BackendScheduler;

import app.dispatch4.PendingTaskRunnable;

import persistence.EventRecord;
import persistence.EventStore;
import persistence.StoredEvent;

import events.Event;
import events.TransportContext;

import app.dialog.base.BaseDialog;
import app.dialog2.LoadingDialog2;
import app.dialog2.ExitConfirmDialog;
import app.dialog2.ProgressDialogHolder;

import app.billing.ProductDetailsCallback;
import app.billing.ProductInfo;

import sync.TaskQueue;

public final class q_2 implements Runnable, com.applovin.exoplayer2.l.ListenerSet.Event, Releasable, BaseDialog.Callback,
        ProductDetailsCallback, TaskQueue.Task, EventStore.Function, callbacks.CompleteCallback {
    public final int variant;
    public final Object first;
    public final Object second;

    public q_2(Object obj, Object obj2, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        // Only variants 0 and 1 are matched explicitly; any other value goes to
        // AnalyticsCollector.h0, with second cast to MediaLoadData.
        switch (this.variant) {
            case 0:
                AnalyticsCollector.V((AnalyticsListener.EventTime) this.first, (MediaMetadata) this.second, (AnalyticsListener) obj);
                return;
            case 1:
                AnalyticsCollector.x((AnalyticsListener.EventTime) this.first, (Exception) this.second, (AnalyticsListener) obj);
                return;
            default:
                AnalyticsCollector.h0((AnalyticsListener.EventTime) this.first, (com.applovin.exoplayer2.h.MediaLoadData) this.second, (AnalyticsListener) obj);
                return;
        }
    }

    @Override
    public final void onProductDetailsResponse(com.android.billingclient.api.BillingResult result, List list) {
        String str = (String) this.first;
        PurchaseManager.PurchaseCallback purchaseCallback = (PurchaseManager.PurchaseCallback) this.second;
        boolean z = false;
        // Response code 0 means success; on any other code nothing is cached, but the callback is
        // still called with false.
        if (result.a == 0) {
            z = true;
        }
        if (z) {
            for (ProductInfo productInfo : (ArrayList<ProductInfo>) list) {
                // Each product's price is stored under its product id; for subscriptions the trial
                // period is also stored under the id plus "_free_trial", e.g. "pro_month" becomes
                // "pro_month_free_trial".
                MmkvPrefs.putString2(productInfo.productId, productInfo.price);
                if ("subs".equals(str)) {
                    String productId = productInfo.productId;
                    String freeTrialPeriod = productInfo.freeTrialPeriod;
                    MmkvPrefs.putString2(productId + "_free_trial", freeTrialPeriod);
                }
            }
        }
        // A null callback is allowed and is simply skipped.
        if (purchaseCallback != null) {
            purchaseCallback.onResult2(z);
        }
    }

    /** Posted to a view (kind 4, the finish screen's video view): the kind's step runs, as onComplete does. */
    @Override
    public final void run() {
        onComplete();
    }

    /** The video view was stopped or released: the kind's step runs, as onComplete does. */
    @Override
    public final void release() {
        onComplete();
    }

    @Override
    public final void onComplete() {
        // Every branch defers its UI work: variant 3 and the default post to a binding's container
        // view, while variant 4 runs on the UI thread only if the finish activity is still alive.
        switch (this.variant) {
            case 3: {
                AlbumFaChooseActivity albumFaChooseActivity = (AlbumFaChooseActivity) this.first;
                String str = (String) this.second;
                albumFaChooseActivity.binding.container.post(new com.applovin.exoplayer2.b.c0_2(albumFaChooseActivity, str, 28));
                return;
            }
            case 4: {
                AlbumFaFinishActivity albumFaFinishActivity = (AlbumFaFinishActivity) this.first;
                View view = (View) this.second;
                // A destroyed or finishing activity skips the UI step silently, and nothing is
                // queued for later.
                if (!albumFaFinishActivity.isDestroyed() && !albumFaFinishActivity.isFinishing()) {
                    albumFaFinishActivity.runOnUiThread(new androidx.browser.trusted.d_2(albumFaFinishActivity, view, 18));
                    return;
                }
                return;
            }
            default: {
                ProgressDialogHolder progressDialogHolder = (ProgressDialogHolder) this.first;
                String str2 = (String) this.second;
                progressDialogHolder.binding.container.post(new PendingTaskRunnable(progressDialogHolder, str2, 1));
                return;
            }
        }
    }

    @Override
    public final Object apply(Object obj) {
        EventStore store = (EventStore) this.first;
        TransportContext context = (TransportContext) this.second;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        // Events of the context's own priority are loaded first, up to the full batch size.
        List<EventRecord> events = store.loadEvents(sQLiteDatabase, context, store.config.getLoadBatchSize());
        // Fill the remaining batch with events of the other priorities.
        for (EventType priority : EventType.values()) {
            if (priority != context.getPriority()) {
                // Example: a batch size of 200 with 150 events loaded leaves 50 for the next
                // priority; once the count reaches zero, the loop stops early.
                int remaining = store.config.getLoadBatchSize() - events.size();
                if (remaining <= 0) {
                    break;
                }
                events.addAll(store.loadEvents(sQLiteDatabase, context.withPriority(priority), remaining));
            }
        }
        HashMap hashMap = new HashMap();
        StringBuilder builder = new StringBuilder("event_id IN (");
        // Builds a comma-separated id list, e.g. ids 3, 7 and 9 give event_id IN (3,7,9); no comma
        // is added after the last id.
        for (int i = 0; i < events.size(); i++) {
            builder.append(events.get(i).getId());
            if (i < events.size() - 1) {
                builder.append(',');
            }
        }
        builder.append(')');
        // The metadata rows are handed, with hashMap, to a cursor handler; the loop below reads
        // hashMap as a map from event id to a set of EventStore.Metadata.
        EventStore.withCursor(sQLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, builder.toString(), null, null, null, null), new com.applovin.exoplayer2.i.n_2(hashMap, 19));
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            EventRecord eventRecord = (EventRecord) listIterator.next();
            // Events without metadata stay as loaded; the others are rebuilt with their metadata
            // added and replaced in place, so the list keeps its order.
            if (hashMap.containsKey(eventRecord.getId())) {
                Event.Builder eventBuilder = eventRecord.getEvent().toBuilder();
                for (EventStore.Metadata metadata : (Set<EventStore.Metadata>) hashMap.get(eventRecord.getId())) {
                    eventBuilder.addMetadata(metadata.key, metadata.value);
                }
                listIterator.set(new StoredEvent(eventRecord.getId(), eventRecord.getContext(), eventBuilder.build()));
            }
        }
        // The returned list is the one from loadEvents, changed in place.
        return events;
    }

    @Override
    public final Object execute() {
        BackendScheduler backendScheduler = (BackendScheduler) this.first;
        TransportContext context = (TransportContext) this.second;
        // As a TaskQueue task, it returns the store's pending lookup for the context as the task
        // result.
        return backendScheduler.store.findPending(context);
    }

    @Override
    public final void onConfirm() {
        AlbumSLEditActivity.SelfiePanelListener listener = (AlbumSLEditActivity.SelfiePanelListener) this.first;
        LoadingDialog2 exitConfirmDialog = (ExitConfirmDialog) this.second;
        // The dialog is dismissed first. The panel is then reset in this order: selfie parameters
        // are replaced with a fresh SelfieParam, AI correction is turned off, the free trial is
        // marked, the values are refreshed and the parameters are applied.
        exitConfirmDialog.dismiss();
        listener.activity.faceInfo.selfieParam = new SelfieParam();
        AlbumSLEditActivity albumSLEditActivity = listener.activity;
        albumSLEditActivity.faceInfo.isAiCorrection = false;
        albumSLEditActivity.markFreeTrial();
        listener.activity.getBeautyPanel().refreshValues();
        listener.activity.applyBeautyParams();
    }
}
