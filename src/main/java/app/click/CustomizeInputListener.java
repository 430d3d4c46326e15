package app.click;

import android.text.TextUtils;

import app.picker.OnItemSelectedListener;

/**
 * Parses a picked value and applies it to a CustomizeEditPanel. Empty text is ignored. Parse
 * errors or exceptions from changeParam are logged and never rethrown.
 */
public final class CustomizeInputListener implements OnItemSelectedListener {
    public final CustomizeEditPanel owner;

    @Override
    public final void onItemSelected(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                int parseInt = Integer.parseInt(value);
                CustomizeEditPanel.changeParam(owner, parseInt);
            } catch (Exception e) {
                androidx.appcompat.graphics.drawable.GeneralHelpers.logException("selected: ", e, "CustomizeEditPane");
            }
        }
    }

    public CustomizeInputListener(CustomizeEditPanel owner) {
        this.owner = owner;
    }
}
