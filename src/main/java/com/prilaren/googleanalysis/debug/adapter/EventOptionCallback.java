/*
 * Pairs a version-option holder with one VersionRecord as an EventOptionListener; the class only
 * stores the two references given to its constructor and adds no behaviour of its own.
 */
package com.prilaren.googleanalysis.debug.adapter;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

public final class EventOptionCallback implements EventOptionAdapter.EventOptionListener {
    public final VersionRecord record;
    public final VersionOptionAdapter.VersionOptionHolder adapter;

    public EventOptionCallback(VersionOptionAdapter.VersionOptionHolder versionOptionHolder, VersionRecord versionRecord) {
        this.adapter = versionOptionHolder;
        this.record = versionRecord;
    }
}
