// Stand-in for the GameAnalytics SDK (not served): it logs each event with its values, and drops
// events until initializeWithGameKey.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";
    private static boolean initialized;
    private static List<String> availableCustomDimensions01 = Collections.emptyList();

    public static void configureAutoDetectAppVersion(boolean autoDetect) {
        Log.i(TAG, "auto detect app version " + autoDetect);
    }

    public static void configureAvailableCustomDimensions01(String... customDimensions) {
        availableCustomDimensions01 = Arrays.asList(customDimensions);
    }

    /**
     * The secret key is ignored here, while the GameAnalytics SDK uses it to sign what it sends.
     */
    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        initialized = true;
        Log.i(TAG, "initialized with game key " + gameKey);
    }

    public static void setCustomDimension01(String dimension) {
        if (availableCustomDimensions01.contains(dimension)) Log.i(TAG, "custom dimension 01 " + dimension);
        else Log.w(TAG, "custom dimension 01 not available: " + dimension);
    }

    public static void addDesignEventWithEventId(String eventId) {
        addEvent("design " + eventId);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01) {
        addEvent("progression " + status + " " + progression01);
    }

    public static void addAdEvent(GAAdAction action, GAAdType adType, String adSdkName, String adPlacement) {
        addEvent("ad " + action + " " + adType + " " + adSdkName + " " + adPlacement);
    }

    public static void addAdEvent(GAAdAction action, GAAdType adType, String adSdkName, String adPlacement, GAAdError noAdReason) {
        addEvent("ad " + action + " " + adType + " " + adSdkName + " " + adPlacement + " " + noAdReason);
    }

    private static void addEvent(String event) {
        if (initialized) Log.i(TAG, event);
        else Log.w(TAG, "not initialized, event dropped: " + event);
    }
}
