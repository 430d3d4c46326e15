package app.click;

import android.view.View;

import analytics.AnalyticsHelper;

/**
 * Kind 0 resets, kind 1 selects mode 3, and any other kind selects mode 8.
 */
public final class FilterResetClick implements View.OnClickListener{
    public final AdjustPanel target;
    public final int kind;

    public FilterResetClick(AdjustPanel target, int kind){ this.target = target; this.kind = kind; }

    @Override
    public void onClick(View v) {
        switch(this.kind){
            case 0:
                // onResetClick
                AdjustPanel self = this.target;
                AdjustPanel.Callback2 cb = self.listener;
                // onApply runs only when a callback is set. Clearing denoise, the analytics
                // event and the refresh happen either way.
                if(cb != null) cb.onApply();
                self.denoise = false;
                AnalyticsHelper.logEventWithValue("照片调整_编辑页_智能优化自定义_重置", "2.9");
                self.refreshViews();
                break;
            case 1:
                // onSharpenSelect
                this.target.mode = 3; this.target.refreshViews();
                break;
            default:
                // onSaturationSelect
                this.target.mode = 8; this.target.refreshViews();
        }
    }
}
