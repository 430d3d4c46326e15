/*
 * Packs a type code and two captured objects so one class can stand in for several single-method
 * callbacks: player analytics events, dialog clicks, texture completion, consent form loading, an
 * event-store query, a crash-report completion and a task continuation. Only invoke, onClick and
 * onFinish read the type. The other callbacks always cast target and arg the same way, so the
 * caller must build each instance with the objects that its callback expects. Every method casts
 * the captured objects and then delegates to the owner they belong to.
 */
package com.applovin.exoplayer2.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.browser.trusted.d_2;

import com.welnolix.perfectme.view.texture.EditTextureView;
import com.applovin.exoplayer2.Player;
import com.applovin.exoplayer2.c.DecoderCounters;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.ads.ConsentForm;
import app.ads.FormListener;

import java.util.Objects;

import app.listeners.SelfieRunnable;

import transport.Encoding;
import transport.RequestTracker;

import app.util3.ActivityStateUtil;

import app.click.FaceAnimExportPanel;

import persistence.EventStore;

import app.dialog2.LoadingDialog2;
import app.dialog2.ExitConfirmDialog;
import app.dialog2.NoAlbumDialog;

import crashreport.ReportWithSessionId;
import events.TransportContext;
import app.consent.ConsentErrorLogger;
import app.consent.UserConsentManager;
import messaging.WakefulIntentSender;

public final class u_2 implements com.applovin.exoplayer2.l.ListenerSet.Event, LoadingDialog2.DismissListener, EditTextureView.BitmapListener, FormListener, EventStore.Callback, RequestTracker, Continuation {
    /**
     * invoke maps 0, 1 and 2 to video size, player commands and string payloads, and any other
     * value to decoder counters. onClick uses 5 for the no-album prompt and otherwise the export
     * panel. onFinish uses 6 for SelfieActivity and otherwise AlbumSLEditActivity.
     */
    public final int type;
    public final Object target;
    public final Object arg;

    public u_2(Object obj, Object obj2, int i) {
        this.type = i;
        this.target = obj;
        this.arg = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                AnalyticsCollector.v((AnalyticsListener.EventTime) this.target, (com.applovin.exoplayer2.m.VideoSize) this.arg, (AnalyticsListener) obj);
                break;
            case 1:
                AnalyticsCollector.u((AnalyticsListener.EventTime) this.target, (Player.Commands) this.arg, (AnalyticsListener) obj);
                break;
            case 2:
                AnalyticsCollector.c((AnalyticsListener.EventTime) this.target, (String) this.arg, (AnalyticsListener) obj);
                break;
            default:
                AnalyticsCollector.j0((AnalyticsListener.EventTime) this.target, (DecoderCounters) this.arg, (AnalyticsListener) obj);
                break;
        }
    }

    @Override
    public final void onClick() {
        switch (this.type) {
            case 5:
                MainActivity mainActivity = (MainActivity) this.target;
                LoadingDialog2 initTask = (NoAlbumDialog) this.arg;
                boolean alive = MainActivity.activityAlive;
                Objects.requireNonNull(mainActivity);
                // The dialog is dismissed first, so the permission request starts with it already
                // gone. The true flag is passed to requestScanPermission unchanged.
                initTask.dismiss();
                mainActivity.requestScanPermission(true);
                return;
            default:
                FaceAnimExportPanel faceAnimExportPanel = (FaceAnimExportPanel) this.target;
                LoadingDialog2 loadingDialog2 = (ExitConfirmDialog) this.arg;
                Objects.requireNonNull(faceAnimExportPanel);
                loadingDialog2.dismiss();
                faceAnimExportPanel.hidePanel();
                return;
        }
    }

    @Override
    public final void onFormReady(ConsentForm consentForm) {
        UserConsentManager consentManager = (UserConsentManager) this.target;
        Activity activity = (Activity) this.arg;
        // The form is stored before any check, so the manager keeps it even when the activity is
        // inactive or the user owns the lifetime plan and nothing is loaded.
        consentManager.consentForm = consentForm;
        Log.e("UserConsentManager", android.support.v4.media.TextHelpers.startBuilder("load: ").append(Thread.currentThread().getName()).toString());
        if (ActivityStateUtil.isActive(activity) && !PurchaseManager.isLifetimePlan()) {
            ConsentForm consentForm2 = consentManager.consentForm;
            // The null check on the stored field skips loading when onFormReady was handed a null
            // form.
            if (consentForm2 != null) {
                consentForm2.load(activity, ConsentErrorLogger.INSTANCE);
            }
        }
    }

    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.target;
        TransportContext envelope = (TransportContext) this.arg;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        // Without a stored id for this context, no rows can match it, so the method answers false
        // without querying.
        Long contextId = eventStore.getContextId(database, envelope);
        // Otherwise a one-row probe runs with the id as its only bind argument, so id 42 becomes
        // "42", and HAS_EVENTS turns the cursor into the Boolean result.
        return contextId == null ? Boolean.FALSE : (Boolean) EventStore.withCursor(eventStore.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}), com.applovin.exoplayer2.a0_2.HAS_EVENTS);
    }

    @Override
    public final void onFailure(Exception exc) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
        ReportWithSessionId reportWithSessionId = (ReportWithSessionId) this.arg;
        // A null exception counts as success, and the captured report becomes the task result. The
        // try variants return false instead of throwing when the task is already complete.
        if (exc != null) {
            taskCompletionSource.trySetException(exc);
        } else {
            taskCompletionSource.trySetResult(reportWithSessionId);
        }
    }

    @Override
    public final void onFinish() {
        switch (this.type) {
            case 6:
                SelfieActivity selfieActivity = (SelfieActivity) this.target;
                EditTextureView editTextureView = (EditTextureView) this.arg;
                int sessionIndex = SelfieActivity.sessionIndex;
                Objects.requireNonNull(selfieActivity);
                // The follow-up work on the texture view goes through runOnUiThread. That call
                // runs it at once when already on the UI thread and queues it otherwise.
                selfieActivity.runOnUiThread(new SelfieRunnable(selfieActivity, editTextureView, 1));
                return;
            default:
                AlbumSLEditActivity albumSLEditActivity = (AlbumSLEditActivity) this.target;
                EditTextureView editTextureView2 = (EditTextureView) this.arg;
                int faceCountLimit = AlbumSLEditActivity.faceCountLimit;
                Objects.requireNonNull(albumSLEditActivity);
                // The album editor follows the same pattern, using d_2 with kind 19 as the
                // runnable.
                albumSLEditActivity.runOnUiThread(new d_2(albumSLEditActivity, editTextureView2, 19));
                return;
        }
    }

    @Override
    public final Object then(Task task) {
        Context context = (Context) this.target;
        Intent intent = (Intent) this.arg;
        Object lock = WakefulIntentSender.lock;
        // The intent is sent again through WakefulIntentSender only when PlatformVersion.a() holds
        // and the task's Integer result equals 402. In that case the new task, continued on the
        // direct executor with RESEND_HANDED_OVER, replaces the original. In every other case the
        // original task is returned. getResult throws if the task failed.
        return PlatformVersion.a() && ((Integer) task.getResult()).intValue() == 402 ? WakefulIntentSender.send(context, intent).continueWith(androidx.privacysandbox.ads.adservices.adid.SharedExecutors.DIRECT, com.applovin.exoplayer2.c0_2.RESEND_HANDED_OVER) : task;
    }
}
