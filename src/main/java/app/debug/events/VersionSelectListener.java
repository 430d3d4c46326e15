/*
 * Implements the version option listener interface without declaring any members.
 */
package app.debug.events;

import com.prilaren.googleanalysis.debug.adapter.VersionOptionAdapter;

public final class VersionSelectListener implements VersionOptionAdapter.VersionOptionListener {

}
