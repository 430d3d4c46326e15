/*
 * Handles taps on a change-face notice: the tap sets the notice to GONE, which also takes it out
 * of layout, and then calls the view's TapListener when one has been set.
 */
package com.velnoza.enhancefox.view;

import android.view.View;

public final class ChangeFaceNoticeClickListener implements View.OnClickListener {
    public final ChangeFaceNoticeView view;

    public ChangeFaceNoticeClickListener(ChangeFaceNoticeView noticeView) {
        this.view = noticeView;
    }

    @Override
    public final void onClick(View v) {
        // The notice hides before the optional tap listener is told.
        this.view.setVisibility(View.GONE);
        ChangeFaceNoticeView.TapListener tapListener = this.view.listener;
        if (tapListener != null) {
            tapListener.onTap();
        }
    }
}
