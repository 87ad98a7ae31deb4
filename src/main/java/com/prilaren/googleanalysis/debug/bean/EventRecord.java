/*
 * Holds one debug record of an analytics event, with its version and time.
 */
package com.prilaren.googleanalysis.debug.bean;

/**
 * One analytics event recorded for debugging: its name, the app version it came from, and when.
 */
public class EventRecord {
    public String event;
    public String version;
    public long recordTime;
}
