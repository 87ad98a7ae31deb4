/*
 * Keeps a debug log of analytics events in two forms, a flat time-stamped event list and a
 * grouping of event names per version, and stores both as JSON files in the app's files directory.
 * Loading, recording, pending-list updates and flushes are queued on one single-thread executor,
 * so they run in the order they were submitted; the plain LinkedLists depend on that order. Three
 * volatile switches control recording in general, event recording, and the float-window broadcast.
 * An event name is stored only once unless a pending (version, event) entry matches it, and a
 * record call starts a flush at most once every 10 seconds.
 */
package app.debug.store;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.prilaren.googleanalysis.debug.bean.EventRecord;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.debug.DebugHelper;
import app.util.FileUtils;
import json.util.JsonMapperHolder;

public class DebugRecordManager {

    public volatile boolean eventsEnabled = false;                  //记录event开关
    public volatile boolean enabled = false;                //记录开关
    public volatile boolean floatWindowEnabled = false;     //浮窗显示开关
    public List<EventRecord> eventRecords;            //事件记录
    public List<VersionEvent> pendingEvents;          //待定版本下的事件
    public List<VersionRecord> versionRecords;         //各版本事件的汇总记录
    public Map<String, Boolean> eventKeys; //key:event，value:true，如果记录过了
    /**
     * Wall-clock millis of the last flush that shouldFlush allowed; it starts at 0, so the first
     * record call flushes.
     */
    public long lastFlushTime;

    //按版本号中的数字降序排列，无法解析的版本排在最后
    public Comparator<VersionRecord> versionComparator = new Comparator<VersionRecord>() {
        @Override
        public int compare(VersionRecord o1, VersionRecord o2) {
            String v1 = o1.version;
            int value1 = -1;
            try {
                // Strips every non-digit, so "2.1.3" gives 213. A version with no digits, a null
                // version, or one with more digits than an int can hold throws, and the value
                // stays -1.
                value1 = Integer.parseInt(v1.replaceAll("[^\\d]", ""));
            } catch (Exception e) {
            }
            String v2 = o2.version;
            int value2 = -1;
            try {
                value2 = Integer.parseInt(v2.replaceAll("[^\\d]", ""));
            } catch (Exception e) {
            }
            // An unparseable first version compares greater, so it sorts after a parseable one.
            if (value1 < 0) {
                return 1;
            }
            if (value2 < 0) {
                return -1;
            }

            // The numbers of the versions are compared part by part, so 1.10 sorts before 1.9.
            String[] p1 = v1.replaceAll("^\\D+", "").split("\\D+");
            String[] p2 = v2.replaceAll("^\\D+", "").split("\\D+");
            // A missing or empty part counts as 0, so "1.2" equals "1.2.0". For "3.0" against
            // "2.9.9", i=0 gives n1=3 and n2=2, and Long.compare(2,3) is negative, so 3.0 comes
            // first.
            for (int i = 0; i < Math.max(p1.length, p2.length); i++) {
                long n1 = i < p1.length && !p1[i].isEmpty() ? Long.parseLong(p1[i]) : 0;
                long n2 = i < p2.length && !p2[i].isEmpty() ? Long.parseLong(p2[i]) : 0;
                if (n1 != n2) {
                    // The arguments are reversed to give descending order.
                    return Long.compare(n2, n1);
                }
            }
            return 0;
        }
    };

    public ExecutorService executor;

    /**
     * Holder idiom: the instance is built when this class is first initialized, normally through
     * getInstance, and JVM class initialization makes that happen once.
     */
    public static final class InstanceHolder {
        public static DebugRecordManager instance = new DebugRecordManager();
    }

    public static DebugRecordManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The lists are touched mostly from the executor thread; eventKeys is also guarded by this
     * object's monitor.
     */
    private DebugRecordManager() {
        eventRecords = new LinkedList<>();
        pendingEvents = new LinkedList<>();
        versionRecords = new LinkedList<>();
        eventKeys = new HashMap<>();
        executor = Executors.newSingleThreadExecutor();
        executor.execute(this::readRecords);
    }

    /**
     * Reads back the records that flushRecords wrote, before any new record is queued; a missing
     * or unreadable file leaves its list empty.
     */
    public void readRecords() {
        // Without a context there is no files directory, so nothing is loaded and the lists stay
        // empty.
        if (DebugHelper.appContext == null) {
            return;
        }
        try {
            File f2 = new File(DebugHelper.appContext.getFilesDir(), "debug_version_record.json");
            if (f2.exists()) {
                versionRecords.addAll(JsonMapperHolder.mapper.readValue(f2, new TypeReference<List<VersionRecord>>() {
                }));
            }
            File f1 = new File(DebugHelper.appContext.getFilesDir(), "debug_event_record.json");
            if (f1.exists()) {
                List<EventRecord> events = JsonMapperHolder.mapper.readValue(f1, new TypeReference<List<EventRecord>>() {
                });
                eventRecords.addAll(events);
                // Names are added under the same monitor that recordEvent uses, so a loaded name
                // counts as already recorded and is not logged again unless it is pending.
                synchronized (this) {
                    for (EventRecord record : events) {
                        eventKeys.put(record.event, true);
                    }
                }
            }
        } catch (Exception e) {
            // An error on the version file skips the event file as well; a file that fails to
            // parse adds nothing.
            e.printStackTrace();
        }
    }

    //已在待定列表中的事件不重复添加
    public synchronized void addPendingEvent(final VersionEvent event) {
        // Checked on the caller's thread, so toggling enabled affects only calls made after the
        // change.
        if (event == null || !enabled) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // This runs on the executor, so the scan and the add cannot interleave with other
                // queued tasks. Duplicates are judged by VersionEvent.equalsObj.
                boolean exist = false;
                for (VersionEvent e : pendingEvents) {
                    if (e.equalsObj(event)) {
                        exist = true;
                        break;
                    }
                }
                if (exist) {
                    return;
                }
                pendingEvents.add(event);
            }
        });
    }

    /**
     * Each element passes through addPendingEvent from an executor task, so every event is queued
     * again behind work already waiting, and null elements are dropped. The enabled flag is
     * checked here and again for each event.
     */
    public synchronized void addPendingEvents(final List<VersionEvent> events) {
        if (events == null || !enabled) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (VersionEvent event : events) {
                    addPendingEvent(event);
                }
            }
        });

    }

    /**
     * Records one occurrence on the executor. A name matching a pending entry for this exact
     * version is logged every time; any other name is logged only the first time it appears,
     * across all versions. Example: with pending (v2, open), recordEvent("open", "v2") always adds
     * a record, while recordEvent("open", "v3") adds one only if "open" is not yet in eventKeys.
     */
    public final void recordEvent(final String eventName, final String versionName) {
        if (!enabled || !eventsEnabled || TextUtils.isEmpty(versionName) || TextUtils.isEmpty(eventName)) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean exist = false;
                // Locks the manager instance, the same monitor used by the synchronized methods
                // and by readRecords when it fills eventKeys.
                synchronized (DebugRecordManager.this) {
                    for (VersionEvent e : pendingEvents) {
                        if (!versionName.equals(e.version) || !eventName.equals(e.event)) {
                            continue;
                        }
                        exist = true;
                        break;
                    }
                }
                //不在待定列表中的事件只记录一次
                if (!exist) {
                    boolean recorded = false;
                    synchronized (DebugRecordManager.this) {
                        if (eventKeys != null) {
                            if (eventKeys.get(eventName) != null) {
                                recorded = true;
                            } else {
                                // The name is marked before the record is added, so a later call
                                // with the same name returns early.
                                eventKeys.put(eventName, true);
                            }
                        }
                    }
                    if (recorded) {
                        return;
                    }
                }
                EventRecord eventRecord = new EventRecord();
                eventRecord.event = eventName;
                eventRecord.version = versionName;
                eventRecord.recordTime = System.currentTimeMillis();
                eventRecords.add(eventRecord);
                sendFloatBroadcast(eventName);

                // shouldFlush throttles writes, so a record made within 10 seconds of the last
                // flush reaches disk only at a later flush.
                if (shouldFlush(DebugRecordManager.this)) {
                    flushRecords();
                }
                Log.e("b", "run: event record --> " + eventName + " " + versionName);
            }
        });
    }

    /**
     * Adds the event name to the VersionRecord whose version equals vName, creating one if none
     * exists. Unlike recordEvent, it ignores eventsEnabled and the pending list, and records with
     * an empty version are skipped while matching.
     */
    public final void recordVersion(final String eventName, final String vName) {
        if (!enabled || TextUtils.isEmpty(vName) || TextUtils.isEmpty(eventName)) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                VersionRecord targetRecord = null;
                for (VersionRecord vr : versionRecords) {
                    if (TextUtils.isEmpty(vr.version) || !vr.version.equals(vName)) {
                        continue;
                    }
                    targetRecord = vr;
                    break;
                }
                if (targetRecord == null) {
                    targetRecord = new VersionRecord();
                    targetRecord.version = vName;
                    // New versions are appended unsorted; SortVersionsTask sorts this list in
                    // place.
                    versionRecords.add(targetRecord);
                }
                targetRecord.addEvent(eventName);

                if (shouldFlush(DebugRecordManager.this)) {
                    flushRecords();
                }
                Log.e("b", "run: version record --> " + eventName + " " + vName);
            }
        });

    }


    /**
     * Queues a write of both lists as JSON, each overwriting its own file. It only submits a task,
     * so a call made from inside another executor task runs after that task finishes and includes
     * its change. The two writes are independent: a failure on the version file is logged and the
     * event file is still written.
     */
    public void flushRecords() {
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    if (versionRecords != null) {
                        File f2 = new File(DebugHelper.appContext.getFilesDir(), "debug_version_record.json");
                        String json = JsonMapperHolder.mapper.writeValueAsString(versionRecords);
                        FileUtils.writeStringToFile(json, f2.getPath());
                    }
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("b", "run: flush version record --> " + success);
                // Reset so the second log line reports only the event file's outcome.
                success = false;

                try {
                    if (eventRecords != null) {
                        File f1 = new File(DebugHelper.appContext.getFilesDir(), "debug_event_record.json");
                        String json1 = JsonMapperHolder.mapper.writeValueAsString(eventRecords);
                        FileUtils.writeStringToFile(json1, f1.getPath());
                    }
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("b", "run: flush event record --> " + success);
            }
        });

    }

    /**
     * Broadcasts the text to any receiver of this action on the calling thread, which for
     * recordEvent is the executor thread. ClearRecordsTask passes an empty string.
     */
    public final void sendFloatBroadcast(final String display) {
        if (!floatWindowEnabled || DebugHelper.appContext == null) {
            return;
        }
        Intent intentFloat = new Intent();
        intentFloat.setAction("action_float_service_op");
        intentFloat.putExtra("display", display);
        DebugHelper.appContext.sendBroadcast(intentFloat);
    }

    //距上次刷新超过10秒才需要刷新
    public static boolean shouldFlush(DebugRecordManager manager) {
        long currentTime = System.currentTimeMillis();
        // Example: with lastFlushTime 5000, a call at 14000 returns false, and a call at 15001
        // returns true and moves the mark.
        if (currentTime - manager.lastFlushTime > 10 * 1000) {
            // Updated when the flush is decided, before it is queued, so the window counts from
            // the decision rather than from the write.
            manager.lastFlushTime = currentTime;
            return true;
        } else {
            return false;
        }
    }
}
