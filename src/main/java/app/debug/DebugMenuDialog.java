/*
 * Shows the debug menu as a Dialog in the Dialog style. It inflates its layout and wires three
 * entries: one opens the event viewer, one opens the crash browser, and one only closes the menu.
 * Each listener keeps this dialog so it can dismiss it before starting the next screen.
 */
package app.debug;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.weltetec.moledetect.R;

public final class DebugMenuDialog extends Dialog {

    public DebugMenuDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_debug_menu);

        findViewById(R.id.tv_event_debug).setOnClickListener(new OpenEventsListener(this));
        findViewById(R.id.tv_crash_debug).setOnClickListener(new OpenCrashListener(this));
        findViewById(R.id.tv_close).setOnClickListener(new DismissListener(this));
    }
}
