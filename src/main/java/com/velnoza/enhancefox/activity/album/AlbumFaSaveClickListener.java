/*
 * Click handler for the FA finish screen, whose type picks save (0) or share (any other value).
 * Both branches disable the clicked view to block repeat taps, log an analytics count, and show an
 * AlbumFaResult loading dialog. They then pass the activity, view and dialog to a job that
 * ThreadUtil runs.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import com.velnoza.enhancefox.R;
import analytics.AnalyticsHelper;
import app.dialog2.AlbumFaResult;
import app.dialog2.LoadingDialog2;
import util.ThreadUtil;

public final class AlbumFaSaveClickListener implements View.OnClickListener {
    public final int type;

    public final AlbumFaFinishActivity activity;

    public AlbumFaSaveClickListener(AlbumFaFinishActivity albumFaFinishActivity, int i) {
        this.type = i;

        this.activity = albumFaFinishActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;

        AlbumFaFinishActivity albumFaFinishActivity;
        if (i == 0) {
            albumFaFinishActivity = this.activity;
            view.setEnabled(false);
            AnalyticsHelper.count_value_event("照片扫描_编辑页_FA_保存", "3.1");
            // This second event name contains the project name, so each project gets its own
            // counter.
            AnalyticsHelper.count_value_event("照片扫描_编辑页_FA_" + albumFaFinishActivity.getProject().name + "保存", "3.1");
            LoadingDialog2 albumFaResult = new AlbumFaResult(albumFaFinishActivity, albumFaFinishActivity.getString(R.string.saving));
            albumFaResult.show();
            ThreadUtil.execute(new com.applovin.exoplayer2.m.q_2(albumFaFinishActivity, view, albumFaResult, 5));
            return;
        } else {
            albumFaFinishActivity = this.activity;
            view.setEnabled(false);
            AnalyticsHelper.count_value_event("照片扫描_编辑页_FA_分享", "3.1");
            // The share dialog gets no message text, while the save dialog shows the saving
            // string.
            LoadingDialog2 albumFaResult2 = new AlbumFaResult(albumFaFinishActivity, null);
            albumFaResult2.show();
            ThreadUtil.execute(new com.applovin.exoplayer2.b.a0_2(albumFaFinishActivity, view, albumFaResult2, 4));
            return;
        }
    }
}
