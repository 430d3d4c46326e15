/*
 * Applies a picked value as the correction angle. The text is parsed as an int and stored in
 * owner.degree, the label shows it with a leading space and a degree sign (for example "15"
 * becomes " 15°"), and the listener receives the stored degree. Empty text is ignored. A parse
 * failure or an exception from the listener is logged, not rethrown.
 */
package app.click;

import android.text.TextUtils;
import android.widget.TextView;

import app.picker.OnItemSelectedListener;

public final class ScaleCorrectInputListener implements OnItemSelectedListener {
    public final CorrectScalePanel owner;

    @Override
    public final void onItemSelected(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                // If parsing fails, the exception is thrown here, so degree, the label and the
                // listener are all left untouched.
                this.owner.degree = Integer.parseInt(value);
                TextView angleText = this.owner.binding.angleText;
                int angle = this.owner.degree;
                angleText.setText(" " + angle + "\u00b0");
                CorrectScalePanel panel = this.owner;
                panel.listener.onDegreeChanged(panel.degree);
            } catch (Exception e) {
                androidx.appcompat.graphics.drawable.GeneralHelpers.logException("selected: ", e, "ScaleCorrectEditPanel");
            }
        }
    }

    public ScaleCorrectInputListener(CorrectScalePanel owner) {
        this.owner = owner;
    }
}
