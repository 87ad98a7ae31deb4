/*
 * Holds a thrown exception's class name, message and stack frames as public fields for JSON
 * mapping. equalsObj compares the three fields in that order and stops at the first difference.
 * getStackTraceContent renders the message followed by the frames.
 */
package com.prilaren.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ExceptionLog {

    public String exceptionClass;
    public String message;
    public StackTraceElement[] stackTracks;

    public ExceptionLog() {
    }

    public ExceptionLog(String exceptionClass, String message, StackTraceElement[] stackTracks) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.stackTracks = stackTracks;
    }

    /**
     * Throws if o is null, or if this has a stack array and o does not.
     */
    @JsonIgnore
    public boolean equalsObj(ExceptionLog o) {
        // For each string field, null matches only null and a set value must be equal by
        // String.equals.
        if (exceptionClass == null && o.exceptionClass != null) {
            return false;
        }
        if (exceptionClass != null && !exceptionClass.equals(o.exceptionClass)) {
            return false;
        }

        if (message == null && o.message != null) {
            return false;
        }
        if (message != null && !message.equals(o.message)) {
            return false;
        }

        // Frames are compared pairwise by StackTraceElement.equals after the lengths agree, so the
        // same frames in another order do not match.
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
        // With no frame array nothing is returned, not even the message.
        if (stackTracks == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // The message comes first with a blank line after it; a null message is appended as the
        // text "null".
        builder.append(message).append("\n\n");
        for (StackTraceElement element : stackTracks) {
            builder.append("\tat ").append(element).append("\n");
        }
        return builder.toString();
    }

}
