/*
 * Sends message 0 to the template view's handler on each timer tick unless the view is paused,
 * moving the work off the Timer thread.
 */
package app.dispatch4;

import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;

import java.util.TimerTask;

public final class TemplateTimerTask extends TimerTask {
    public final TemplateVideoView templateView;

    @Override
    public final void run() {
        if (this.templateView.paused) {
            return;
        }
        this.templateView.handler.sendEmptyMessage(0);
    }

    public TemplateTimerTask(TemplateVideoView templateVideoView) {
        this.templateView = templateVideoView;
    }

}
