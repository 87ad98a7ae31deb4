/*
 * Decides whether a click on a view is a rapid repeat by keeping one ClickTimestamp per view id in
 * a shared, bounded queue and leaving the timing test to that record.
 */
package app.click;

import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;

public class ClickDebouncer {
    /**
     * Holds at most 20 records, and views that share an id share one record, so their clicks are
     * timed together.
     */
    public static final LimitedQueue<ClickTimestamp> throttles = new LimitedQueue<>(20);

    /**
     * 检查传入的view是不是频繁点击
     */
    public static boolean isFastClick(View v) {
        //强制过滤勾选框
        if(v == null || v instanceof CompoundButton) {
            return false;
        }
        int viewId = v.getId();
        // Iterates over a copy so the loop never walks the live queue while it may be changed.
        for (ClickTimestamp clickTimestamp : new ArrayList<>(throttles.queue)) {
            if (clickTimestamp.viewId == viewId) {
                return clickTimestamp.isRapidClick();
            }
        }
        // A first click on a new id makes a record whose last time is 0, so isRapidClick returns
        // false and stores the current time.
        ClickTimestamp clickTimestamp = new ClickTimestamp(viewId);
        // 队列已满时先移除最早的记录
        if (throttles.queue.size() >= throttles.maxSize) {
            throttles.queue.poll();
        }
        throttles.queue.offer(clickTimestamp);
        return clickTimestamp.isRapidClick();
    }
}
