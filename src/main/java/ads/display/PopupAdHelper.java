/*
 * Decides whether a popup ad may be requested and, if so, requests it. Users with a non-null view
 * who are neither VIP nor on trial have their checks counted per day. A request goes out only on
 * the 2nd, 5th or 9th check of the day, and only while fewer than three popups have loaded that
 * day. The check count restarts at 1 and the shown count resets when the stored check time falls
 * on an earlier day. PopupAdCallback raises the shown count when an ad loads.
 */
package ads.display;

import android.app.Activity;
import android.view.View;

import app.config.PrefsStore;
import app.config.SpManager;
import app.data.ConfigManager;
import app.data.VipManager;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.FileUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PopupAdHelper {
  public static final PrefsStore prefs = SpManager.getInstance().get("AdHelper");
  // Daily check counts on which a popup ad may be shown
  public static final Set<Integer> allowedCounts =
      new HashSet<>(Arrays.asList(2, 5, 9));

  public static void showPopupAd(
      View view,
      Callback<Boolean> callback,
      Activity activity
  ) {
    Set<Integer> allowed = allowedCounts;

    boolean allowed2 = false;
    if (view != null) {
      if (!VipManager.isVipOrTrial()) {
        allowed2 = true;
      }
    }

    if (!allowed2) {
      callback.onCallback(false);
      return;
    }

    long lastCheckTime = prefs.prefs.getLong("lastCheckPopTime", 0L);
    long currentTime = System.currentTimeMillis();
    boolean isLastDay = DateUtils.isSameDay(lastCheckTime, currentTime);
    prefs.prefs.edit().putLong("lastCheckPopTime", currentTime).apply();

    // For example, a last check earlier today with a stored count of 4 gives 5, which is allowed.
    // The first check on a new day starts at 1 and never qualifies.
    int times = isLastDay
        ? (prefs.prefs.getInt("checkTodayPopAdToResultTimes", 0) + 1)
        : 1;

    if (!isLastDay) {
      prefs.putInt("TOTAL_POP_TIMES_PER_DAY", 0);
    }

    int totalRequestTimes = prefs.prefs.getInt("TOTAL_POP_TIMES_PER_DAY", 0);
    prefs.putInt("checkTodayPopAdToResultTimes", times);

    boolean allowRequest = false;
    if (totalRequestTimes < 3) {
      if (allowed.contains(times)) {
        allowRequest = true;
      }
    }

    if (!allowRequest) {
      callback.onCallback(false);
      return;
    }

    // Separate counters in the default store: a new day records the time, otherwise
    // oneDayPopAdTime is incremented.
    long t = System.currentTimeMillis();
    boolean newDay = !DateUtils.isSameDay(t, SpManager.getInstance().getDefault()
        .prefs.getLong("popAdTime", 0));
    if (newDay) {
      SpManager.getInstance().getDefault().prefs.edit()
          .putLong("popAdTime", t).apply();
    } else {
      SpManager.getInstance().getDefault()
          .putInt("oneDayPopAdTime", SpManager.getInstance().getDefault().prefs.getInt("oneDayPopAdTime", 0) + 1);
    }

    AppUtils.getFixedCount();
    ConfigManager.getInstance();
    FileUtils.loadAdByType(activity, 2, new PopupAdCallback(totalRequestTimes, callback));
  }
}
