/*
 * Runs a version search for the keyword typed on the select screen: the text is read on the UI
 * thread, a SearchEventsTask runs the search on the recorder's executor, and the resulting
 * versions come back through FilterVersionUpdateTask on the UI thread.
 */
package app.debug.events;

import android.view.View;

import com.prilaren.googleanalysis.debug.EventRecorder;
import com.prilaren.googleanalysis.debug.ResultCallback;
import com.prilaren.googleanalysis.debug.SearchEventsTask;
import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

import java.util.List;

public final class SearchClickListener implements View.OnClickListener {

    public final EventSelectActivity activity;

    public SearchClickListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The keyword is read once and kept final, so the queued task searches the text as it was
        // at the click even if the input changes later.
        final String filter = this.activity.keywordInput.getText().toString();
        EventRecorder recorder = EventRecorder.InstanceHolder.instance;
        ResultCallback callback = new ResultCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Object result) {
                List<String> versions = (List<String>) (result);
                SearchClickListener.this.activity.runOnUiThread(new FilterVersionUpdateTask(SearchClickListener.this, versions));
            }
        };
        recorder.executor.execute(new SearchEventsTask(recorder, filter, callback));

    }
}
