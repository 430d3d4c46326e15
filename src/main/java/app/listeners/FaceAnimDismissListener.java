/*
 * When the full-video dialog is dismissed, releases the video through a `ListenerAdapter` created
 * for the activity with code 10. If the holder has a binding, the adapter goes to the video view's
 * `release`; otherwise the adapter's own `release` is called directly.
 */
package app.listeners;

import android.content.DialogInterface;

import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.databinding.DialogFullVideoBinding;
import app.beauty.ListenerAdapter;
import app.dialog2.VideoHolder;

import java.util.Objects;

public final class FaceAnimDismissListener implements DialogInterface.OnDismissListener {
    public final FaceAnimFinishActivity activity;
    public final VideoHolder holder;

    public FaceAnimDismissListener(FaceAnimFinishActivity faceAnimFinishActivity, VideoHolder videoHolder) {
        this.activity = faceAnimFinishActivity;
        this.holder = videoHolder;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        FaceAnimFinishActivity faceAnimFinishActivity = this.activity;
        VideoHolder videoHolder = this.holder;
        int i = FaceAnimFinishActivity.REQUEST_CODE;
        Objects.requireNonNull(faceAnimFinishActivity);
        ListenerAdapter adapter = new ListenerAdapter(faceAnimFinishActivity, 10);
        DialogFullVideoBinding dialogFullVideoBinding = videoHolder.binding;
        // Without a binding there is no video view, so the adapter is released directly instead of
        // being handed to the view.
        if (dialogFullVideoBinding != null) {
            dialogFullVideoBinding.videoView.release(adapter);
        } else {
            adapter.release();
        }
    }
}
