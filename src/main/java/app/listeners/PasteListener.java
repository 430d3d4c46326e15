/*
 * Clip callback that returns null for any pasted text.
 */
package app.listeners;

import com.velnoza.enhancefox.view.PasteEditText;

public final class PasteListener implements PasteEditText.ClipCallback {
    @Override
    public CharSequence onPast(CharSequence str) {
        return null;
    }
}
