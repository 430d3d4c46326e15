/*
 * Turns the text values that a ruler control reports into integers and hands them to the colorize
 * panel's static ruler handler.
 */
package app.click;

import android.text.TextUtils;

import ruler.ValueListener;

public final class ColorizeValueCallback implements ValueListener {
    public final ColorizeFilterPanel panel;

    public ColorizeValueCallback(ColorizeFilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onValueChanged(String value) {
        // Null or empty text is ignored. Text that is not a whole number, such as "12.5", makes
        // parseInt throw; the exception is only logged and the handler is not called.
        if (!TextUtils.isEmpty(value)) {
            try {
                int ruler = Integer.parseInt(value);
                ColorizeFilterPanel.onRulerValueChanged(panel, ruler);
            } catch (Exception e) {
                androidx.appcompat.graphics.drawable.GeneralHelpers.logException("selected: ", e, "ColorizeCustomizeEditPa");
            }
        }
    }
}
