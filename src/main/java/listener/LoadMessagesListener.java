package listener;

import com.prilaren.feedback.message.Message;

import java.util.List;

/** Receives the feedback messages loaded from the server; error is true when loading failed. */
public interface LoadMessagesListener {
    void onMessagesLoaded(boolean error, List<Message> messages);
}
