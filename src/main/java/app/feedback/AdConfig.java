/*
 * An immutable value holder: the one constructor takes thirteen values in field order and stores
 * them as given. It checks nothing, so nulls pass through, and nothing can change afterwards.
 */
package app.feedback;

import app.feedback.ui.VersionType;

/**
 * The channel's setup that AppInitHelper builds and h_2.Q applies: the ad unit ids, whether ads
 * show, the app ids (the ad network's and the feedback desk's), the package, the channel and the
 * distribution flavour.
 */
public class AdConfig {
    public final String bannerAdUnitId;
    public final String interstitialAdUnitId;
    public final String rewardedAdUnitId;
    public final String appOpenAdUnitId;
    /**
     * Only a switch; the ad unit ids above are kept whether it is true or false.
     */
    public final boolean adsEnabled;
    public final boolean debug;
    public final boolean testDevice;
    public final String adAppId;
    public final String feedbackAppId;
    public final String packageName;
    public final String userId;
    public final String channel;
    public final VersionType versionType;

    /**
     * The arguments are positional, and eleven of them are Strings or booleans. Two swapped values
     * of the same type still compile, so the order here must match every call site.
     */
    public AdConfig(String bannerAdUnitId, String interstitialAdUnitId, String rewardedAdUnitId,
                    String appOpenAdUnitId, boolean adsEnabled, boolean debug, boolean testDevice,
                    String adAppId, String feedbackAppId, String packageName, String userId,
                    String channel, VersionType versionType) {
        this.bannerAdUnitId = bannerAdUnitId;
        this.interstitialAdUnitId = interstitialAdUnitId;
        this.rewardedAdUnitId = rewardedAdUnitId;
        this.appOpenAdUnitId = appOpenAdUnitId;
        this.adsEnabled = adsEnabled;
        this.debug = debug;
        this.testDevice = testDevice;
        this.adAppId = adAppId;
        this.feedbackAppId = feedbackAppId;
        this.packageName = packageName;
        this.userId = userId;
        this.channel = channel;
        this.versionType = versionType;
    }
}
