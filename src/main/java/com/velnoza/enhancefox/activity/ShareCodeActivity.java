package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.editor.ShareCode;
import app.listeners.ClickHandler;
import app.listeners.ViewClickDispatcher2;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.config.ShareCodeConfigUtil;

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
        findViewById(R.id.iv_back).setOnClickListener(new ViewClickDispatcher2(this, 12));
        findViewById(R.id.tv_share).setOnClickListener(new ClickHandler(this, 10));
    }
}
