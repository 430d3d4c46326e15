package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.velnoza.enhancefox.manager.PurchaseManager;

/**
 * Pro information, opened from the settings page: the plan the user holds (as the billing code
 * reports it) and the pro cards left.
 */
public class ProInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_info);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_pro_level)).setText(PurchaseManager.getProLevel());
        ((TextView) findViewById(R.id.tv_pro_times)).setText(
                String.valueOf(ProCardPurchaseManager.getInstance().getTimes()));
    }
}
