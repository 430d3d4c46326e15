/*
 * Adapts one small object to many listener interfaces, so callers can pass a callback without a
 * separate class for each. Each instance holds a target and a type. Each callback casts the target
 * to the one class it expects and forwards to it. The type field only picks a branch in apply,
 * receive and onConfirm, which more than one interface shares; every other callback ignores it. A
 * relay must be built with a target of the class its callback casts to, or the callback throws
 * ClassCastException.
 */
package app.beauty;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.welnolix.perfectme.view.texture.EditTextureView;
import com.applovin.exoplayer2.l.ListenerSet;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditRunnable;
import com.velnoza.enhancefox.activity.album.AlbumGalleryActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.album.SwitchTaskRunnable;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.adapter.TemplateAdapter;
import com.velnoza.enhancefox.fragment.GalleryFragment;
import com.velnoza.enhancefox.manager.CensorConfig;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.BaiduCensorService;
import com.velnoza.enhancefox.server.NoticeConfigFetcher;
import com.velnoza.enhancefox.server.response.ImageCensorConfigResponse;
import com.velnoza.enhancefox.view.ObservableScrollView;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.detect.video.DetectorManager;
import com.prilaren.prettyo.model.EditStatus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import analytics.AnalyticsHelper;
import app.billing.ProductDetailsCallback;
import app.billing.ProductInfo;
import app.click.FaceAnimExportPanel;
import app.AppContext;
import app.dialog2.LoadingDialog3;
import app.dialog2.LoadingDialog4;
import app.editor.EditParams;
import app.enhance.dialog.PreProcessTipsDialog;
import app.listeners.ActivityTaskRunnable;
import app.listeners.PurchaseProTask;
import app.listeners.SelfieResultTask;
import app.render2.VideoFilter;
import app.util2.ThreadUtils;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;
import app.util3.ToonBitmapCache;
import cct.CctTransportBackend;
import cct.model.LogResponse;
import cct.model.LogResponseImpl;
import concurrency.TaskUtils;
import crypto.ResponseCipher;
import media.yuv.YuvDecoder;
import deferred.Deferred;
import deferred.DeferredHandler;
import deferred.EmptyProvider;
import edit.detect.EditDetectModule;
import encoding.EncodingException;
import history.FaceEditor;
import face.FaceRectView;
import filter3.GLFilter;
import listener2.ValueReceiver;
import logging.Logging;
import metrics.LogEventDropped;
import app.dispatch.ProgressListener;
import provider.OptionalProvider;
import editor.history.MaskStep;
import editor.history.BitmapStep;
import transport.Encoding;
import store.EventCleaner;
import store.SQLiteEventStore;
import sync.TaskQueue;
import video.edit.FaceEditModule;
import frame.sync.FrameSynchronizer;

public final class EventRelay implements GLFilter.OnFinishListener, ListenerSet.Event, PreProcessTipsDialog.Listener, EnhanceVideoView.PlaybackFinishedCallback, EnhanceVideoActivity.ResultCallback, ValueReceiver, PurchaseManager.PurchaseCallback, EditTextureView.FinishListener, TemplateAdapter.TemplateClickListener, ToonBitmapCache.ToonCallback, AlbumADEditActivity.EditCallback, GalleryFragment.PageListener, ShareCodeManager.MissingPathsListener, LoadingDialog3.Callback, LoadingDialog4.Callback, NoticeConfigFetcher.ResultCallback, ObservableScrollView.ScrollListener, TaskQueue.Task2, SQLiteEventStore.Function, Deferred, Continuation, DetectorManager.FinishListener, FaceRectView.OnRectSelectListener, ProgressListener, FrameSynchronizer.SyncListener, YuvDecoder.FrameCallback {
    /**
     * Selects the branch in shared callbacks: 20 in apply sends an HTTP request, 6 in receive sets
     * the mute state, 2 in onConfirm starts colorizing; any other value takes the default branch.
     */
    public final int type;
    /**
     * The object each callback acts on; its class depends on the callback the relay is handed to.
     */
    public final Object target;

    @Override
    public final void onStepCancelled() {
        // The compare button state is read from currentOp before it is cleared at the end, so
        // currentOp must not be nulled earlier.
        RemovalPanelControl panel = (RemovalPanelControl) target;
        // One pending operation is counted off, and the panel is marked to dismiss.
        panel.opCount--;
        panel.dismissPending = true;
        BitmapStep step = panel.currentOp;
        if (step != null) {
            // A mask step shows the apply view selected according to its enabled flag; any other
            // step shows it unselected.
            if (step instanceof MaskStep) {
                panel.applyView.setVisibility(View.VISIBLE);
                panel.applyView.setSelected(((MaskStep) panel.currentOp).enabled);
            } else {
                panel.applyView.setVisibility(View.VISIBLE);
                panel.applyView.setSelected(false);
            }
        }
        panel.inpaintIdle.booleanValue();
        panel.currentOp = null;
    }

    public final void onPurchasesUpdated(com.android.billingclient.api.i_2 billingResult, List list) {
        // Does nothing when no callback is set; otherwise each details entry is wrapped in a
        // ProductInfo, keeping list order, and passed on together with billingResult.
        ProductDetailsCallback callback = (ProductDetailsCallback) target;
        if (callback != null) {
            ArrayList<ProductInfo> products = new ArrayList<>();
            for (com.android.billingclient.api.l_2 details : (List<com.android.billingclient.api.l_2>) list) {
                products.add(new ProductInfo(details));
            }
            callback.onProductDetailsResponse(billingResult, products);
        }
    }

    /**
     * Returns the screen to its stopped state: replay enabled, play disabled, cover shown, and
     * time text reset to the full duration. The video container is INVISIBLE, so it keeps its
     * layout space.
     */
    @Override
    public final void onFinished() {
        EhVideoResultActivity activity = (EhVideoResultActivity) target;
        // The video view is hidden, not removed, and the result view is shown over the space it
        // leaves.
        activity.binding.playButton.setEnabled(false);
        activity.binding.playIcon.setEnabled(true);
        activity.binding.loadingView.setVisibility(View.INVISIBLE);
        activity.playing = false;
        activity.binding.resultView.setVisibility(View.VISIBLE);
        activity.binding.videoView.setVisibility(View.INVISIBLE);
        activity.binding.timeText.setText(activity.durationText);
    }

    @Override
    public final Object apply(Object obj) {
        try {
            // Any Throwable, including checked IO exceptions, leaves through rethrow unchanged, so
            // the method doesn't need to declare them.
            switch (this.type) {
                case 20: {
                    CctTransportBackend backend = (CctTransportBackend) this.target;
                    CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest) obj;
                    Objects.requireNonNull(backend);
                    Logging.log("Making request to: %s", request.url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    // A connect timeout of 30 s is fixed, while the read timeout comes from the
                    // backend. Redirects are not followed automatically; they are returned to the
                    // caller below.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String str = request.apiKey;
                    // The API key header is sent only when the request carries a key.
                    if (str != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
                    }
                    try {
                        // The body is gzip-compressed JSON. try-with-resources closes the gzip
                        // stream before getResponseCode runs, so the gzip trailer is written
                        // before the response is read.
                        try (OutputStream outputStream = httpURLConnection.getOutputStream();
                             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
                            backend.dataEncoder.encode(request.requestBody, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                        }
                    } catch (ConnectException | UnknownHostException e) {
                        Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new CctTransportBackend.HttpResponse(500, null, 0L);
                    } catch (EncodingException | IOException e2) {
                        Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
                        return new CctTransportBackend.HttpResponse(400, null, 0L);
                    }
                    int responseCode = httpURLConnection.getResponseCode();
                    Logging.log("Status Code: %d", responseCode);
                    Logging.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
                    Logging.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
                    // A 301, 302 or 307 returns the Location header as the redirect URL. Any other
                    // non-200 code returns only the code.
                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                        if (responseCode != 200) {
                            return new CctTransportBackend.HttpResponse(responseCode, null, 0L);
                        }
                        CctTransportBackend.HttpResponse response;
                        // A 200 body is gunzipped only when the server marks it with gzip
                        // Content-Encoding. The nextRequestWaitMillis field parsed from the JSON
                        // becomes the response's wait time.
                        try (InputStream inputStream = httpURLConnection.getInputStream();
                             InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                            response = new CctTransportBackend.HttpResponse(responseCode, null, ((LogResponseImpl) LogResponse.fromJson(new BufferedReader(new InputStreamReader(gZIPInputStream)))).nextRequestWaitMillis);
                        }
                        return response;
                    }
                    String headerField = httpURLConnection.getHeaderField("Location");
                    return new CctTransportBackend.HttpResponse(responseCode, new URL(headerField), 0L);
                }
                default: {
                    // Each cursor row records a dropped event for the maximum-retries reason,
                    // using the int in column 0 and the string in column 1. An empty cursor
                    // records nothing.
                    SQLiteEventStore eventStore = (SQLiteEventStore) this.target;
                    Cursor cursor = (Cursor) obj;
                    Encoding encoding = SQLiteEventStore.DEFAULT_ENCODING;
                    Objects.requireNonNull(eventStore);
                    while (cursor.moveToNext()) {
                        int i = cursor.getInt(0);
                        eventStore.recordLogEventDropped(i, LogEventDropped.Reason.MAX_RETRIES_REACHED, cursor.getString(1));
                    }
                    return null;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final void onDone() {
        AlbumADEditActivity activity = (AlbumADEditActivity) target;
        int i = AlbumADEditActivity.REQUEST_CODE;
        // The runnable is posted to the main thread only while the activity is neither finishing
        // nor destroyed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ThreadUtil.postToMain(new AlbumADEditRunnable(activity, 2));
        }
    }

    @Override
    public final void onRectSelected(int i) {
        FaceEditModule module = (FaceEditModule) target;
        // Each selection increments module.index, and the delayed task gets the new value.
        int face = ++module.index;
        ThreadUtils.postDelayed(new ActivityTaskRunnable(module, face, 8), 10L);
        // A negative index, or a face that is already selected, only updates the face region and
        // leaves playback and parameters alone.
        if (i < 0 || EditStatus.selectedFace == i) {
            module.selectFaceRegion(i);
            return;
        }
        module.activity.setPlayingState(false);
        module.segment = null;
        module.activity.getSizeOverlay().setSelectRect(i);
        VideoEditActivity videoEditActivity = module.activity;
        Objects.requireNonNull(videoEditActivity);
        // Before switching faces, an undo step is recorded for the old face from its snapshot and
        // current params. The snapshot is then retaken from the new face's params, so the next
        // switch records only changes made to that face.
        if (EditStatus.selectedFace != i) {
            FaceEditor.instance.recordStep(EditStatus.selectedFace, videoEditActivity.faceSnapshot, new EditParams(videoEditActivity.faceParams));
            videoEditActivity.selectFace(i);
            videoEditActivity.faceSnapshot = new EditParams(videoEditActivity.faceParams);
        }
        module.activity.getFacePanel().syncParams();
        module.selectFaceRegion(i);
    }

    /** A failed config fetch keeps the censor settings already held. */
    @Override
    public final void onError() {
    }

    @Override
    public final void onConfigLoaded(Object obj) {
        CensorConfig config = (CensorConfig) target;
        ImageCensorConfigResponse imageCensorConfigResponse = (ImageCensorConfigResponse) obj;
        Objects.requireNonNull(config);
        String appId = imageCensorConfigResponse.appId;
        // The API key and secret key arrive encrypted and are decrypted with AppContext.cipherKey
        // before they are compared with the held values.
        String apiKey = ResponseCipher.decrypt(imageCensorConfigResponse.apiKey, AppContext.cipherKey);
        String secretKey = ResponseCipher.decrypt(imageCensorConfigResponse.secretKey, AppContext.cipherKey);
        // changed tracks the app id and API key. reset starts true because a changed secret key
        // alone must also clear the token. Example: if only the app id differs, changed becomes
        // true and reset = changed keeps it true. If all three match, reset becomes false.
        boolean changed = false;
        boolean reset = true;
        // Each value is written to preferences and to the config only when it differs from the
        // held one; TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(appId, config.appId)) {
            MmkvPrefs.putString2("KEY_IMAGE_CENSOR_APPID", appId);
            config.appId = appId;
            changed = true;
        }
        if (!TextUtils.equals(apiKey, config.apiKey)) {
            MmkvPrefs.putString2("KEY_IMAGE_CENSOR_APIKEY", apiKey);
            config.apiKey = apiKey;
            changed = true;
        }
        if (TextUtils.equals(secretKey, config.secretKey)) {
            reset = changed;
        } else {
            MmkvPrefs.putString2("KEY_IMAGE_CENSOR_SECREKEY", secretKey);
            config.secretKey = secretKey;
        }
        // Credentials changed: drop the cached token
        if (reset) {
            BaiduCensorService baiduCensorService = BaiduCensorService.BaiduServiceHolder.instance;
            baiduCensorService.token = null;
            // The token and its expiry are cleared both in memory and in preferences, with -1
            // meaning no expiry is stored.
            MmkvPrefs.putString2("KEY_BAIDU_TOKEN", null);
            baiduCensorService.tokenExpireTime = -1L;
            MmkvPrefs.putLong2("KEY_BAIDU_TOKEN_EXPIRES_TIME", -1L);
        }
    }

    @Override
    public final void onProgress(int i) {
        VideoFilter.Listener listener = ((VideoFilter) this.target).callback;
        // Progress is dropped when no listener is set on the filter.
        if (listener != null) {
            listener.onProgress(i);
        }
    }

    @Override
    public final void onScrollChanged2(int y, int oldY) {
        OneMorePanel panel = (OneMorePanel) target;
        // Each badge has a scroll threshold, and 0 turns it off. Its animation starts whenever y
        // is past the threshold. Example: with pendingColorizeCount 400, y 450 starts csColorize
        // and y 300 does not. The check repeats on every scroll event.
        int colorize = panel.pendingColorizeCount;
        if (y > colorize && colorize != 0) {
            panel.csColorize.startAnimation();
        }
        int de_scratch = panel.pendingCountA;
        if (y > de_scratch && de_scratch != 0) {
            panel.csDeScratch.startAnimation();
        }
        int dehaze = panel.pendingCountB;
        if (y > dehaze && dehaze != 0) {
            panel.csDehaze.startAnimation();
        }
        int selfie = panel.pendingCountC;
        if (y > selfie && selfie != 0) {
            panel.csSelfie.startAnimation();
        }
        int adjust = panel.pendingCountD;
        if (y > adjust && adjust != 0) {
            panel.csAdjust.startAnimation();
        }
        int retouch = panel.pendingCountE;
        if (y > retouch && retouch != 0) {
            panel.csRetouch.startAnimation();
        }
        int blur = panel.pendingCountF;
        if (y > blur && blur != 0) {
            panel.csBlur.startAnimation();
        }
        int toon_photo = panel.pendingCountG;
        if (y > toon_photo && toon_photo != 0) {
            panel.csToonPhoto.startAnimation();
        }
    }

    @Override
    public final void onFinish(int i) {
        // The target must be a FaceMergeFilter, as FaceMergeFilter builds this relay with type 0.
        // The result texture replaces outputTexture, and the old one is deleted unless the
        // pipeline returned the same id.
        BaseFaceFilter filter = (FaceMergeFilter) this.target;
        int oldTexture = filter.outputTexture;
        if (i != oldTexture) {
            filter.deleteTexture(oldTexture);
        }
        filter.outputTexture = i;
    }

    @Override
    public final void receive(Object obj) {
        switch (this.type) {
            // The Boolean value is passed straight to the video view's mute state.
            case 6: {
                MusicAlbumFinishActivity activity = (MusicAlbumFinishActivity) this.target;
                Boolean bool = (Boolean) obj;
                activity.binding.videoView.setMuteState(bool);
                return;
            }
            default: {
                FaceAnimExportPanel panel = (FaceAnimExportPanel) this.target;
                Project project = (Project) obj;
                Objects.requireNonNull(panel);
                // A null project, or an activity that is finishing or destroyed, drops the result;
                // otherwise the switch task runs on the UI thread.
                if (project != null && !panel.activity.isDestroyed() && !panel.activity.isFinishing()) {
                    panel.activity.runOnUiThread(new SwitchTaskRunnable(panel, project, 3));
                }
                return;
            }
        }
    }

    @Override
    public final Object then(Task task) {
        // Copies the task's outcome into the completion source. trySet* does nothing if the source
        // has already completed, so a second outcome doesn't throw.
        TaskCompletionSource source = (TaskCompletionSource) this.target;
        ExecutorService executor = TaskUtils.executor;
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
            return null;
        }
        Exception exception = task.getException();
        // If a failed task carries no exception, requireNonNull throws NullPointerException
        // instead of completing the source.
        Objects.requireNonNull(exception);
        source.trySetException(exception);
        return null;
    }

    @Override
    public final void whenAvailable(DeferredHandler handler) {
        OptionalProvider provider = (OptionalProvider) this.target;
        // Locking on the provider keeps the delegate check and the handler queueing atomic with
        // any code that swaps the delegate while holding the same lock.
        synchronized (provider) {
            // While the delegate is still the empty placeholder, the handler is also queued on the
            // provider. The current delegate receives it in every case.
            if (provider.delegate instanceof EmptyProvider) {
                provider.handlers.add(handler);
            }
            provider.delegate.whenAvailable(handler);
        }
    }

    @Override
    public final void onConfirm() {
        switch (this.type) {
            case 2: {
                ColorizeEditActivity activity = (ColorizeEditActivity) this.target;
                int i = ColorizeEditActivity.REQUEST_CODE;
                Objects.requireNonNull(activity);
                AnalyticsHelper.logEventWithValue("黑白上色_超分_压缩弹窗_OK", "2.6");
                // Server enhancement starts before the trial check. If no trial is available, the
                // countdown dialog is shown with countDownPending cleared.
                activity.startServerEnhance();
                if (activity.canUseServerTrial()) {
                    activity.startServerTrial();
                    return;
                } else {
                    activity.countDownPending = false;
                    activity.showCountDownDialog();
                    return;
                }
            }
            default: {
                EnhanceEditActivity activity = (EnhanceEditActivity) this.target;
                int requestCode = EnhanceEditActivity.REQUEST_CODE;
                activity.startEnhance();
                return;
            }
        }
    }

    public EventRelay(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onMissingPaths(List<String> list) {
        AlbumShareActivity2 activity = (AlbumShowActivity) target;
        int i = AlbumShowActivity.DEFAULT_INDEX;
        // The list passed in is stored as is, not copied.
        activity.existingPaths = list;
    }

    @Override
    public final void onDismiss() {
        android.support.v4.media.MiscHelpers.doNothing(this);
    }

    @Override
    public final Object execute() {
        return ((EventCleaner) this.target).cleanUp();
    }

    @Override
    public final void invoke(Object obj) {
        com.applovin.exoplayer2.a.AnalyticsCollector.h((com.applovin.exoplayer2.a.AnalyticsListener.EventTime) this.target, (com.applovin.exoplayer2.a.AnalyticsListener) obj);
    }

    @Override
    public final void onResult(boolean z) {
        ((AlbumGalleryActivity.GalleryPagerAdapter) this.target).gallery.viewPager.setUserInputEnabled(z);
    }

    @Override
    public final void onFinish() {
        ((EditDetectModule) this.target).stopDetect();
    }

    @Override
    public final void onResult2(boolean z) {
        PurchaseProActivity activity = (PurchaseProActivity) target;
        int i = PurchaseProActivity.REQUEST_CODE;
        Objects.requireNonNull(activity);
        if (z) {
            // Only a true result starts the task, and it runs on the UI thread; false is ignored.
            activity.runOnUiThread(new PurchaseProTask(activity, 1));
        }
    }

    @Override
    public final void onFinish(Bitmap bitmap) {
        SelfieActivity activity = (SelfieActivity) target;
        int i = SelfieActivity.REQUEST_CODE;
        Objects.requireNonNull(activity);
        // The bitmap is handed to a background task, so the finish callback returns without
        // waiting for it.
        ThreadUtil.runInBackground(new SelfieResultTask(activity, bitmap, 0));
    }

    @Override
    public final void onResult(boolean z, boolean z1) {
        EnhanceVideoActivity activity = (EnhanceVideoActivity) target;
        int i = EnhanceVideoActivity.REQUEST_CODE;
        // Both flags are ignored; every result switches to portrait enhancement.
        activity.usePortraitEnhance();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable be thrown without a throws clause. Callers
        // write throw rethrow(t) so the compiler sees the path end, although this method never
        // returns normally.
        throw (T) thrown;
    }
}
