/*
 * Builds the browse screen in code, with a bar of back, clear and versions buttons over a list of
 * recorded events, and fills the list off the main thread. onCreate prepares the shared recorder,
 * creates recordAdapter, and then queues a ReverseEventsTask on the recorder's executor. That
 * task's result goes to an EventBrowseResultHandler holding this activity. Each button's listener
 * also receives the activity.
 */
package com.prilaren.googleanalysis.debug.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.debug.events.BrowseBackClickListener;
import app.debug.events.BrowseRefreshClickListener;
import app.debug.events.BrowseSelectClickListener;
import app.debug.events.EventBrowseResultHandler;

import com.prilaren.googleanalysis.debug.EventRecorder;
import com.prilaren.googleanalysis.debug.ReverseEventsTask;
import com.prilaren.googleanalysis.debug.adapter.EventRecordAdapter;

/** The recorded events, newest first; opened from the floating label. */
public class EventBrowseActivity extends AppCompatActivity {
    public EventRecordAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventRecorder recorder = EventRecorder.InstanceHolder.instance;
        // init runs before the recorder's executor is used below.
        recorder.init();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.addView(button("back", new BrowseBackClickListener(this)));
        bar.addView(button("clear", new BrowseRefreshClickListener(this)));
        bar.addView(button("versions", new BrowseSelectClickListener(this)));
        root.addView(bar);
        recordAdapter = new EventRecordAdapter();
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(recordAdapter);
        // Height 0 with weight 1 lets the list take all the height left under the button bar.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // Queued last, once recordAdapter and the layout exist. The records arrive reversed
        // through the handler, which is given this activity.
        recorder.executor.execute(new ReverseEventsTask(recorder, new EventBrowseResultHandler(this)));
    }

    private Button button(String label, View.OnClickListener listener) {
        Button view = new Button(this);
        view.setText(label);
        view.setOnClickListener(listener);
        return view;
    }
}
