/*
 * Sends game progress and custom events to both GameAnalytics and the Facebook AppEventsLogger,
 * and maps an install attribution string onto a GameAnalytics custom dimension. init must run
 * first: it declares the allowed dimension-01 values before initialising GameAnalytics and creates
 * the Facebook logger that the level and event methods use. UnityMessageManagerHelper calls these
 * methods and passes the Unity message parameter as the level ID or event name.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;

public class Analytics {
    public static final String TAG = "Analytics";

    public static Analytics instance = new Analytics();
    private Activity activityRef;
    public AppEventsLogger facebookLogger;

    //游戏分析
    public static final String GameKey = "YOUR_GAMEANALYTICS_GAME_KEY";
    public static final String SecretKey = "YOUR_GAMEANALYTICS_SECRET_KEY";

    public void init(Activity activity){
        this.activityRef = activity;
        GameAnalytics.configureAutoDetectAppVersion(true);
        // The allowed values are declared before initializeWithGameKey, and handleAttribution sets
        // only these five constants.
        GameAnalytics.configureAvailableCustomDimensions01(
                GameAnalyticsCustomDimensions01.Attribution_Organic,
                GameAnalyticsCustomDimensions01.Attribution_UnknownNetwork,
                GameAnalyticsCustomDimensions01.Attribution_Facebook,
                GameAnalyticsCustomDimensions01.Attribution_Instagram,
                GameAnalyticsCustomDimensions01.Attribution_GoogleAds
        );
        GameAnalytics.initializeWithGameKey(this.activityRef, GameKey, SecretKey);
        facebookLogger = AppEventsLogger.newLogger(this.activityRef);
    }

    public class GameAnalyticsCustomDimensions01{
        public static final String Attribution_Organic = "Attribution_Organic";
        public static final String Attribution_UnknownNetwork = "Attribution_UnknownNetwork";
        public static final String Attribution_Facebook = "Attribution_Facebook";
        public static final String Attribution_Instagram = "Attribution_Instagram";
        public static final String Attribution_GoogleAds = "Attribution_GoogleAds";
    }

    /**
     * Organic users are matched only by the exact lowercase string "organic", so "Organic" takes
     * the attributed branch and, matching no network, ends as UnknownNetwork. Network matching
     * ignores case and runs in order: "Google Ads Facebook" contains "google", so it maps to
     * GoogleAds before the Facebook test is reached.
     */
    public void handleAttribution(String attribution){
        Log.i(TAG, "handleAttribution " + attribution);
        if("organic".equals(attribution)) {
            //Organic_User
            GameAnalytics.addDesignEventWithEventId("Attribution_OrganicUser");
            GameAnalytics.setCustomDimension01(GameAnalyticsCustomDimensions01.Attribution_Organic);
        }
        else {
            //Attribution content
            GameAnalytics.addDesignEventWithEventId("AttributionContent_" + attribution);

            //Attributed user
            GameAnalytics.addDesignEventWithEventId("Attribution_AttributedUser");
            if(attribution.toLowerCase().contains("adwords") || attribution.toLowerCase().contains("google"))
                GameAnalytics.setCustomDimension01(GameAnalyticsCustomDimensions01.Attribution_GoogleAds);
            else if(attribution.toLowerCase().contains("facebook"))
                GameAnalytics.setCustomDimension01(GameAnalyticsCustomDimensions01.Attribution_Facebook);
            else if(attribution.toLowerCase().contains("instagram"))
                GameAnalytics.setCustomDimension01(GameAnalyticsCustomDimensions01.Attribution_Instagram);
            else
                GameAnalytics.setCustomDimension01(GameAnalyticsCustomDimensions01.Attribution_UnknownNetwork);
        }
    }

    /**
     * Records one level start as a GameAnalytics progression event and as a Facebook event whose
     * Level parameter holds levelId. LevelFail and LevelComplete differ only in status and event
     * name. facebookLogger is null until init runs.
     */
    public void LevelStart(String levelId){
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, levelId);
        Bundle fbParams = new Bundle();
        fbParams.putString("Level", levelId);
        facebookLogger.logEvent("Level-Start", fbParams);
    }

    public void LevelFail(String levelId){
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail, levelId);
        Bundle fbParams = new Bundle();
        fbParams.putString("Level", levelId);
        facebookLogger.logEvent("Level-Fail", fbParams);
    }

    public void LevelComplete(String levelId){
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, levelId);
        Bundle fbParams = new Bundle();
        fbParams.putString("Level", levelId);
        facebookLogger.logEvent("Level-Complete", fbParams);
    }

    /**
     * The raw Unity parameter becomes the event name in both services without change.
     */
    public void CommonEvent(String eventName){
        GameAnalytics.addDesignEventWithEventId(eventName);
        facebookLogger.logEvent(eventName);
    }
}
