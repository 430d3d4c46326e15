/*
 * Does background work for a VPlayVideoView, chosen by kind. Kind 0 builds a VideoPlayer from the
 * view's path and renderer, wires it to the view, asks the render thread to continue, and
 * schedules a delayed follow-up on the main thread. Any other kind copies the view's current
 * position into its seek bar and time label.
 */
package app.dispatch4;

import android.opengl.Matrix;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnoza.enhancefox.view.VideoView.VPlayVideoView;

import java.util.Date;

import app.util3.ThreadUtil;
import app.util3.ToastUtil;
import app.listeners.TaskRunner2;
import app.listeners.TaskRunnable3;
import app.video.player.VideoPlayer;

import format.DateFormatUtils;

public final class VPlayTaskRunnable implements Runnable {
    public final int kind;
    public final VPlayVideoView videoView;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // If the view is paused by the time this runs, no player is created.
                if (!this.videoView.paused) {
                    VideoPlayer player;
                    try {
                        player = this.videoView.player = new VideoPlayer(this.videoView.videoPath, this.videoView.renderer);
                    } catch (Exception ex) {
                        // If the constructor throws, the view's player field is not assigned, a
                        // toast is shown, and setup stops.
                        ToastUtil.showToastWithDuration("create MediaExtractor fail", 0);
                        return;
                    }
                    try {
                        player.listener = this.videoView;
                        ThreadUtil.postToMain(new TaskRunnable3(this.videoView, 26));
                        Handler handler = this.videoView.renderer.renderHandler;
                        if (handler != null) {
                            // Message 5 is sent only when the renderer already has a render
                            // handler.
                            handler.sendMessage(handler.obtainMessage(5));
                            Log.e("VideoPlayerController", "onGLSurfaceCreated: 4");
                        }
                        // Sets the player's MVP matrix to a 0-degree rotation about the z axis,
                        // which gives the identity matrix.
                        Matrix.setRotateM(this.videoView.player.mvpMatrix, 0, 0.0f, 0.0f, 0.0f, 1.0f);
                        // The follow-up is posted with a 600 ms delay after setup.
                        ThreadUtil.postDelayed(new TaskRunner2(this.videoView, 25), 600L);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                return;
            default:
                ProgressBar seekBar = this.videoView.seekBar;
                if (seekBar != null) {
                    // Progress counts milliseconds from startTime. The position divided by 1000
                    // becomes milliseconds, so 3500000 shows "00:03".
                    seekBar.setProgress((int) ((this.videoView.currentPosition - this.videoView.startTime) / 1000L));
                    TextView textView = this.videoView.tvTimePlay;
                    long elapsed = (this.videoView.currentPosition - this.videoView.startTime) / 1000L;
                    // Example: startTime 1000000 and currentPosition 66000000 give 65000 ms, so
                    // the bar shows 65000 and the label "01:05".
                    textView.setText(DateFormatUtils.getDateFormat("mm:ss").format(new Date(elapsed)));
                }
                break;
        }
    }

    public VPlayTaskRunnable(VPlayVideoView vPlayVideoView, int i) {
        this.kind = i;
        this.videoView = vPlayVideoView;
    }

}
