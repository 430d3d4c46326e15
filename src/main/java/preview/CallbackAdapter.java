/*
 * Adapts a single target object to several callback interfaces, and each interface method casts
 * that object to the type it needs. One instance therefore serves only the methods that match the
 * object passed to the constructor; calling any other method throws ClassCastException. The
 * interface methods either forward an event to the target, log, or hand the target back unchanged.
 */
package preview;

import android.util.Log;

import app.beauty.selfie.DelayedFinishRunnable;
import app.callback.Listener;
import app.common.EditCallback;
import app.render.ExportCallback;
import app.render2.VideoFilter;
import app.tasks.TaskWatcher;
import app.util2.ThreadUtils;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import face.AnimatedRectView;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import transform.Converter;
import transform.TransformInput;
import video.edit.DecoderErrorTask;
import video.edit.ExportModule;

public final class CallbackAdapter implements EditCallback,Converter,
    com.google.android.gms.tasks.Continuation,com.google.android.gms.tasks.OnCompleteListener,
    Listener,AnimatedRectView.OnRectSelectListener,ExportCallback {
  /**
   * Shared by every method, and each one casts it to a different type, so its runtime type decides
   * which methods are usable.
   */
  public final Object target;
  @Override
  public void onFinished(boolean digest) {
    // The decoder-error task is posted only while the export module is not gone, so a late finish
    // after teardown is dropped.
    if (!((ExportModule)target).isGone()) {
      ThreadUtils.post(new DecoderErrorTask(digest));
    }
  }
  @Override
  public void onProgress(int temp) {
    VideoFilter.Listener callback = ((VideoFilter)target).callback;
    if(callback != null){
      callback.onProgress(temp);
    }
  }
  @Override
  public Object then(Task task){
    // Copies the finished task's outcome into the completion source; the try variants return false
    // instead of throwing when the source is already complete.
    if (task.isSuccessful()) {
      ((TaskCompletionSource)target).trySetResult(task.getResult());
    } else {
      // A failed task with no exception is treated as cancelled, so the source always ends with
      // either a result or an exception.
      Exception e = task.getException();
      ((TaskCompletionSource)target).trySetException(e != null ? e : new CancellationException("Task was cancelled"));
    }
    return null;
  }
  public CallbackAdapter(Object obj) {
    this.target = obj;
  }
  @Override
  public Object getValue(TransformInput transformInput) {
    return target;
  }

  public void logInit(long l) {
    Log.e(((VideoFilter)target).logTag, "doInit: "+l );
  }

  @Override
  public void onComplete(Task task) {
    ((TaskWatcher.Callback)target).onDone();
  }

  @Override
  public void onComplete2() {
    BeautyEditActivity self=(BeautyEditActivity)target;
    // Fails fast on a null activity before the runnable is posted to its UI thread.
    Objects.requireNonNull(self);
    self.runOnUiThread(new DelayedFinishRunnable(self,0));
  }

}
