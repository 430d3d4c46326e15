/*
 * Finishes the given CrashBrowseActivity when the bound view is clicked.
 */
package ui.crashbrowse;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

public final class CloseClickListener implements android.view.View.OnClickListener {
    public final CrashBrowseActivity activity;
    public CloseClickListener(CrashBrowseActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        activity.finish();
    }
}
