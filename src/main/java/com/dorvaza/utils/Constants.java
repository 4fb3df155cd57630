/*
 * Process-wide mutable statics that loaders such as LoadAbout fill and any code reads directly,
 * with no synchronisation. Every field keeps its default of null, false or 0 until a load sets it,
 * so readers must cope with those values before the about load has finished.
 */
package com.dorvaza.utils;

import com.dorvaza.item.ItemAbout;
import com.dorvaza.item.ItemRadio;
import com.dorvaza.item.ItemUser;

public class Constants {

    public static String fb_url, twitter_url, ad_publisher_id;

    public static boolean isBannerAd, isInterAd, isNativeAd;
    public static String bannerAdType, interstitialAdType, natveAdType;
    public static String bannerAdID, interstitialAdID, nativeAdID;
    public static int interstitialAdShow, nativeAdShow;

    public static String packageName;

    public static boolean showUpdateDialog, appUpdateCancel;
    public static String appVersion, appUpdateMsg, appUpdateURL;

    public static ItemAbout itemAbout;
    public static ItemRadio itemRadio;
    public static ItemUser itemUser;
}
