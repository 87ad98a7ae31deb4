/*
 * Holds one version's events and its active flag, with the flag and all helper methods hidden from
 * Jackson. Events are added by name without duplicates. Together, the record's flag and the
 * events' flags decide which events getActiveEvents returns.
 */
package com.prilaren.googleanalysis.debug.bean;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedList;
import java.util.List;

public class VersionRecord {

    public String version;

    @JsonIgnore
    public boolean active;

    public List<VersionEvent> eventList;

    @JsonIgnore
    public void activeEvents(boolean active) {
        // Turning the record off clears every event's flag. Turning it on marks all events active
        // only when none already is, so an existing selection of events is kept.
        this.active = active;
        if (eventList == null) {
            return;
        }
        if (!active || !hasActiveEvents()) {
            for (VersionEvent ve : eventList) {
                ve.active = active;
            }
        }
    }

    @JsonIgnore
    public synchronized void addEvent(VersionEvent ve) {
        if (eventList == null) {
            eventList = new LinkedList<>();
        }
        // Duplicates are judged by event name alone, and the added event's version is not
        // compared.
        if (!isEventExist(ve.event)) {
            eventList.add(ve);
        }
    }

    /**
     * Returns the active events, or the whole event list when none is active.
     */
    @JsonIgnore
    public List<VersionEvent> getActiveEvents() {
        List<VersionEvent> events = new LinkedList<>();
        // When eventList is null the result is null rather than an empty list.
        if (eventList == null) {
            return eventList;
        }
        for (VersionEvent ve : eventList) {
            if (!ve.active) {
                continue;
            }
            events.add(ve);
        }
        if (events.size() <= 0) {
            return eventList;
        }
        return events;
    }

    @JsonIgnore
    public boolean hasActiveEvents() {
        if (eventList == null) {
            return false;
        }
        for (VersionEvent ve : eventList) {
            if (ve.active) {
                return true;
            }
        }
        return false;
    }

    @JsonIgnore
    public boolean isEventExist(String event) {
        if (eventList == null) {
            return false;
        }
        for (VersionEvent ve : eventList) {
            // Events with empty or null names are never treated as a match.
            if (!TextUtils.isEmpty(ve.event) && ve.event.equals(event)) {
                return true;
            }
        }
        return false;
    }

    @JsonIgnore
    public synchronized void addEvent(String event) {
        if (eventList == null) {
            eventList = new LinkedList<>();
        }
        if (!isEventExist(event)) {
            // The new event takes this record's version.
            eventList.add(new VersionEvent(version, event));
        }
    }
}
