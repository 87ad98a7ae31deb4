/*
 * Holds one ANR record: the activity name and its stack frames, as public fields next to an empty
 * constructor for JSON mapping. equalsObj compares two records field by field.
 * getStackTraceContent renders the frames as text. Both methods carry @JsonIgnore.
 */
package com.prilaren.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class AnrLog {

    public String activity;
    public StackTraceElement[] stackTracks;

    public AnrLog() {
    }

    public AnrLog(String activity, StackTraceElement[] stackTracks) {
        this.activity = activity;
        this.stackTracks = stackTracks;
    }

    @JsonIgnore
    public boolean equalsObj(AnrLog o) {
        // Null activity equals only null; o must not be null.
        if (activity == null && o.activity != null) {
            return false;
        }
        if (activity != null && !activity.equals(o.activity)) {
            return false;
        }

        // A null array matches only a null array; when this array is set, o's array must be set as
        // well.
        if (stackTracks == null) {
            return o.stackTracks == null;
        }
        if (stackTracks.length != o.stackTracks.length) {
            return false;
        }
        for (int i = 0; i < stackTracks.length; i++) {
            if (!stackTracks[i].equals(o.stackTracks[i])) {
                return false;
            }
        }

        return true;
    }

    @JsonIgnore
    public String getStackTraceContent() {
        if (stackTracks == null) {
            return "";
        }
        String content = "";
        for (StackTraceElement element : stackTracks) {
            // Each frame becomes its own tab-indented "at" line ending in a newline.
            content += "\tat " + element + "\n";
        }
        return content;
    }

}
