/*
 * Click handler for three viewer buttons, chosen by mode. Mode 0 stores 1 and mode 1 stores 0 in
 * the viewer's mode field, then calls startEdit. Any other value calls startShare. Each branch
 * records its analytics events before acting.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import analytics.AnalyticsHelper;

import java.util.Objects;

public final class AlbumShowClickListener2 implements View.OnClickListener {
    public final int mode;
    public final AlbumShowActivity activity;

    public AlbumShowClickListener2(AlbumShowActivity albumShowActivity, int mode) {
        this.mode = mode;
        this.activity = albumShowActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AlbumShowActivity albumShowActivity = this.activity;
                int requestCode = AlbumShowActivity.REQUEST_CODE;
                Objects.requireNonNull(albumShowActivity);
                // The view is disabled and re-enabled within the same call, so it is only blocked
                // while this handler runs.
                view.setEnabled(false);
                AnalyticsHelper.logEventWithValue("照片扫描_编辑页_黑白上色", "3.1");
                // The mode field is written before startEdit is called on the same thread, so the
                // edit starts with the value set here.
                albumShowActivity.mode = 1;
                albumShowActivity.startEdit();
                view.setEnabled(true);
                return;
            case 1:
                AlbumShowActivity albumShowActivity2 = this.activity;
                int requestCode2 = AlbumShowActivity.REQUEST_CODE;
                Objects.requireNonNull(albumShowActivity2);
                view.setEnabled(false);
                AnalyticsHelper.logEventWithValue("照片扫描_编辑页_照片修复", "3.1");
                albumShowActivity2.mode = 0;
                albumShowActivity2.startEdit();
                view.setEnabled(true);
                return;
            default:
                AlbumShowActivity albumShowActivity3 = this.activity;
                int requestCode3 = AlbumShowActivity.REQUEST_CODE;
                Objects.requireNonNull(albumShowActivity3);
                view.setEnabled(true);
                AnalyticsHelper.logEventWithValue("照片扫描_编辑页_分享", "3.1");
                // The share branch records two analytics events for a single click.
                AnalyticsHelper.logEventWithValue("照片扫描_编辑页_云分享", "3.5");
                albumShowActivity3.startShare();
                view.setEnabled(true);
                return;
        }
    }
}
