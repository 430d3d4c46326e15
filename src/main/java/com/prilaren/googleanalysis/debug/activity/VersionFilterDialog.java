/*
 * A dialog that lists recorded versions for picking and reports the picks through a
 * VersionFilterCallback. onCreate builds the list with a VersionFilterAdapter, whose changes go to
 * a FilterChangeListener, and adds an OK button. It then queues a SortVersionsTask whose result
 * reaches a FilterResultHandler holding this dialog. OK hands a copy of the adapter's selected
 * versions to the callback and closes the dialog.
 */
package com.prilaren.googleanalysis.debug.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.debug.events.FilterChangeListener;
import app.debug.events.FilterResultHandler;

import com.prilaren.googleanalysis.debug.EventRecorder;
import com.prilaren.googleanalysis.debug.SortVersionsTask;
import com.prilaren.googleanalysis.debug.adapter.VersionFilterAdapter;

import java.util.ArrayList;

/** Lists the recorded versions; the chosen ones filter the select screen when confirmed. */
public class VersionFilterDialog extends Dialog {
    public final VersionFilterCallback callback;
    public VersionFilterAdapter adapter;

    public VersionFilterDialog(Activity activity, VersionFilterCallback callback) {
        super(activity);
        this.callback = callback;
        // Ties the dialog to the activity that opened it, so getOwnerActivity returns that
        // activity.
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        adapter = new VersionFilterAdapter();
        adapter.listener = new FilterChangeListener(this);
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the space above the OK button.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a new ArrayList snapshot, so later changes to the adapter's selection do
                // not reach the list being filtered on. No selection passes an empty list.
                callback.onFilter(new ArrayList<>(adapter.selected));
                // onFilter only queues work on the executor, so the dialog closes without waiting
                // for the filtered versions.
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
        EventRecorder recorder = EventRecorder.InstanceHolder.instance;
        // Versions load on the recorder's executor after the views exist.
        recorder.executor.execute(new SortVersionsTask(recorder, new FilterResultHandler(this)));
    }
}
