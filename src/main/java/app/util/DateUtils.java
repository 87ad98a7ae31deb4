/*
 * Compares two millisecond timestamps by their calendar date.
 */
package app.util;

import java.util.Calendar;

/**
 * Date checks in the device's time zone.
 */
public class DateUtils {

    public static boolean isSameDay(long firstMillis, long secondMillis) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstMillis);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(secondMillis);
        // Compares the year and the day of the year, not a 24-hour gap: 23:59 and 00:01 the next
        // day give false.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
