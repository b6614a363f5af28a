// Stand-in for GameAnalytics' ad type (its SDK is not served): the values the project uses.
package com.gameanalytics.sdk;

public enum GAAdType {
    Banner, Interstitial, RewardedVideo
}
