package app.click;

import android.text.TextUtils;
import android.util.Log;

import app.input.TextInputCallback;

/** Ruler of the CustomizeEditPanel: the chosen number goes to the selected row. */
public final class RulerSelectListener implements TextInputCallback {
    public final CustomizeEditPanel panel;

    public RulerSelectListener(CustomizeEditPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onTextInput(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            CustomizeEditPanel.changeParam(panel, Integer.parseInt(str));
        } catch (NumberFormatException e) {
            Log.e("CustomizeEditPane", "selected: ", e);
        }
    }
}
