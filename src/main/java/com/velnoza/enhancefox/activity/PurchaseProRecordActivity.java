/*
 * Shows the pro card purchase records. It loads them through ProCardPurchaseManager, gives the
 * manager's records list to a ProRecordAdapter in a vertical RecyclerView, and shows either the
 * list or the empty layout depending on whether that list is empty.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.listeners.ClickHandler;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.adapter.ProRecordAdapter;
import com.velnoza.enhancefox.databinding.ActivityPurchaseProRecordBinding;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;

/**
 * The pro card purchase records kept on this device, opened from the pro card purchase page. An
 * empty list shows the empty view instead.
 */
public class PurchaseProRecordActivity extends BaseActivity {
    public ActivityPurchaseProRecordBinding binding;
    public ProRecordAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_pro_record);
        // The binding is built by hand from five views of activity_purchase_pro_record, so each id
        // must exist in that layout.
        binding = new ActivityPurchaseProRecordBinding(findViewById(R.id.rl_root), findViewById(R.id.iv_back),
                findViewById(R.id.ll_empty), findViewById(R.id.rv_record), findViewById(R.id.rl_bottom));
        binding.backImage.setOnClickListener(new ClickHandler(this, 7));

        ProCardPurchaseManager manager = ProCardPurchaseManager.getInstance();
        // Loading comes before reading manager.records, so the adapter receives the loaded list.
        // The adapter holds that same list object.
        manager.loadRecords();
        adapter = new ProRecordAdapter(this);
        adapter.records = manager.records;
        binding.recordList.setLayoutManager(new LinearLayoutManager(this));
        binding.recordList.setAdapter(adapter);
        // Visibility is decided once here. Later changes to the list do not switch between the
        // list and the empty view.
        boolean empty = adapter.records.isEmpty();
        binding.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.recordList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
