/*
 * Makes a run of text act as a tap target that copies a fixed mailbox address to the clipboard,
 * shows a short centred toast and logs an analytics event. It reaches the clipboard and the
 * context through the owning dialog's adapter.
 */
package com.velnoza.enhancefox.view.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.R;

import app.listeners.TaskRunner2;

import analytics.AnalyticsHelper;

import app.util3.ThreadUtil;

public final class CopyEmailSpan extends ClickableSpan {
    /**
     * Checked first in onClick, and taps while it is false do nothing. onClick only ever clears
     * it; the task posted 2100 ms later is handed this span.
     */
    public boolean enabled = true;
    public final FailToRestoreDialog.TextViewPagerAdapter adapter;

    public CopyEmailSpan(FailToRestoreDialog.TextViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (!this.enabled)
            return;
        this.enabled = false;
        ThreadUtil.postDelayed(new TaskRunner2(this, 28), 2100L);

        ((ClipboardManager)this.adapter.getDialog().context.getSystemService("clipboard"))
                .setPrimaryClip(ClipData.newPlainText("email_address", "feedback@mail.example"));
        Toast copiedToast = Toast.makeText(this.adapter.getDialog().context, R.string.copied_mailbox, Toast.LENGTH_SHORT);
        copiedToast.setGravity(Gravity.CENTER, 0, 0);
        copiedToast.show();
        AnalyticsHelper.logEventWithValue("恢复购买_第七页_邮箱复制", "1.4");
    }
}
