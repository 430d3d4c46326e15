/*
 * Runs one of two deferred jobs for the frame rate screen, chosen by the action code: 0 resizes
 * the preview to fit its container at the current media's aspect ratio, and any other code
 * finishes the activity with a cancelled result, as done after the player is released.
 */
package app.dispatch3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;

import app.util.FloatArrayUtils;

import app.media.MediaMetadata;

public final class FrameRateInitRunnable implements Runnable {
    private final FrameRateActivity activity;
    private final int action;

    public FrameRateInitRunnable(FrameRateActivity context, int action) {
        this.action = action;
        this.activity = context;
    }

    @Override
    public void run() {
        switch (action){
            default:{
                activity.setResult(Activity.RESULT_CANCELED, new Intent());
                activity.finish();
                break;
            }
            case 0:{
                FrameRateActivity activity = this.activity;
                MediaMetadata entry = activity.frameRateModel.currentMedia();
                int width = activity.binding.previewContainer.getWidth();
                int height = activity.binding.previewContainer.getHeight();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activity.binding.previewView.getLayoutParams();
                Rect rect = new Rect();
                try {
                    // RectFit.fit fills rect with the fitted size for the container's width and
                    // height at the media's aspect; only the rect's width and height are copied
                    // into the layout params.
                    FloatArrayUtils.RectFit.fit(rect, width, height, entry.getAspect());
                    layoutParams.width = rect.width();
                    layoutParams.height = rect.height();
                    activity.binding.previewView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    Toast.makeText(activity, width + " " + height + " " + entry.getAspect(), Toast.LENGTH_LONG).show();
                    Log.e("FrameRateActivity", "initViews: ", e);
                    activity.finish();
                }
            }
        }
    }
}
