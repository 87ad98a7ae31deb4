/*
 * Wraps one crash or ANR record with its count, last time and resolved flag; type picks whether
 * exception or anr holds the details, and getStackTraceContent delegates to that one, returning ""
 * when type is neither constant or the matching field is null.
 */
package com.prilaren.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class CrashLog {

    public static final int CRASH = 0;
    public static final int ANR = 1;

    public int type;
    public long lastCrashTime;
    public int crashCount;
    public boolean resolved;
    public ExceptionLog exception;
    public AnrLog anr;

    @JsonIgnore
    public String getStackTraceContent() {
        if (type == CRASH && exception != null) {
            return exception.getStackTraceContent();
        }
        if (type == ANR && anr != null) {
            return anr.getStackTraceContent();
        }
        return "";
    }

}
