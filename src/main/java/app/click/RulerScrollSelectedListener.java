package app.click;

import android.text.TextUtils;
import android.util.Log;

import app.input.TextInputCallback;

/** Ruler of the ColorizeFilterPanel: the chosen number goes to the selected slider. */
public final class RulerScrollSelectedListener implements TextInputCallback {
    public final ColorizeFilterPanel panel;

    public RulerScrollSelectedListener(ColorizeFilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onTextInput(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            ColorizeFilterPanel.onRulerValueChanged(panel, Integer.parseInt(str));
        } catch (NumberFormatException e) {
            Log.e("ColorizeFilterPanel", "selected: ", e);
        }
    }
}
