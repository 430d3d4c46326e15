/*
 * Parses text from an input listener as an integer and applies it as the owning panel's tool
 * value.
 */
package app.click;

import android.text.TextUtils;

import app.input.InputListener;

public final class InputCallback implements InputListener {
    public final EnhanceFilterPanel owner;

    @Override
    public final void onValueEntered(String value) {
        // Null or empty text is ignored. Text that is not a number, or is out of int range, is
        // caught and logged, so setToolValue is not called.
        if (!TextUtils.isEmpty(value)) {
            try {
                final int number = Integer.parseInt(value);
                EnhanceFilterPanel.setToolValue(this.owner, number);
            } catch (Exception e) {
                androidx.appcompat.graphics.drawable.GeneralHelpers.logException("selected: ", e, "EnhanceCustomizeEditPan");
            }
        }
    }

    public InputCallback(EnhanceFilterPanel panel) {
        this.owner = panel;
    }
}
