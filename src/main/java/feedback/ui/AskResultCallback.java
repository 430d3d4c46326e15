/*
 * Listener bound to one AppQuestion. When the state changes without being killed and the feedback
 * activity is still open, it posts work to the UI thread. That work gives the question to the
 * message adapter and shows the hint view. A killed change or a closed activity does nothing.
 */
package feedback.ui;

import android.view.View;

import com.prilaren.feedback.http.response.AppQuestion;

import camera.listener.StateListener;

public final class AskResultCallback implements StateListener {

    public final FeedbackOptionListener host;
    public final AppQuestion question;

    public AskResultCallback(FeedbackOptionListener host, AppQuestion question) {
        this.host = host;
        this.question = question;
    }

    @Override
    public void onStateChanged(boolean killed) {
        if (host.activity.isClosed()) {
            return;
        }
        if (!killed) {
            host.activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        host.activity.messageAdapter.appQuestion = question;
                        host.activity.hintView.setVisibility(View.VISIBLE);
                    }
                }
            );
        }
    }
}
