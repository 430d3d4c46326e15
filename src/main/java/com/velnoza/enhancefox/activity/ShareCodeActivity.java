package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import analytics.AnalyticsHelper;
import app.editor.ShareCode;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.config.ShareCodeConfigUtil;
import com.velnoza.enhancefox.manager.ShareCodeManager;

/**
 * Shows the share code an album upload has just produced (ShareCodeConfigUtil.shareCodeRef) and
 * shares its link. Without a code there is nothing to show and the screen closes.
 */
public class ShareCodeActivity extends BaseActivity {
    public ShareCode shareCodeInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_code);
        shareCodeInfo = ShareCodeConfigUtil.shareCodeRef;
        if (shareCodeInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_code)).setText(shareCodeInfo.getCode());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_share).setOnClickListener(v -> {
            AnalyticsHelper.logEvent("历史页_相册_云分享_系统分享", "3.5");
            ShareCodeManager.getInstance().shareLink(this, shareCodeInfo);
        });
    }
}
