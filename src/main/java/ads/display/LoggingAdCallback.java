/*
 * Logs each ad event at debug level, then forwards it to the wrapped listener; a loaded view is
 * logged as onFinish.
 */
package ads.display;

import android.util.Log;
import android.view.View;

public final class LoggingAdCallback implements AdListener {
  public final AdListener callback;

  public LoggingAdCallback(AdListener callback) {
    this.callback = callback;
  }

  @Override
  public void onAdLoaded(View view) {
    Log.d("广告回调", "onFinish: ");
    callback.onAdLoaded(view);
  }

  @Override
  public void onClose() {
    Log.d("广告回调", "onClose: ");
    callback.onClose();
  }
}
