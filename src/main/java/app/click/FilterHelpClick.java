/*
 * Click handler for an adjust panel. Kind 0 logs an analytics event and shows the help tip that
 * matches the panel's mode. Kind 1 selects mode 1 and any other kind selects mode 6. A mode
 * selection only sets the field and calls refreshViews so the panel redraws for the new mode.
 */
package app.click;

import android.util.Log;
import android.view.View;

import analytics.AnalyticsHelper;

import java.util.Objects;

public final class FilterHelpClick implements View.OnClickListener{
    public final AdjustPanel target;
    public final int kind;

    public FilterHelpClick(AdjustPanel target, int kind){ this.target = target; this.kind = kind; }

    @Override
    public void onClick(View v) {
        switch(this.kind){
            case 0:
                // onQuestionIconClick
                AdjustPanel self = this.target;
                // A null target throws NullPointerException here, before any event is logged or
                // tip shown.
                Objects.requireNonNull(self);
                AnalyticsHelper.logEventWithValue("照片调整_编辑页_智能优化自定义_问号", "2.9");
                // Modes 1 to 9 map to tip index mode minus one, e.g. mode 4 shows
                // createFilterTip(3). Mode 0 or any other value falls back to tip 0 and writes no
                // log line.
                int m = self.mode;
                if(m == 1){
                    self.createFilterTip(0).show();
                    Log.d("msg", "STRUCTURE_FILTER_FLAG");
                } else if(m == 2){
                    self.createFilterTip(1).show();
                    Log.d("msg", "CLARITY_FILTER_FLAG");
                } else if(m == 3){
                    self.createFilterTip(2).show();
                    Log.d("msg", "SHARPEN_FILTER_FLAG");
                } else if(m == 4){
                    self.createFilterTip(3).show();
                    Log.d("msg", "CONTRAST_FILTER_FLAG");
                } else if(m == 5){
                    self.createFilterTip(4).show();
                    Log.d("msg", "AMBIANCE_FILTER_FLAG");
                } else if(m == 6){
                    self.createFilterTip(5).show();
                    Log.d("msg", "EXPOSURE_FILTER_FLAG");
                } else if(m == 7){
                    self.createFilterTip(6).show();
                    Log.d("msg", "VIBRANCE_FILTER_FLAG");
                } else if(m == 8){
                    self.createFilterTip(7).show();
                    Log.d("msg", "SATURATION_FILTER_FLAG");
                } else if(m == 9){
                    self.createFilterTip(8).show();
                    Log.d("msg", "TEMPERATURE_FILTER_FLAG");
                } else {
                    self.createFilterTip(0).show();
                }
                break;
            case 1:
                // onStructureSelect
                this.target.mode = 1; this.target.refreshViews();
                break;
            default:
                // onExposureSelect
                this.target.mode = 6; this.target.refreshViews();
        }
    }
}
