package app.dispatch3;

import android.view.View;

import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.manager.GuideHighlighter;

import app.listeners.UiTask;
import common.ScreenUtils;

/**
 * Handles taps on the export button, ignoring fast repeated clicks.
 */
public final class ExportClickListener implements View.OnClickListener {
    public final FrameRateActivity activity;

    @Override
    public final void onClick(View v) {
        if (!ScreenUtils.isFastClick()) {
            ClipTimeline timeline = activity.frameRateModel;
            // Nothing happens unless the shown options (first) are set, differ from the original
            // options (current), equal the selected options (last), and a first entry exists.
            if (timeline.first == null || timeline.first.equals(timeline.current) ||
                !timeline.last.equals(timeline.first) || timeline.firstEntry() == null) {
                return;
            }
            GuideHighlighter.showHighlight(activity,
                new UiTask(activity, 12),
                activity.binding.btnConvert);
        }
    }

    public ExportClickListener(FrameRateActivity activity) {
        this.activity = activity;
    }
}
