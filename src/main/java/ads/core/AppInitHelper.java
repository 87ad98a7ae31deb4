/*
 * Picks ad unit ids based on the environment flag and packs two of them, with fixed app and
 * channel settings, into an AdConfig.
 */
package ads.core;

import android.content.Context;

import app.feedback.AdConfig;
import app.feedback.ui.VersionType;

public final class AppInitHelper {
  /**
   * Each id takes its first string only when AdEnvironment.environment is 0. With the value fixed
   * at 1, all four ids take the second string.
   */
  public static final String primaryAdUnitId =
      AdEnvironment.environment == 0
          ? "ca-app-pub-3940256099942544/6300978111"
          : "YOUR_BANNER_AD_UNIT_ID";
  public static final String secondaryAdUnitId =
      AdEnvironment.environment == 0
          ? "ca-app-pub-3940256099942544/1033173712"
          : "YOUR_INTERSTITIAL_AD_UNIT_ID";
  public static final String tertiaryAdUnitId = AdEnvironment.environment == 0
      ? "ca-app-pub-3940256099942544/5224354917"
      : "YOUR_REWARDED_AD_UNIT_ID";
  public static final String quaternaryAdUnitId = AdEnvironment.environment == 0
      ? "ca-app-pub-3940256099942544/3419835294"
      : "YOUR_APP_OPEN_AD_UNIT_ID";
  public static final VersionType channel = VersionType.VERSION_CN;

  /**
   * Builds a new AdConfig on each call from the primary and secondary ids, fixed literals and the
   * CN channel.
   */
  public static AdConfig buildAdConfig(Context context) {
    return new AdConfig(AppInitHelper.primaryAdUnitId,
        AppInitHelper.secondaryAdUnitId,
        "",
        "",
        true,
        false,
        false,
        "YOUR_ADMOB_APP_ID",
        "a_zbd0jlln11u285e",
        "com.calvinia.face.app.cn",
        "",
        "wb",
        AppInitHelper.channel
    );
  }
}
