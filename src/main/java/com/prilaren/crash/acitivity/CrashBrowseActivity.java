/*
 * Screen for browsing recorded crash and ANR entries. Four tab views carry a selected state,
 * resetTabs clears all four, and updateTabColors repaints them from that state. Two
 * CrashLogAdapter instances, each with its own listener, serve the crash list and the ANR list.
 * onCreate selects the unresolved tab and starts the matching CrashRecorder query, whose callback
 * is invoked on the recorder's executor thread.
 */
package com.prilaren.crash.acitivity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltetec.moledetect.R;
import com.prilaren.crash.CrashRecorder;
import com.prilaren.crash.adapter.CrashLogAdapter;

import ui.crashbrowse.AudioLoadClickListener;
import ui.crashbrowse.AudioLoadOnceClickListener;
import ui.crashbrowse.AudioLogAdapterListener;
import ui.crashbrowse.CloseClickListener;
import ui.crashbrowse.CrashLogDialog;
import ui.crashbrowse.VideoLoadClickListener;
import ui.crashbrowse.VideoLoadOnceClickListener;
import ui.crashbrowse.VideoLogAdapterListener;
import ui.crashbrowse.VideoLogsCallback2;

public class CrashBrowseActivity extends AppCompatActivity {

    public TextView unresolvedTab;
    public TextView resolvedTab;
    public TextView anrUnresolvedTab;
    public TextView anrResolvedTab;
    public RecyclerView logList;
    public CrashLogDialog dialog;

    public CrashLogAdapter crashAdapter;
    public CrashLogAdapter anrAdapter;

    /**
     * Clears the selected state on all four tabs; the text colors change only when updateTabColors
     * runs afterwards.
     */
    public static void resetTabs(CrashBrowseActivity activity) {
        activity.unresolvedTab.setSelected(false);
        activity.resolvedTab.setSelected(false);
        activity.anrUnresolvedTab.setSelected(false);
        activity.anrResolvedTab.setSelected(false);
    }

    /**
     * Selected tabs get #FF5722 text and the others black. The colors are read from isSelected, so
     * this must run after any change of selection.
     */
    public final void updateTabColors() {
        resolvedTab.setTextColor(resolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        unresolvedTab.setTextColor(unresolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        anrResolvedTab.setTextColor(anrResolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        anrUnresolvedTab.setTextColor(anrUnresolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_browse);

        logList = findViewById(R.id.rv_list);
        // The cast relies on RecyclerView's default DefaultItemAnimator. Turning off change
        // animations keeps a row rebound through notifyItemChanged from cross-fading.
        logList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ((DefaultItemAnimator) logList.getItemAnimator()).setSupportsChangeAnimations(false);

        findViewById(R.id.tv_back).setOnClickListener(new CloseClickListener(this));

        unresolvedTab = findViewById(R.id.tv_unresolved);
        // This tab starts selected, matching the first query below.
        unresolvedTab.setSelected(true);
        unresolvedTab.setOnClickListener(new VideoLoadClickListener(this));

        resolvedTab = findViewById(R.id.tv_resolved);
        resolvedTab.setSelected(false);
        resolvedTab.setOnClickListener(new AudioLoadClickListener(this));

        anrUnresolvedTab = findViewById(R.id.tv_anr_unresolved);
        anrUnresolvedTab.setSelected(false);
        anrUnresolvedTab.setOnClickListener(new VideoLoadOnceClickListener(this));

        anrResolvedTab = findViewById(R.id.tv_anr_resolved);
        anrResolvedTab.setSelected(false);
        anrResolvedTab.setOnClickListener(new AudioLoadOnceClickListener(this));

        updateTabColors();

        crashAdapter = new CrashLogAdapter();

        CrashRecorder logRecorder = CrashRecorder.getInstance();
        // resolved=false with requireCrash=true asks for unresolved type-0 entries. The callback
        // runs on the recorder's executor thread, so it can run before the adapter listeners below
        // are assigned.
        logRecorder.queryLogs(new VideoLogsCallback2(this), false, true);

        crashAdapter.listener = new VideoLogAdapterListener(this);

        anrAdapter = new CrashLogAdapter();

        anrAdapter.listener = new AudioLogAdapterListener(this);
    }

    @Override
    public final void onDestroy() {
        // A dialog that is still showing is dismissed first, so its window is not left attached to
        // the destroyed activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
