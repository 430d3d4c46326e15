package enhance;

import android.graphics.Bitmap;
import android.view.View;

import com.prilaren.utils.ReminiJniUtil;
import com.velnoza.enhancefox.model.Project;

import app.util3.BitmapUtil;

/**
 * The selfie screen's task, started by EnhanceController.startWaifu. For model projects it
 * denoises the original into waifuResult; other projects show the original as it is.
 */
public final class ViewHolder extends EnhanceTask {

    public Bitmap waifuResult;
    /** Milliseconds counted by WaifuProgressTimer since the start. */
    public long elapsed;
    public float estimatedMillis;
    /** The selfie screen's loading view while the task runs; the screen that makes the holder sets it. */
    public View loadingView;

    public ViewHolder(Project project, boolean fromHistory, Bitmap original, SelfieUiHandler callback) {
        super(project, fromHistory, original, callback);
    }

    public void runWaifu() {
        if (!cancelled && project.isModel && BitmapUtil.isBitmapValid(original) && !BitmapUtil.isBitmapValid(waifuResult)) {
            Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
            ReminiJniUtil.selfieDenoise(original, result);
            if (cancelled) {
                result.recycle();
            } else {
                waifuResult = result;
            }
        }
        if (timer != null) {
            timer.cancel();
        }
        finished = true;
        if (callback != null) {
            if (cancelled) {
                callback.onCancelled();
            } else {
                callback.onFinish(!project.isModel || waifuResult != null);
            }
        }
    }

    /** On the main thread once the run is over (DispatchRunnable kind 20). */
    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** The selfie task's load step (TaskRunner2 kind 14). */
    public static void refresh(ViewHolder holder) {
        holder.loadOriginal();
    }

    @Override
    public void recycleBitmaps() {
        BitmapUtil.recycleBitmap(waifuResult);
        BitmapUtil.recycleBitmap(original);
        waifuResult = original = null;
    }
}
