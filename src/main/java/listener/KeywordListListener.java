package listener;

import java.util.List;

/** Receives the keyword list loaded from the server; error is true when loading failed. */
public interface KeywordListListener {
    void onKeywordListLoaded(boolean error, List<String> keywords);
}
