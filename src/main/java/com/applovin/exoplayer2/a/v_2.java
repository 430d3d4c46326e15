/*
 * Packs a type code and two captured objects so one class can serve as several callbacks: player
 * analytics events, dialog clicks, queued transport tasks, a purchase check, a metadata result,
 * and a dispatcher that fans one result out to two listeners. invoke, execute and onClick choose
 * their work by type, while storeResult, onResult and onResult2 always use the same casts. Each
 * method casts the captured objects and hands off to them, so the constructing code decides which
 * objects sit in target and arg.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.PlaybackParameters;
import com.applovin.exoplayer2.c.DecoderCounters;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.model.SelfieParam;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import app.click.FaceAnimExportController;
import app.click.FaceAnimExportPanel;

import upload.AppConfig;

import app.dialog2.LoadingDialog2;
import app.dialog2.ExitConfirmDialog;
import app.media.MediaMetadata;
import app.media.MmdManager;
import sync.TaskQueue;
import dispatch.DispatchResult;
import dispatch.ResultDispatcher;
import runtime.ListenerRegistry;
import events.TransportContext;
import metrics.LogEventDropped;
import analytics.AnalyticsHelper;

public final class v_2 implements com.applovin.exoplayer2.l.ListenerSet.Event, LoadingDialog2.DismissListener, PurchaseManager.PurchaseCallback, TaskQueue.Task2, ResultDispatcher.Listener, MmdManager.MetadataCallback {
    public final int type;
    public final Object target;
    public final Object arg;

    public v_2(Object obj, Object obj2, int i) {
        this.type = i;
        this.target = obj;
        this.arg = obj2;
    }

    public final void storeResult(MediaMetadata mediaMetadata) {
        MediaMetadata[] mediaMetadataArr = (MediaMetadata[]) this.target;
        CountDownLatch countDownLatch = (CountDownLatch) this.arg;
        // The slot is filled before countDown, so a thread waiting on the latch reads the metadata
        // once await returns. The array needs at least one element.
        mediaMetadataArr[0] = mediaMetadata;
        countDownLatch.countDown();
    }

    @Override
    public final Object execute() {
        switch (this.type) {
            case 6:
                AppConfig appConfig = (AppConfig) this.target;
                TransportContext envelope = (TransportContext) this.arg;
                // Type 6 returns the backend's stored events for the captured context as the task
                // result.
                return appConfig.backend.loadEvents(envelope);
            default:
                AppConfig appConfig2 = (AppConfig) this.target;
                Map map = (Map) this.arg;
                Objects.requireNonNull(appConfig2);
                // Each entry pairs a log source name with its dropped count. For example, {"src" →
                // 3} records 3 events dropped as INVALID_PAYLOD for "src". An empty map records
                // nothing, and the task returns null in both cases.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    appConfig2.metricsRecorder.recordDropped(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    @Override
    public final void onResult(DispatchResult result) {
        ResultDispatcher.Listener first = (ResultDispatcher.Listener) this.target;
        ResultDispatcher.Listener second = (ResultDispatcher.Listener) this.arg;
        int count = ListenerRegistry.count;
        // Both listeners get the same result, first and then second. An exception thrown by the
        // first stops the second from being called.
        first.onResult(result);
        second.onResult(result);
    }

    @Override
    public final void onClick() {
        switch (this.type) {
            case 2:
                SelfieActivity.PanelListener panelListener = (SelfieActivity.PanelListener) this.target;
                LoadingDialog2 loadingDialog2 = (ExitConfirmDialog) this.arg;
                Objects.requireNonNull(panelListener);
                loadingDialog2.dismiss();
                // A fresh SelfieParam replaces the current values and AI correction is cleared
                // before refreshProState, so the pro state is worked out from the reset face info.
                // The panel then shows the reset values and applyBeautyParams renders them.
                panelListener.owner.faceInfo.selfieParam = new SelfieParam();
                SelfieActivity selfieActivity = panelListener.owner;
                selfieActivity.faceInfo.isAiCorrection = false;
                selfieActivity.refreshProState();
                panelListener.owner.getBeautyPanel().refreshValues();
                panelListener.owner.applyBeautyParams();
                return;
            case 3:
                FaceAnimExportController faceAnimExportController = (FaceAnimExportController) this.target;
                LoadingDialog2 loadingDialog22 = (ExitConfirmDialog) this.arg;
                Objects.requireNonNull(faceAnimExportController);
                loadingDialog22.dismiss();
                // The export is cancelled before the screen is left, then the back action runs and
                // the event is logged. The default branch does the same for the export panel.
                faceAnimExportController.cancelExport();
                faceAnimExportController.activity.onBackPressed();
                AnalyticsHelper.logEventWithValue("FA编辑页_图像处理中_返回", "2.7");
                return;
            default:
                FaceAnimExportPanel faceAnimExportPanel = (FaceAnimExportPanel) this.target;
                LoadingDialog2 loadingDialog23 = (ExitConfirmDialog) this.arg;
                Objects.requireNonNull(faceAnimExportPanel);
                loadingDialog23.dismiss();
                faceAnimExportPanel.cancelExport();
                faceAnimExportPanel.activity.onBackPressed();
                AnalyticsHelper.logEventWithValue("FA编辑页_图像处理中_返回", "2.7");
                return;
        }
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                AnalyticsCollector.G((AnalyticsListener.EventTime) this.target, (DecoderCounters) this.arg, (AnalyticsListener) obj);
                return;
            default:
                // Any type other than 0 is treated as a playback-parameters event.
                AnalyticsCollector.k((AnalyticsListener.EventTime) this.target, (PlaybackParameters) this.arg, (AnalyticsListener) obj);
                return;
        }
    }

    @Override
    public final void onResult2(boolean z) {
        ((PurchaseManager.PurchaseCallback) this.target).onResult2(PurchaseManager.allSkusOwned((List) this.arg));
    }
}
