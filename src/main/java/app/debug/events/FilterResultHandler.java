/*
 * Receives filter results for the version filter dialog and posts a FilterAdapterUpdateTask
 * through the dialog's owner activity, which supplies the UI thread.
 */
package app.debug.events;

import com.prilaren.googleanalysis.debug.ResultCallback;
import com.prilaren.googleanalysis.debug.activity.VersionFilterDialog;

import java.util.List;

public final class FilterResultHandler implements ResultCallback {
    public final VersionFilterDialog fragment;

    public FilterResultHandler(VersionFilterDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        List filters = (List) (result);
        // A dialog with no owner activity has no UI thread to post to, so the result is dropped.
        if (this.fragment.getOwnerActivity() == null) {
            return;
        }
        this.fragment.getOwnerActivity().runOnUiThread(new FilterAdapterUpdateTask(this, filters));
    }
}
