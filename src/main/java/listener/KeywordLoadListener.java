package listener;

import com.prilaren.feedback.http.response.KeywordReply;

import java.util.List;

/** Receives the keyword replies loaded from the server; error is true when loading failed. */
public interface KeywordLoadListener {
    void onKeywordsLoaded(boolean error, List<KeywordReply> replies);
}
