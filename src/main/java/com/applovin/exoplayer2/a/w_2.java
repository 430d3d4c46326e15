/*
 * Packs a type code and two captured objects so one class can act as a player analytics event, a
 * dialog click handler, a consent callback, a queued submit task, a task completion listener and a
 * release hook. The consent path continues in u_2: once consent info is updated, a u_2 carrying
 * the same manager and activity is created to receive the form. Each method casts the captured
 * objects to what its callback needs and delegates to them. The creating code must therefore pair
 * target and arg with the callback it registers.
 */
package com.applovin.exoplayer2.a;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.applovin.exoplayer2.PlaybackException;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.config.ShareCodeConfigUtil;
import com.google.android.gms.internal.consent_sdk.zzc;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.applovin.exoplayer2.a.ConsentFormCallbacks;

import java.util.Objects;

import app.messaging.IntentHandlerService;

import listener2.Releasable;

import upload.AppConfig;

import app.dialog2.LoadingDialog2;
import app.consent.ConsentErrorLogger;
import app.dialog2.ExitConfirmDialog;
import app.dialog2.ExitConfirmDialog2;
import app.click.FaceAnimExportController;
import app.listeners.IvCodeImportCallback;
import app.consent.UserConsentManager;
import sync.TaskQueue;

/**
 * The type code picks the branch. invoke uses 0 to 2 or the default, and onClick uses 4, 5, 7 or
 * the default. The remaining callbacks ignore the type.
 */
public final class w_2 implements com.applovin.exoplayer2.l.ListenerSet.Event, ConsentErrorLogger.Callback, LoadingDialog2.DismissListener, Releasable, ConsentFormCallbacks, TaskQueue.Task2, OnCompleteListener {
    public final int type;
    /**
     * Holds the owner the callback acts on, depending on the callback: an analytics event time, an
     * activity, a controller, the consent manager, the app config or the intent service. Each
     * method casts it, so a mismatched object surfaces as ClassCastException at call time.
     */
    public final Object target;
    /**
     * Holds the payload that goes with target, such as a dialog, a share code, an intent, a view
     * or an iterable to submit.
     */
    public final Object arg;

    public w_2(Object obj, Object obj2, int i) {
        this.type = i;
        this.target = obj;
        this.arg = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                AnalyticsCollector.g0((AnalyticsListener.EventTime) this.target, (PlaybackException) this.arg, (AnalyticsListener) obj);
                return;
            case 1:
                AnalyticsCollector.o((AnalyticsListener.EventTime) this.target, (Exception) this.arg, (AnalyticsListener) obj);
                return;
            case 2:
                AnalyticsCollector.d0((AnalyticsListener.EventTime) this.target, (com.applovin.exoplayer2.g.Metadata) this.arg, (AnalyticsListener) obj);
                return;
            default:
                // Any other type, including 3, casts arg to DecoderCounters.
                AnalyticsCollector.s((AnalyticsListener.EventTime) this.target, (com.applovin.exoplayer2.c.DecoderCounters) this.arg, (AnalyticsListener) obj);
                return;
        }
    }

    @Override
    public final void onClick() {
        switch (this.type) {
            case 4:
                // The clipboard code's albums are imported (UiCallbackTask 6): the code counts as
                // used, so a later import of it asks first.
                ShareCodeConfigUtil.markShareCodeUsed((String) this.arg);
                return;
            case 7:
                // The typed code's albums are imported (UiCallbackTask 8): the code counts as used
                // and the import screen closes.
                ShareCodeConfigUtil.markShareCodeUsed((String) this.arg);
                ((IvCodeImportCallback) this.target).activity.finish();
                return;
            case 5:
                EnhanceEditActivity enhanceEditActivity = (EnhanceEditActivity) this.target;
                LoadingDialog2 exitConfirmDialog2 = (LoadingDialog2) this.arg;
                int pendingCount = EnhanceEditActivity.DEFAULT_MODE;
                Objects.requireNonNull(enhanceEditActivity);
                // The confirmation is dismissed before onBackConfirmed runs with true, so the
                // dialog is gone by the time the activity handles the confirmed back action.
                exitConfirmDialog2.dismiss();
                enhanceEditActivity.onBackConfirmed(true);
                return;
            default:
                FaceAnimExportController faceAnimExportController = (FaceAnimExportController) this.target;
                LoadingDialog2 loadingDialog2 = (ExitConfirmDialog) this.arg;
                Objects.requireNonNull(faceAnimExportController);
                loadingDialog2.dismiss();
                // Dismissing first and then hiding the panel closes both the dialog and the export
                // panel without starting an export.
                faceAnimExportController.hidePanel();
                return;
        }
    }

    @Override
    public final Object execute() {
        AppConfig appConfig = (AppConfig) this.target;
        Iterable iterable = (Iterable) this.arg;
        // The whole iterable goes to the backend in one submit. The task has no result, so it
        // returns null.
        appConfig.backend.submit(iterable);
        return null;
    }

    @Override
    public final void onConsentInfoUpdated() {
        UserConsentManager consentManager = (UserConsentManager) this.target;
        Activity activity = (Activity) this.arg;
        Objects.requireNonNull(consentManager);
        // The status is read twice, once for this log line and once for the check below.
        Log.e("UserConsentManager", "initConsentForm: " + consentManager.consentInfo.getStatus());
        // A form is requested only when the status equals 2. The u_2 built with type 9 receives it
        // in onFormReady, which ignores the type and stores the form on this manager before
        // loading it for this activity.
        if (consentManager.consentInfo.getStatus() == 2) {
            u_2 formLoader = new u_2(consentManager, activity, 9);
            zzc.a(activity).c().b(formLoader);
        }
    }

    @Override
    public final void onComplete(Task task) {
        IntentHandlerService intentHandler = (IntentHandlerService) this.target;
        Intent intent = (Intent) this.arg;
        int pendingCount = IntentHandlerService.pendingCount;
        // The intent is handled whatever the task's outcome, because the task itself is never
        // read.
        intentHandler.handleIntent(intent);
    }

    /** The video view was stopped (kind 6, FaceAnimFinishClickListener2): the FaceAnimFinish step runs. */
    @Override
    public final void release() {
        onDismissed();
    }

    @Override
    public final void onDismissed() {
        FaceAnimFinishActivity faceAnimFinishActivity = (FaceAnimFinishActivity) this.target;
        View view = (View) this.arg;
        int instanceCount = FaceAnimFinishActivity.instanceCount;
        // No UI work is posted to a destroyed or finishing activity, so the runnable never touches
        // a view of a screen that is going away.
        if (faceAnimFinishActivity.isDestroyed() || faceAnimFinishActivity.isFinishing()) {
            return;
        }
        // Otherwise c0_2 with kind 15 runs on the UI thread with the activity and view.
        faceAnimFinishActivity.runOnUiThread(new com.applovin.exoplayer2.b.c0_2(faceAnimFinishActivity, view, 15));
    }
}
