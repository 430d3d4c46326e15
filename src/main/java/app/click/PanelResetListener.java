/*
 * Hides an AdjustFilterPanel on click and, when its listener is set, puts the result activity's
 * video view back to a bottom translation of zero.
 */
package app.click;

import android.view.View;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;

public final class PanelResetListener implements View.OnClickListener {
    public final AdjustFilterPanel panel;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.panel.hide();
        AdjustFilterPanel.AdjustFilterListener listener = this.panel.listener;
        // Only an EhVideoResultActivity.ResultCallback listener works here, because the cast below
        // fails for any other type.
        if (listener != null) {
            ((EhVideoResultActivity.ResultCallback) listener).this$0.binding.videoView.setBottomTranslationY(0.0f);
        }
    }

    public PanelResetListener(AdjustFilterPanel adjustFilterPanel) {
        this.panel = adjustFilterPanel;
    }
}
