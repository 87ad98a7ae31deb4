/*
 * Records the wall-clock time at which this class is first loaded.
 */
package app.util;

import java.text.SimpleDateFormat;

public class AppClock {
    public static long startTime;

    static {
        new SimpleDateFormat("mm:ss");
        startTime = System.currentTimeMillis();
    }
}
