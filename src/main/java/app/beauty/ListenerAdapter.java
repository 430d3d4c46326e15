/*
 * Routes many unrelated callback interfaces through one class: each instance wraps a target object
 * and, in most methods, casts it to the one type that method expects, then either forwards the
 * call or acts on that target's fields. The caseId given at construction matters only in onConfirm
 * and receive, where it chooses between behaviors; elsewhere the interface method that is called
 * decides what runs. A caller must pair the target with the callback it registers the adapter for,
 * because a mismatched target fails with ClassCastException on the first call. Results such as
 * config values, purchase outcomes, cursor rows and list data are written back into the target or
 * its stores.
 */
package app.beauty;

import metrics.LogEventDropped;
import transport.Encoding;
import store.EventCleaner;
import store.SQLiteEventStore;
import sync.TaskQueue;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.Purchase;
import com.applovin.exoplayer2.h.ProgressiveMediaExtractor;
import com.applovin.exoplayer2.h.ProgressiveMediaSource;
import com.applovin.exoplayer2.l.ListenerSet;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameConvertVideoPlayer;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.adapter.ShareAlbumPhotoAdapter;
import com.velnoza.enhancefox.config.ConfigUtil;
import com.velnoza.enhancefox.config.FaceAnimConfig;
import com.velnoza.enhancefox.fragment.GalleryFragment;
import com.velnoza.enhancefox.manager.CensorConfig;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.NoticeConfigFetcher;
import com.velnoza.enhancefox.server.response.ImageCensorSwitchConfigResponse;
import com.velnoza.enhancefox.view.SelectBasicModeView;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import app.callback.Listener;
import app.click.FaceAnimExportController;
import app.dialog2.BlurTask;
import app.dialog2.FrameRateShareTask;
import app.dialog2.PromptDialog;
import app.dispatch3.TaskDispatcher;
import app.enhance.dialog.DeleteOnlineImagesDialog;
import app.enhance.dialog.PreProcessTipsDialog;
import app.listeners.FaceAnimFinishTask;
import app.listeners.TaskRunnable3;
import app.listeners.UiTask;
import app.render2.VideoFilter;
import app.util3.FloatAnimation;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.PermissionHelper;
import app.util3.ThreadUtil;
import app.billing.BillingManager;
import app.billing.PurchaseWrapper;
import analytics.AnalyticsHelper;
import filter3.GLFilter;
import listener2.Releasable;
import listener2.ValueReceiver;
import handler.HandlerHolder;

public final class ListenerAdapter implements GLFilter.OnFinishListener, ListenerSet.Event, com.applovin.exoplayer2.e.BinarySearchSeeker.SeekTimestampConverter, ProgressiveMediaExtractor.Factory, com.applovin.exoplayer2.c.OutputBuffer.Owner, FloatAnimation.FloatListener, Listener, EnhanceVideoView.PlaybackFinishedCallback, SelectBasicModeView.ModeCallback, Releasable, GalleryFragment.PageListener, ValueReceiver, PromptDialog.Callback, DeleteOnlineImagesDialog.DeleteConfirmListener, FrameRateShareTask.SharePromptListener, BlurTask.Callback, AlbumADEditActivity.EditCallback, ShareAlbumPhotoAdapter.PhotoSelectionListener, PreProcessTipsDialog.Listener, VideoFilter.Listener, com.android.billingclient.api.n_2, NoticeConfigFetcher.ResultCallback, TaskQueue.Task2, SQLiteEventStore.Function, o5.AnalyticsEventLogger {
  /**
   * Its type depends on which callback method is invoked; each method casts it, so it must match
   * the callback this instance was registered for.
   */
  public final Object target;
  // Selects which callback this instance stands for in receive().
  public final int caseId;

  /**
   * Stores both values unchanged; nothing is checked until a callback runs.
   */
  public ListenerAdapter(Object target, int caseId) {
    this.caseId = caseId;
    this.target = target;
  }

  @Override
  public final void onFinished() {
    // Returns the result screen's player to its stopped state: play is enabled, pause is disabled,
    // loading is hidden, the play icon is shown and the time text is reset to the full duration
    // text.
    EhVideoResultActivity activity = (EhVideoResultActivity) this.target;
    activity.binding.playButton.setEnabled(true);
    activity.binding.pauseButton.setEnabled(false);
    activity.binding.loadingView.setVisibility(View.INVISIBLE);
    activity.playing = false;
    activity.binding.pauseIcon.setVisibility(View.INVISIBLE);
    activity.binding.playIcon.setVisibility(View.VISIBLE);
    activity.binding.timeText.setText(activity.durationText);
    // Adjust controls come back only for enhanceType 0 or model projects.
    if (activity.enhanceType == 0 || activity.project.isModel) {
      activity.binding.adjustButton.setEnabled(true);
      activity.binding.videoView.setShowAdjust(true);
    }
  }

  /**
   * Converts a seek time in microseconds into a FLAC sample number through the wrapped stream
   * metadata, so the seeker searches in samples rather than time.
   */
  @Override
  public final long timeUsToTargetTime(long timeUs)
  {
    return ((com.applovin.exoplayer2.e.FlacStreamMetadata) this.target).getSampleNumber(timeUs);
  }

  @Override
  public final Object apply(Object result)
  {
    SQLiteEventStore store = (SQLiteEventStore) this.target;
    Cursor cursor = (Cursor) result;
    Encoding ignored = SQLiteEventStore.DEFAULT_ENCODING;
    // Fails fast with NullPointerException if the adapter was built without a store.
    Objects.requireNonNull(store);
    // Starts before the first row and walks to the end; for each row, integer column 0 and string
    // column 1 are passed to recordLogEventDropped with reason MESSAGE_TOO_OLD, and an empty
    // cursor records nothing.
    while (cursor.moveToNext())
    {
      int i = cursor.getInt(0);
      String str = cursor.getString(1);
      store.recordLogEventDropped(i, LogEventDropped.Reason.MESSAGE_TOO_OLD, str);
    }
    return null;
  }

  @Override
  public final ProgressiveMediaExtractor createProgressiveMediaExtractor()
  {
    // Builds an extractor from the wrapped extractors factory, so every call gets a new extractor
    // from the same factory.
    return ProgressiveMediaSource.Factory.createProgressiveMediaExtractor((com.applovin.exoplayer2.e.ExtractorsFactory) this.target);
  }

  @Override
  public final void b(com.android.billingclient.api.i_2 billingResult, List purchases) {
    BillingManager billingManager = (BillingManager) this.target;
    Objects.requireNonNull(billingManager);
    // A nonzero response code counts as failure: it is only logged, and the purchase listener is
    // not notified.
    if (billingResult.a != 0) {
      android.support.v4.media.session.BuilderAppends.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("consume fail!, responseCode: "),
          billingResult.a, "BillingManager");
    } else {
      // When purchases are present, each one is consumed, with the latch sized to the list and
      // handed to every consume callback; the await below blocks this thread until the latch
      // reaches zero.
      if (!purchases.isEmpty()) {
        ArrayList consumed = new ArrayList<>(purchases.size());
        CountDownLatch countDownLatch = new CountDownLatch(purchases.size());
        Iterator iterator = purchases.iterator();
        int i;
        for (;;)
        {
          boolean hasNext = iterator.hasNext();
          i = 0;
          if (!hasNext) {
            break;
          }
          billingManager.consumePurchase((Purchase) iterator.next(),
              new androidx.privacysandbox.ads.adservices.java.internal.a_2(consumed, countDownLatch, 5), false);
        }
        try
        {
          // Blocks the calling thread; if it is interrupted, the trace is printed and the listener
          // is still notified.
          countDownLatch.await();
        }
        catch (InterruptedException interruptedException)
        {
          interruptedException.printStackTrace();
        }
        // The listener is notified only when one is set, and only after the wait, so
        // onConsumeFinished comes after the consume calls.
        BillingManager.PurchaseListener listener = billingManager.purchaseListener;
        if (listener != null)
        {
          if (purchases.isEmpty()) {
            Collections.emptyList();
          } else {
            ArrayList wrappers = new ArrayList<>(purchases.size());
            for (; i < purchases.size(); i++)
            {
              Purchase purchase = (Purchase) purchases.get(i);
              wrappers.add(new PurchaseWrapper(purchase));
            }
          }
          listener.onConsumeFinished();
        }
        return;
      }
      // An empty purchase list skips consuming and goes straight to notifying the listener, if
      // there is one.
      BillingManager.PurchaseListener listener = billingManager.purchaseListener;
      if (listener != null)
      {
        Collections.emptyList();
        Collections.emptyList();
        listener.onConsumeFinished();
      }
    }
  }

  @Override
  public final void onCallback()
  {
    // Touches nothing on the target; only this adapter is passed to the helper.
    android.support.v4.media.MiscHelpers.doNothing(this);
  }

  @Override
  public final Object execute()
  {
    // Runs the event cleaner's cleanUp and returns its result as the task's value.
    return ((EventCleaner) this.target).cleanUp();
  }

  @Override
  public final void onDone()
  {
    AlbumADEditActivity.SaveCallback listener = (AlbumADEditActivity.SaveCallback) this.target;
    // Follow-up work is posted to the main thread only while the activity is neither finishing nor
    // destroyed, so a closed screen gets no UI updates.
    if (!listener.activity.isFinishing() && !listener.activity.isDestroyed()) {
      ThreadUtil.postToMain(new TaskRunnable3(listener, 4));
    }
  }

  /**
   * The logger is read from the proxy at call time, so a logger set on the proxy later receives
   * all later events.
   */
  @Override
  public final void logEvent(Bundle bundle)
  {
    ((m5.AnalyticsDeferredProxy) this.target).eventLogger.logEvent(bundle);
  }

  /** A failed config fetch keeps the censor settings already held. */
  @Override
  public final void onError() {
  }

  @Override
  public final void onConfigLoaded(Object response)
  {
    CensorConfig censorConfig = (CensorConfig) this.target;
    ImageCensorSwitchConfigResponse censorResponse = (ImageCensorSwitchConfigResponse) response;
    Objects.requireNonNull(censorConfig);
    // The in-memory flag is updated first, then the same value is saved under
    // KEY_IMAGE_CENSOR_SWITCH so later reads of that key see it.
    censorConfig.imageCensorEnabled = censorResponse.imgCensor;
    MmkvPrefs.putBoolean("KEY_IMAGE_CENSOR_SWITCH", censorConfig.imageCensorEnabled);
  }

  @Override
  public final void invoke(Object event)
  {
    // ListenerSet calls this once per registered listener, pairing the wrapped event time with
    // each listener in turn.
    com.applovin.exoplayer2.a.AnalyticsCollector.p((com.applovin.exoplayer2.a.AnalyticsListener.EventTime) this.target, (com.applovin.exoplayer2.a.AnalyticsListener) event);
  }

  @Override
  public final void onShare()
  {
    ShareActivity activity = (ShareActivity) this.target;
    int i = ShareActivity.requestCode;
    Objects.requireNonNull(activity);
    // Sends the user from the share screen to the app's system settings page.
    PermissionHelper.openAppSettings(activity);
  }

  @Override
  public final void onComplete2()
  {
    Runnable runnable = (Runnable) this.target;
    int i = EnhanceEditActivity.requestCode;
    // Runs the wrapped Runnable synchronously on the calling thread.
    runnable.run();
  }

  @Override
  public final void onConfirm()
  {
    // Kind 16: the toon editor's tip that no face was found only informs; the dialog closes itself.
    if (caseId == 16) {
      return;
    }
    AlbumShowActivity activity = (AlbumShowActivity) this.target;
    int i = AlbumShowActivity.requestCode;
    // With a trial available, a free trial is used up only for users who have not purchased.
    // Otherwise cancelled2 (the watch-ad path) is set before the ad is offered.
    if (activity.shouldPopAd()) {
      activity.cancelled2 = false;
      if (!PurchaseManager.isPurchased()) {
        UserManager.getInstance().consumeOneTime();
      }
      // The trial starts for purchased users too; only the one-time consumption depends on
      // purchase state.
      activity.startServerTrial();
    } else {
      activity.cancelled2 = true;
      activity.showProcessingWatchAd();
    }
  }

  @Override
  public final void onFinish(int texture)
  {
    // Keeps a single live output texture: a new id replaces the stored one and the old one is
    // deleted, while the same id arriving again is kept; e.g. with 5 stored, finishing with 7
    // deletes 5 and stores 7, and finishing with 7 again deletes nothing.
    BaseFaceFilter filter = (TeethBeautyFilter) this.target;
    int current = filter.outputTexture;
    if (texture != current) {
      filter.deleteTexture(current);
    }
    filter.outputTexture = texture;
  }

  @Override
  public final void onProgress(int progress)
  {
    FrameConvertVideoPlayer.PlayerListener playerListener = (FrameConvertVideoPlayer.PlayerListener) this.target;
    // A null player listener ignores the progress update.
    if (playerListener != null) {
      FrameRateActivity.PreviewListener videoListener = (FrameRateActivity.PreviewListener) playerListener;
      // The delayed task is only scheduled while the progress view is shown.
      if (videoListener.activity.binding.topLoadingView.getVisibility() != View.INVISIBLE) {
        UiTask task = new UiTask(videoListener, 13);
        // Each progress call made while loading is still visible posts another delayed task, 300
        // ms later, on the shared handler.
        HandlerHolder.handler.postDelayed(task, 300L);
      }
    }
  }

  /**
   * Turns swiping of the gallery's view pager on or off to match the received flag.
   */
  @Override
  public final void onResult(boolean enabled)
  {
    ((GalleryActivity.GalleryPagerAdapter) this.target).activity.viewPager.setUserInputEnabled(enabled);
  }

  @Override
  public final void onUpdate(float value)
  {
    AdjustEditActivity activity = (AdjustEditActivity) this.target;
    int i = AdjustEditActivity.cropAreaWidth;
    Objects.requireNonNull(activity);
    // On API level M and below, only the final value 1.0 acts, resizing the image view straight to
    // the crop area; above M, every update scales the edit layout from its top edge.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
    {
      if (value == 1.0F)
      {
        ViewGroup.LayoutParams layoutParams = activity.gpuImageView.getLayoutParams();
        layoutParams.width = AdjustEditActivity.cropAreaWidth;
        layoutParams.height = AdjustEditActivity.cropAreaHeight;
        activity.gpuImageView.setLayoutParams(layoutParams);
        activity.gpuImageView.requestLayout();
      }
    }
    else {
      activity.rlEdit.setPivotY(0.0F);
      try
      {
        View view = activity.rlEdit;
        float f = AdjustEditActivity.cropOffset;
        // Interpolates from the crop factor at value 0 up to full size at value 1; e.g. a factor
        // of 0.6 at value 0.5 gives 0.6 + 0.4 × 0.5 = 0.8. X uses cropOffset and Y uses cropScale.
        view.setScaleX((1.0F - f) * value + f);
        view = activity.rlEdit;
        f = AdjustEditActivity.cropScale;
        // A scale value the view rejects leaves it as it was rather than ending the animation with
        // an exception.
        view.setScaleY((1.0F - f) * value + f);
      }
      catch (IllegalArgumentException illegalArgumentException) {}
    }
  }

  @Override
  public final void releaseOutputBuffer(com.applovin.exoplayer2.c.OutputBuffer buffer)
  {
    // Hands the finished subtitle buffer back to the decoder that owns it.
    com.applovin.exoplayer2.i.SimpleSubtitleDecoder.releaseOutputBuffer((com.applovin.exoplayer2.i.SimpleSubtitleDecoder) this.target, (com.applovin.exoplayer2.i.SubtitleOutputBuffer) buffer);
  }

  @Override
  public final void receive(Object value)
  {
    // caseId decides how both target and value are read; any id other than 12, 18 or 22 treats
    // target as a file name and value as a list.
    switch (this.caseId)
    {
    case 12: {
      MusicAlbumFinishActivity activity = (MusicAlbumFinishActivity) this.target;
      Boolean selected = (Boolean) value;
      int i = MusicAlbumFinishActivity.requestCode;
      Objects.requireNonNull(activity);
      // Keeps the selection only on the activity; no view is updated here.
      activity.selectState = selected;
      return;
    }
    case 18: {
      AlbumFaFinishActivity activity = (AlbumFaFinishActivity) this.target;
      Boolean selected = (Boolean) value;
      // Mirrors the received flag directly onto the select button's selected state.
      activity.binding.selectButton.setSelected(selected);
      return;
    }
    case 22: {
      FaceAnimExportController controller = (FaceAnimExportController) this.target;
      Project project = (Project) value;
      Objects.requireNonNull(controller);
      // A null project or a closing activity drops the result; otherwise the work moves to the UI
      // thread.
      if (project != null && !controller.activity.isDestroyed() && !controller.activity.isFinishing()) {
        controller.activity.runOnUiThread(new TaskDispatcher(controller, project, 1));
      }
      return;
    }
    default: {
      String fileName = (String) this.target;
      List list = (List) value;
      String configName = FaceAnimConfig.faceAnimDir;
      try
      {
        // The list is serialized to JSON and written under the external files directory, using
        // target as the file name; if serialization fails, the trace is printed and nothing is
        // written.
        String json = JsonUtil.writeValueAsString(list);
        ConfigUtil.writeText(MediaUtil.externalFilesDir + File.separator, fileName, json);
      }
      catch (JsonProcessingException jsonProcessingException)
      {
        jsonProcessingException.printStackTrace();
      }
      return;
    }
    }
  }

  @Override
  public final void release()
  {
    FaceAnimFinishActivity activity = (FaceAnimFinishActivity) this.target;
    int i = FaceAnimFinishActivity.requestCode;
    // Posts finish work to the UI thread only while the finish screen is still alive.
    if (!activity.isDestroyed() && !activity.isFinishing()) {
      activity.runOnUiThread(new FaceAnimFinishTask(activity, 1));
    }
  }

  /**
   * Mode 2 sends one analytics event and every other mode sends the other, both with the same
   * second argument; the basic mode is then stored before switchMode(0, false, false) runs.
   */
  public final void onModeSelected(int mode)
  {
    EnhanceEditActivity activity = (EnhanceEditActivity) this.target;
    int i = EnhanceEditActivity.requestCode;
    Objects.requireNonNull(activity);
    if (mode == 2) {
      AnalyticsHelper.sendEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u666e\u901a_\u5207\u6362", "4.4");
    } else {
      AnalyticsHelper.sendEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u52a8\u6f2b_\u5207\u6362", "4.4");
    }
    activity.setBasicMode(mode);
    activity.switchMode(0, false, false);
  }
}
