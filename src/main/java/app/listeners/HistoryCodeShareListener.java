/*
 * Serves as the share-code list's action listener for the history code activity, declaring no
 * methods of its own.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.adapter.ShareCodeAdapter;

public final class HistoryCodeShareListener implements ShareCodeAdapter.ShareCodeActionListener {
    public final HistoryCodeActivity activity;

    public HistoryCodeShareListener(HistoryCodeActivity activity) {
        this.activity = activity;
    }
}
