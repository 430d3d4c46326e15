/*
 * Keyboard shift listener holding an IvCodeImportActivity; it declares no methods of its own
 * beyond the constructor.
 */
package app.listeners;

import app.util3.KeyboardShiftHelper;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;

public final class IvCodeImportCallback3 implements KeyboardShiftHelper.KeyboardShiftListener {

    public final IvCodeImportActivity activity;

    public IvCodeImportCallback3(IvCodeImportActivity activity) {
        this.activity = activity;
    }
}
