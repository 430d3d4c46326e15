/*
 * Countdown of 2000 ms with 1000 ms ticks that hides the back and skip buttons of the scan notice
 * video when it ends. Ticks do nothing.
 */
package app.anim;

import android.os.CountDownTimer;
import android.view.View;

import com.velnoza.enhancefox.view.ScanNoticeVideoView;

public final class ScanSkipTimer extends CountDownTimer {
    public ScanSkipTimer(ScanNoticeVideoView scanNoticeVideoView) {
        super(2000L, 1000L);
        this.view = scanNoticeVideoView;
    }

    public final ScanNoticeVideoView view;
    public final void onTick(long millisUntilFinished) {
    }

    /**
     * Restarting the timer before it ends pushes this hiding back.
     */
    public final void onFinish() {
        this.view.btnBack.setVisibility(View.INVISIBLE);
        this.view.btnSkip.setVisibility(View.INVISIBLE);
    }
}
