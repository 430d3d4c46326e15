package listener;

import com.prilaren.feedback.http.response.AutoReplyResponse;

/** Receives the auto replies loaded from the server; error is true when loading failed. */
public interface AutoReplyListener {
    void onAutoRepliesLoaded(boolean error, AutoReplyResponse response);
}
