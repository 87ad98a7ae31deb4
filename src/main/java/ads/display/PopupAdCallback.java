/*
 * Finishes a popup ad request. A loaded ad logs an event, raises the daily shown count to index +
 * 1 (index 0 stores 1) and reports true; a close reports false.
 */
package ads.display;

import android.view.View;

import app.data.EventLogger;

public final class PopupAdCallback implements AdListener {
  public final int index;
  public final Callback<Boolean> callback;

  public PopupAdCallback(int index, Callback<Boolean> callback) {
    this.index = index;
    this.callback = callback;
  }

  @Override
  public void onAdLoaded(View view) {
    EventLogger.logEvent("插屏广告_弹出", "1.3");
    PopupAdHelper.prefs.putInt("TOTAL_POP_TIMES_PER_DAY", index + 1);
    callback.onCallback(true);
  }

  @Override
  public void onClose() {
    callback.onCallback(false);
  }
}
