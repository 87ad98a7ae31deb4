/*
 * Pairs a version with an event name, plus an active flag that Jackson skips, so selection state
 * is not carried through JSON.
 */
package com.prilaren.googleanalysis.debug.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class VersionEvent {

    public String version;

    public String event;

    @JsonIgnore
    public boolean active;

    public VersionEvent() {
    }

    @JsonIgnore
    public boolean equalsObj(VersionEvent ve) {
        if (ve == null) {
            return false;
        }
        return version != null && version.equals(ve.version)
                && event != null && event.equals(ve.event);
    }

    public VersionEvent(String version, String event) {
        this.version = version;
        this.event = event;
    }
}
