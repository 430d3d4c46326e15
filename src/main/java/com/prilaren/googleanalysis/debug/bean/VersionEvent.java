/*
 * Holds one event name under a version, with an active flag that VersionRecord sets and reads.
 */
package com.prilaren.googleanalysis.debug.bean;

import json.KeepMember;

public class VersionEvent {
    public String version;
    public String event;
    @KeepMember
    public boolean active;

    public VersionEvent() {
    }

    @KeepMember
    public boolean equalsObj(VersionEvent versionEvent) {
        if (versionEvent == null) {
            return false;
        }
        return this.version != null && this.version.equals(versionEvent.version) &&
                this.event != null && this.event.equals(versionEvent.event);
    }

    public VersionEvent(String version, String event) {
        this.version = version;
        this.event = event;
    }
}
