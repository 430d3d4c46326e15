/*
 * Holds the version filter dialog and serves as the version filter adapter's listener; it adds no
 * methods of its own.
 */
package app.debug.events;

import com.prilaren.googleanalysis.debug.adapter.VersionFilterAdapter;
import com.prilaren.googleanalysis.debug.activity.VersionFilterDialog;

public final class FilterChangeListener implements VersionFilterAdapter.VersionFilterListener {

    public final VersionFilterDialog fragment;

    public FilterChangeListener(VersionFilterDialog fragment) {
        this.fragment = fragment;
    }

}
