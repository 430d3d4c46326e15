/*
 * Builds the event-debug select screen in code and wires each control to a listener that receives
 * this activity. Two tappable texts show the recorder's event-recording and floating-label
 * switches through their selected state. A keyword field sits beside a search button, and a list
 * of versions is filled by a SortVersionsTask run on the recorder's executor. A
 * VersionFilterDialog is made up front with a VersionFilterCallback, which queues a
 * FilterVersionsTask for the versions chosen. The views, the adapter and the dialog are public
 * fields, reachable from the listener and handler classes in other packages.
 */
package com.prilaren.googleanalysis.debug.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.debug.events.OverlayPermissionClickListener;
import app.debug.events.SearchClickListener;
import app.debug.events.SelectBackClickListener;
import app.debug.events.SelectMenuClickListener;
import app.debug.events.SelectToggleClickListener;
import app.debug.events.SelectVersionResultHandler;
import app.debug.events.VersionSelectListener;

import com.prilaren.googleanalysis.debug.EventRecorder;
import com.prilaren.googleanalysis.debug.SortVersionsTask;
import com.prilaren.googleanalysis.debug.adapter.VersionOptionAdapter;

/**
 * Debug screen of the analytics events: which versions' events are recorded, a keyword search,
 * a version filter, and the switches for event recording and the floating newest-event label.
 */
public class EventSelectActivity extends AppCompatActivity {
    public VersionOptionAdapter versionAdapter;
    public EditText keywordInput;
    public TextView debugSwitchState;
    public TextView newestEventState;
    public VersionFilterDialog filterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventRecorder recorder = EventRecorder.InstanceHolder.instance;
        // The shared recorder is initialised before its switch flags and executor are read below.
        recorder.init();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.addView(button("back", new SelectBackClickListener(this)));
        bar.addView(button("filter", new SelectMenuClickListener(this)));
        root.addView(bar);
        debugSwitchState = text("record events");
        // Tapping the record-events text goes through OverlayPermissionClickListener instead of
        // toggling it here.
        debugSwitchState.setOnClickListener(new OverlayPermissionClickListener(this));
        root.addView(debugSwitchState);
        newestEventState = text("show newest event");
        newestEventState.setOnClickListener(new SelectToggleClickListener(this));
        root.addView(newestEventState);
        LinearLayout search = new LinearLayout(this);
        keywordInput = new EditText(this);
        // Width 0 with weight 1 lets the field take the width left beside the search button.
        search.addView(keywordInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        search.addView(button("search", new SearchClickListener(this)));
        root.addView(search);
        versionAdapter = new VersionOptionAdapter();
        // Each version row's taps go to a new VersionSelectListener, which is given no activity.
        versionAdapter.listener = new VersionSelectListener();
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(versionAdapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // The dialog is made here but not shown. It builds its views and loads versions only when
        // first shown.
        filterDialog = new VersionFilterDialog(this, new VersionFilterCallback(this));
        // The selected state mirrors the recorder's flags as they are now; the texts are not told
        // of later changes to those flags.
        debugSwitchState.setSelected(recorder.eventRecordEnabled);
        newestEventState.setSelected(recorder.floatDisplayEnabled);
        // Needed after setting the selected states, since the colour does not follow them by
        // itself.
        updateSwitchColors();
        // Versions load on the executor, and the handler receives this activity.
        recorder.executor.execute(new SortVersionsTask(recorder, new SelectVersionResultHandler(this)));
    }

    /** A switch reads blue while on and grey while off. */
    public void updateSwitchColors() {
        // Each text reads its own selected state, so callers change setSelected first and call
        // this after.
        debugSwitchState.setTextColor(debugSwitchState.isSelected() ? Color.BLUE : Color.GRAY);
        newestEventState.setTextColor(newestEventState.isSelected() ? Color.BLUE : Color.GRAY);
    }

    private TextView text(String label) {
        TextView view = new TextView(this);
        // Converts 12dp to pixels, e.g. 24 at density 2.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(label);
        return view;
    }

    private Button button(String label, android.view.View.OnClickListener listener) {
        Button view = new Button(this);
        view.setText(label);
        view.setOnClickListener(listener);
        return view;
    }
}
