/*
 * Holds crash records as an in-memory list read at construction from debug_crash_record.json under
 * h_2.j.getFilesDir(); saveRecords turns the list into JSON and passes it, with that same path, to
 * h_2.F0. getInstance shares one lazily created recorder. recordCrash merges a throwable into the
 * list and saves at once on the calling thread. queryLogs filters and sorts on a one-thread
 * executor and reports through a LogCallback on that thread. The synchronized instance methods and
 * saveRecords all lock the recorder itself.
 */
package app.crash;

import json.util.JsonUtils;

import c.a.a.b.g.h_2;

import com.prilaren.crash.bean.CrashLog;
import com.prilaren.crash.bean.ExceptionLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashRecorder {

    /**
     * Created with one thread, so queued queries and FlushTasks run one at a time, in the order
     * they were submitted.
     */
    public ExecutorService executor;
    /**
     * Shared by the query, record and save paths; the constructor assigns it on every branch.
     */
    public List<CrashLog> crashLogs;
    // newest crash first
    public Comparator<CrashLog> comparator = new Comparator<CrashLog>() {
        @Override
        public int compare(CrashLog o1, CrashLog o2) {
            // Long.compare avoids the overflow a subtraction could hit. Example: o1 at 100 and o2
            // at 200 gives a positive result, so the entry at 200 sorts first.
            return Long.compare(o2.lastCrashTime, o1.lastCrashTime);
        }
    };

    /**
     * Set only by getInstance, on its first call.
     */
    public static CrashRecorder instance;


    /**
     * Any exception while locating or parsing the file falls back to an empty list, so a damaged
     * file starts an empty record. The next save uses the same file name.
     */
    public CrashRecorder() {
        executor = Executors.newFixedThreadPool(1);

        List<CrashLog> crashLogs;
        File file = null;
        try {
            file = new File(h_2.j.getFilesDir(), "debug_crash_record.json");
            // No file yet means no earlier records, so the list starts empty.
            if (!file.exists()) {
                crashLogs = new LinkedList<>();

            } else {
                String json = h_2.r0(file.getPath());
                // The type reference keeps the JSON elements typed as CrashLog inside a
                // LinkedList.
                crashLogs = JsonUtils.fromJsonType(json, new CrashLogListType(this));
            }

        } catch (Exception e) {
            e.printStackTrace();
            crashLogs = new LinkedList<>();
        }

        this.crashLogs = crashLogs;
    }

    /**
     * Locks the given recorder, the same monitor as recordCrash and queryLogs, so serialization
     * never overlaps a synchronized mutation. Returns true when there is no list, h_2.F0's result
     * otherwise, and false if an exception is thrown.
     */
    public static boolean saveRecords(CrashRecorder recorder) {
        synchronized (recorder) {
            try {
                if (recorder.crashLogs == null) {
                    return true;
                }

                // Must match the name the constructor reads, or saved records are not found on the
                // next load.
                File file = new File(h_2.j.getFilesDir(), "debug_crash_record.json");
                String json = JsonUtils.toJsonOrThrow(recorder.crashLogs);
                return h_2.F0(json, file.getPath());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Class-level locking ensures concurrent first callers get one instance; the caller's thread
     * pays for the file load.
     */
    public static synchronized CrashRecorder getInstance() {
        if (instance == null) {
            instance = new CrashRecorder();
        }
        return instance;
    }

    /**
     * The lock only covers submitting the task; the filtering runs later on executor. The callback
     * also runs there, which is why the UI callbacks post to the UI thread. A null list gives an
     * empty result, and a null callback just drops it.
     */
    public synchronized void queryLogs(final LogCallback<List<CrashLog>> callback, final boolean resolved, final boolean isCrash) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<CrashLog> needs;
                if (crashLogs == null) {
                    needs = new ArrayList<>(1);

                } else {
                    needs = new ArrayList<>();
                    for (CrashLog crashLog : crashLogs) {
                        // isCrash true keeps type 0, false keeps every other type. Example:
                        // resolved=false, isCrash=false selects unresolved entries whose type is
                        // not 0.
                        if (crashLog.resolved == resolved && (crashLog.type == 0) == isCrash) {
                            needs.add(crashLog);
                        }
                    }
                    Collections.sort(needs, comparator);
                }

                if (callback != null) {
                    callback.onResult(needs);
                }
            }
        });
    }

    /**
     * Stores an uncaught exception: the same exception stored before is counted again and turns
     * unresolved, another one is added. Saved at once, since the process is about to end.
     */
    public synchronized void recordCrash(Throwable e) {
        ExceptionLog exception = new ExceptionLog(e.getClass().getName(), e.getMessage(), e.getStackTrace());
        CrashLog log = null;
        // The loop does not break, so if several stored entries match, the last one is updated.
        for (CrashLog stored : crashLogs) {
            if (stored.type == CrashLog.CRASH && stored.exception != null && exception.equalsObj(stored.exception)) {
                log = stored;
            }
        }
        if (log == null) {
            log = new CrashLog();
            log.type = CrashLog.CRASH;
            log.exception = exception;
            crashLogs.add(log);
        }
        log.crashCount++;
        log.lastCrashTime = System.currentTimeMillis();
        log.resolved = false;
        // Runs while this monitor is held; saveRecords locks the same monitor, which Java lets the
        // same thread re-enter.
        saveRecords(this);
    }
}
