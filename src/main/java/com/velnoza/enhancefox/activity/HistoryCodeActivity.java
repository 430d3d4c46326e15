package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import analytics.AnalyticsHelper;
import app.dialog2.ConfirmDialog;
import app.editor.ShareCode;
import app.dispatch2.TaskRunnable;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.HistoryCodeRefresher;
import app.listeners.HistoryCodeShareListener;
import app.listeners.ViewClickDispatcher2;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.adapter.ShareCodeAdapter;
import com.velnoza.enhancefox.config.ShareCodeConfigUtil;
import com.velnoza.enhancefox.databinding.ActivityHistoryCodeBinding;
import com.velnoza.enhancefox.manager.ShareCodeManager;

import java.util.List;

/**
 * The share codes this device has made, newest first. In edit mode codes can be selected and
 * made invalid on the server (HistoryCodeInvalidCallback); expired codes sit at the end.
 * Views: firstTextView edit, secondTextView empty tip, thirdTextView invalidate, fourthTextView
 * cancel edit, imageView back.
 */
public class HistoryCodeActivity extends BaseActivity {
    public ActivityHistoryCodeBinding binding;
    public List<ShareCode> historyCodes;
    /** The codes picked for invalidation when the invalidate button was tapped. */
    public List<ShareCode> shareCodes;
    public ShareCodeAdapter codeAdapter;
    public ConfirmDialog invalidateDialog;
    public boolean editMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_code);
        binding = new ActivityHistoryCodeBinding(findViewById(R.id.rl_root), findViewById(R.id.tv_history_edit),
                findViewById(R.id.tv_history_empty), findViewById(R.id.iv_back), findViewById(R.id.rv_history_code),
                findViewById(R.id.tv_history_invalid), findViewById(R.id.tv_cancel));

        historyCodes = ShareCodeConfigUtil.getGenerateShareCodes();
        codeAdapter = new ShareCodeAdapter(this);
        codeAdapter.codes = historyCodes;
        codeAdapter.hasFooter = true;
        codeAdapter.listener = new HistoryCodeShareListener(this);
        codeAdapter.selectionMode = 0;
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(codeAdapter);

        binding.imageView.setOnClickListener(new ClickRouter(this, 6));
        binding.firstTextView.setOnClickListener(new ClickRouter2(this, 6));
        binding.fourthTextView.setOnClickListener(v -> setEditMode(false));
        binding.thirdTextView.setOnClickListener(new ViewClickDispatcher2(this, 7));
        binding.secondTextView.post(new TaskRunnable(this, 21));
        ShareCodeManager.getInstance().checkShareCodes(new HistoryCodeRefresher(this));
        AnalyticsHelper.logEventWithValue("历史页_相册_云分享_历史", "3.5");
    }

    /** Edit mode shows selection marks, the invalidate and cancel buttons; leaving it drops the selection. */
    public void setEditMode(boolean edit) {
        editMode = edit;
        codeAdapter.setSelectionMode(edit ? 1 : 0);
        binding.firstTextView.setVisibility(edit ? View.GONE : View.VISIBLE);
        binding.fourthTextView.setVisibility(edit ? View.VISIBLE : View.GONE);
        binding.thirdTextView.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    /** Redraws the list after the codes changed (e.g. after an invalidation) and sets the mode. */
    public void refreshList(boolean edit) {
        setEditMode(edit);
        binding.secondTextView.setVisibility(historyCodes.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            setEditMode(false);
            return;
        }
        super.onBackPressed();
    }
}
