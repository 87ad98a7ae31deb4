/*
 * Keeps the last accepted click time for one view id and reports a click within one second of it
 * as rapid.
 */
package app.click;

import java.util.Calendar;

public class ClickTimestamp {
    public final int viewId;
    public long lastClickTime = 0;

    public ClickTimestamp(int viewId) {
        this.viewId = viewId;
    }

    /**
     * 检测是否是快速点击
     * 1. 上一次点击时间距今不超过1秒时，属于快速点击，返回真。
     * 2. 若本次点击时间早于记录的时间戳，说明本次点击事件是新的一次，
     * 不属于快速点击事件
     *
     * @return true - 快速点击
     */
    public boolean isRapidClick() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Example: after a click accepted at 5000 ms, clicks at 5600 and 5900 are rapid and leave
        // 5000 stored, so the next accepted click is any one after 6000 ms.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            return false;
        } else if (currentTime < lastClickTime) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }
}
