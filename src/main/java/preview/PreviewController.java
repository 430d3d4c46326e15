/*
 * Drives a video preview across three threads. A GL thread draws frames. A single-thread scheduled
 * "Pre Event" executor runs playback ticks, seeks and refresh planning. A separate executor
 * handles audio. The constructor queues renderer set-up on the GL thread and audio set-up on the
 * audio executor. startPlay schedules PlayTask ticks whose future is kept in playFuture, and
 * stopPlay cancels it. Refreshes are throttled to one per refreshIntervalMs and sent to the GL
 * thread as RenderTask messages. Listener callbacks are always posted to each listener's own
 * handler.
 */
package preview;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import app.cut.callback.MultiTaskRunnable;
import app.dispatch4.TaskRunnable;
import app.export.NamedThreadFactory;
import handler.HandlerHolder;
import app.util.AppUtils;
import com.applovin.exoplayer2.m.q_2;
import com.prilaren.vavcomposition.audio.AudioFormat;
import fbo.pool.PlayerSession;
import fbo.pool.TexFboPool;
import frame.BufferFrame;
import frame.VideoFrame;
import egl.EglCore;
import gl.GLThread;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PreviewController {

  public static final HashSet UNSUPPORTED_MODELS = new HashSet();

  static {
    UNSUPPORTED_MODELS.add("SM-G5308W");
    UNSUPPORTED_MODELS.add("OE106");
  }

  public EglCore glRenderer;
  public GLThread glCore;
  public final AudioSource audioSource;
  public final RenderEngine renderEngine;
  public AudioTrack audioTrack;
  public AudioFormat audioFormat;
  /**
   * Remaining loop count, read and written under lock by startPlay, stopPlay and PlayTask.
   */
  public volatile int loopCount;
  public volatile long startPosition, position, endPosition;
  public volatile boolean released;
  public volatile ScheduledExecutorService executor;
  public volatile Surface surface;
  public int surfaceWidth, surfaceHeight;
  public BufferFrame renderTarget;
  public volatile ScheduledFuture<?> playFuture;
  /**
   * Guards loopCount, the loop-restart handler and playFuture while they change together.
   */
  public final int[] lock = new int[0];
  public final LinkedHashSet<PreviewListener> listeners = new LinkedHashSet<>();
  public Handler handler;
  public volatile long loopDelay;
  public EGLSurface glEglSurface;
  public volatile EGLSurface eglSurface;
  public TexFboPool renderer;
  /**
   * Serves both as the period of the playback ticks and as the minimum gap between refresh
   * renders.
   */
  public long refreshIntervalMs = 30;
  /**
   * Starting at -1 means the first refresh is never throttled.
   */
  public long lastRefreshTime = -1;
  public long lastFrameTime;
  /**
   * Set when a refresh is requested and cleared when a render is sent, so a delayed planRefresh
   * renders only if nothing has rendered in between.
   */
  public boolean refreshPending;
  public ExecutorService playExecutor;

  public PreviewController(@NonNull RenderEngine engine, @NonNull AudioSource source) {
    renderEngine = engine;
    audioSource = source;
    executor = Executors.newSingleThreadScheduledExecutor(NamedThreadFactory.preEventFactory);
    glCore =new GLThread();
    glRenderer = glCore.eglCore;
    glEglSurface = glCore.eglSurface;
    Log.e("PreviewController", "init:  renderGLCore");
    // Queued first, so the frame-buffer pool exists on the GL thread before any RenderTask calls
    // initRenderEngine.
    glCore.post(new InitTask(this ,0));
    playExecutor = Executors.newSingleThreadExecutor(
            app.video.player.NamedThreadFactory.PRE_AUDIO_THREAD_FACTORY);
    playExecutor.execute(new PrepareTask(this,0));
  }

  @UiThread
  public final void setPreviewSurface(Surface surface, int width, int height) {
    if (released) {
      return;
    }
    // Playback stops before the surface changes, so no tick renders into a surface that is being
    // destroyed.
    stopPlay();
    try {
      surfaceWidth = width;
      surfaceHeight = height;
      // A new window surface and render target are only built when the Surface object itself
      // changes. A size-only change just updates the stored width and height.
      if (this.surface != surface) {
        releaseSurface();
        this.surface = surface;
        if (this.surface != null) {
          this.eglSurface = glRenderer.createWindowSurface(this.surface);
          this.renderTarget = new BufferFrame(glRenderer,
              eglSurface,
              surfaceWidth,
              surfaceHeight);
        }
      }
      // Queued on every call, including size-only changes and a null surface.
      executor.execute(new TaskRunnable(this,23));
    } catch (Exception e) {
      Log.e("PreviewController", "setPreviewSurface: ", e);
    }
  }


  public final void play(long start, long end) {
    startPlay(start, end, 0, 0, false);
  }

  public final void seekTo(long seekPosition) {
    if (released) {
      return;
    }
    // A seek during playback stops the running schedule first.
    if (this.onPlayEnd()) {
      stopPlay();
    }
    executor.execute(new MultiTaskRunnable(this,seekPosition,5));
  }

  public final boolean getAudioFormat() {
    // Returns whether any loops remain, not an audio format.
    return this.loopCount > 0;
  }

  /** True while a playback schedule runs (onPlayEnd under the name the video screens call). */
  public final boolean isPlaying() {
    return onPlayEnd();
  }

  /** True once the controller has been released; it plays no more. */
  public final boolean isStopped() {
    return released;
  }

  public final boolean onPlayEnd() {
    // The field is volatile, so it is read once into a local and all three checks see the same
    // future. The method returns true only while playback is scheduled, not when playback has
    // ended.
    ScheduledFuture<?> currentFuture = this.playFuture;
    return currentFuture != null
        && !currentFuture.isCancelled() && !currentFuture.isDone();
  }

  public final void addListener(PreviewListener listener) {
    if (listener != null) {
      this.listeners.add(listener);
    }
  }

  // Must be called on the "Pre Event" executor thread.
  public final void onPlayStop() {
    // Guards the methods that touch refresh state, which are meant only for the single "Pre Event"
    // executor thread.
    Thread thread = Thread.currentThread();
    if (!TextUtils.equals(thread.getName(), "Pre Event")) {
      throw new RuntimeException("???");
    }
  }

  public final void waitRenderThread() {
    // The latch task is queued behind all earlier GL work, so returning means that work has run.
    // An interrupt is rethrown unchecked.
    CountDownLatch latch = new CountDownLatch(1);
    glCore.post(new app.enhance.dialog.InitTask(latch, 17));
    System.currentTimeMillis();
    try {
      latch.await();
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  public final void initRenderEngine() {
    // Runs only once per engine and needs the pool created by InitTask mode 0.
    if (!renderEngine.isInitialized()) {
      renderEngine.setOutput(renderer);
      renderEngine.getAudioFormat();
    }
  }

  public final void initAudio() {
    if (!audioSource.isInitialized()) {
      audioFormat = audioSource.getAudioFormat();
      // Uses the platform minimum buffer size for the source's format, in streaming mode.
      int bs = AudioTrack.getMinBufferSize(audioFormat.sampleRate, audioFormat.channelConfig, audioFormat.encoding);
      audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
          audioFormat.sampleRate,
          audioFormat.channelConfig,
          audioFormat.encoding,
          bs,
          AudioTrack.MODE_STREAM);
    }
  }

  public final void startPlay(final long start, final long end, int loop, long delay, final boolean mute) {
    // A negative loop count is rejected before anything else changes.
    if (loop < 0) {
      throw new IllegalArgumentException(AppUtils.concatInt("loopCount->", loop));
    }
    if (onPlayEnd()) {
      stopPlay();
    }
    // Loop replays are posted to the calling thread's looper if it has one, otherwise to the main
    // handler. stopPlay clears this handler.
    if(Looper.myLooper() != null) {
      handler = new Handler(Looper.myLooper());
    }else {
      handler = HandlerHolder.mainHandler;
    }
    long duration = end - start;
    final boolean[] firstFrame = { true };
    synchronized (lock) {
      // An empty or reversed range disables looping. For example, start 500 and end 500 gives a
      // duration of 0 and a loopCount of 0.
      loopCount = duration <= 0 ? 0 : loop;
      startPosition = start;
      endPosition = end;
      loopDelay = delay;
      // The task needs its own future in order to cancel itself, so it receives a holder that is
      // filled once scheduling returns. The first tick runs immediately and later ticks follow
      // every refreshIntervalMs.
      final ScheduledFuture[] futureRef = { null };
      futureRef[0] = executor.scheduleAtFixedRate(
              new PlayTask(this,futureRef,firstFrame,duration,start,mute,end),
              0,
              refreshIntervalMs,
              TimeUnit.MILLISECONDS);
      playFuture = futureRef[0];
    }
  }

  public final void removeListener(PreviewListener listener) {
    this.listeners.remove(listener);
  }

  public final void release5(Handler handler2, Runnable runnable){
    if(released){
      // A second release does not repeat teardown, but still posts the completion runnable so
      // callers are notified.
      if(!(handler2 == null || runnable == null)){
        handler2.post(runnable);
      }
      return;
    }
    stopPlay();
    released = true;
    releaseSurface();
    // Final cleanup is queued before shutdown, so it still runs. After this line, executor is
    // null.
    executor.execute(new q_2(this ,handler2,runnable,13));

    executor.shutdown();
    executor =null;
  }

  /** setPreviewSurface under the name the video screens call. */
  @UiThread
  public final void setSurface(Surface surface, int width, int height) {
    setPreviewSurface(surface, width, height);
  }

  /** release5 under the name the video views call. */
  public final void release(Handler handler2, Runnable runnable) {
    release5(handler2, runnable);
  }

  /** Renders the frame at the current position once; may be called from any thread. */
  public final void requestRender() {
    if (!released) {
      // Marks a refresh as pending through the executor, so throttling in planRefresh applies.
      executor.execute(new RefreshTask(this, 1));
    }
  }

  public final void releaseSurface() {
    if (eglSurface != null) {
      // After the window surface is destroyed, queued GL work is dropped. The offscreen surface is
      // then made current again through RefreshTask mode 0.
      glRenderer.destroySurface(eglSurface);
      eglSurface = null;
      renderTarget = null;
      glCore.clearPending();
      glCore.post(new RefreshTask(this ,0));
    }
  }

  public final void setMute(boolean mute) {
    if (audioTrack != null) {
      try {
        if (mute) {
          // AudioTrack clamps volumes above its maximum gain, so 100F plays at full volume.
          audioTrack.setVolume(0F);
        } else {
          audioTrack.setVolume(100F);
        }
      } catch (IllegalStateException e) {
        Log.e("PreviewController", "setMute: " + e);
      }
    }
  }

  public final void stopPlay() {
    // Clearing queued replays and the loop count happens even when nothing is playing, so a
    // pending loop restart never fires after a stop.
    synchronized (lock) {
      Handler handler1 = handler;
      if (handler1 != null) {
        handler1.removeCallbacksAndMessages(null);
      }
      loopCount = 0;
    }
    if (!onPlayEnd()) {
      return;
    }
    ScheduledFuture currentFuture;
    synchronized (lock) {
      currentFuture = playFuture;
      if (currentFuture != null) {
        // Cancelled without interrupting, so an in-flight tick completes. TickTask mode 0 then
        // notifies listeners and renders the final frame as not playing.
        currentFuture.cancel(false);
        playFuture = null;
      }
    }
    executor.execute(new TickTask(this,0));
  }


  public final void planRefresh() {
    Log.e("PreviewController", "planTriggerRefresh: 111 ");
    onPlayStop();
    // Only runs when a refresh was requested and has not yet been rendered.
    if (!refreshPending) {
      return;
    }
    Log.e("PreviewController", "planTriggerRefresh: 222");
    long currentTime = System.currentTimeMillis();
    // Throttles renders. For example, with lastRefreshTime 1000, an interval of 30 and now at
    // 1010, InitTask mode 1 runs planRefresh again after 20 ms. refreshPending is still true then,
    // so that run renders.
    if (currentTime - lastRefreshTime < refreshIntervalMs) {
      executor.schedule(new InitTask(this ,1),
          lastRefreshTime + refreshIntervalMs - currentTime,
          TimeUnit.MILLISECONDS);
      return;
    }
    requestRender(position, onPlayEnd(), true);
  }

  public final void requestRender(long ts, boolean flag, boolean isBackgroundThread) {
    onPlayStop();
    // Clearing the flag and stamping the time here also counts playback renders toward the
    // throttle.
    refreshPending = false;
    lastRefreshTime = System.currentTimeMillis();
    if (isBackgroundThread) {
      // Drops stale GL work so the new frame is not queued behind older renders.
      glCore.clearPending();
    }
    GLThread core=glCore;
    Runnable r=new RenderTask(this ,ts,flag);
    // Checked before the GL thread's handler is used to build the message.
    core.checkAlive();
    // message 1001 carries the render runnable to the GL thread
    Message message = core.handler.obtainMessage(1001);
    message.obj = r;
    core.handler.sendMessage(message);
  }

  public interface AudioSource {
    void seekAudio(long time);

    AudioFormat getAudioFormat();

    void writeAudio(byte[][] data, long time);

    boolean isInitialized();

    void release();
  }

  public interface RenderEngine {
    void renderFrame(VideoFrame frame, long time);

    void seekAudio(long time);

    void getAudioFormat();

    void setOutput(PlayerSession output);

    boolean isInitialized();

    void release();
  }

  /** Told when the preview's state flag changes (true: replay muted). */
  public interface Callback {
    void onStateChanged(boolean enabled);
  }

  /**
   * Every notification in this controller is posted through getNotifyHandler, so callbacks run on
   * the listener's chosen thread.
   */
  public interface PreviewListener {
    void onPlayStart();

    void onPlayStop();

    void onProgressChanged(long time);

    void onPlayEnd();

    @NonNull
    Handler getNotifyHandler();
  }
}
