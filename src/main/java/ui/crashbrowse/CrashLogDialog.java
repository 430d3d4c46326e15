/*
 * Shows the stack trace text of one CrashLog in a selectable TextView, with a back view that
 * dismisses the dialog. The layout is inflated once in onCreate, while onStart runs on every show
 * and copies crashLog's text, so a reused dialog shows whichever log was set last.
 */
package ui.crashbrowse;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltetec.moledetect.R;
import com.prilaren.crash.bean.CrashLog;

public final class CrashLogDialog extends Dialog {

    public TextView logText;
    public CrashLog crashLog;

    public CrashLogDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_crash_log);

        logText = findViewById(R.id.tv_crash_log);
        logText.setTextIsSelectable(true);

        findViewById(R.id.tv_back).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();

        // With no crashLog, the text from the previous showing remains.
        if (crashLog != null) {
            logText.setText(crashLog.getStackTraceContent());
        }
    }

}
