/*
 * Joins message and value with no separator, so ("Size: ", "10") logs "Size: 10".
 */
package lib.log;

import android.util.Log;

/** Debug log lines of a message and its value under a tag. */
public class LogHelper {
    public static void logWithTag(String message, String value, String tag) {
        Log.d(tag, message + value);
    }
}
