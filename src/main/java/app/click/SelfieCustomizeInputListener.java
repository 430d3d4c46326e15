/*
 * Turns typed text into an integer and applies it to the owning action panel.
 */
package app.click;

import android.text.TextUtils;

import androidx.appcompat.graphics.drawable.GeneralHelpers;

import app.input.TextInputCallback;

public final class SelfieCustomizeInputListener implements TextInputCallback {
    public final ActionPanel owner;

    public SelfieCustomizeInputListener(ActionPanel selfieFilterPanel) {
        owner = selfieFilterPanel;
    }

    @Override
    public final void onTextInput(String str) {
        ActionPanel selfieFilterPanel = owner;
        // Empty or null text is ignored; text that is not an int, such as "12a", makes parseInt
        // throw, and any exception from parsing or applying is only logged, leaving the panel as
        // it was.
        if (!TextUtils.isEmpty(str)) {
            try {
                ActionPanel.applyValue(selfieFilterPanel, Integer.parseInt(str));
            } catch (Exception e) {
                GeneralHelpers.logException("selected: ", e, "SelfieCustomizeEditPane");
            }
        }
    }
}
