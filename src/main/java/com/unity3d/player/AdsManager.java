/*
 * Wraps AppLovin MAX mediation for one activity: a bottom-centred banner, an interstitial and a
 * rewarded ad, each created and loaded when the Unity message helper asks for it. Load, failure
 * and hide callbacks either report readiness back through
 * UnityMessageManagerHelper.HandleAdsStatus or schedule a recreate-and-load on MainThreadHandler,
 * using 8000 ms after failures and 0 ms after an ad is closed. Ad events are also recorded in
 * GameAnalytics. init must run first, because it stores the activity every ad is built from and
 * creates the handler that every show, visibility change and retry posts to.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdError;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;

public class AdsManager {
    public static final String TAG = "AdsManager";

    /**
     * Eagerly created shared instance that the helper calls into; its ad fields stay null until
     * init and the matching init method have run.
     */
    public static AdsManager instance = new AdsManager();
    private Activity activityRef;
    private ViewGroup BADContainer;
    /**
     * Created in init with no Looper argument, so it posts to the thread that called init; all
     * view changes, shows and delayed retries go through it.
     */
    private Handler MainThreadHandler;
    private boolean isBannerReady; //Banner广告是否已准备就绪
    private MaxAdView BAD;
    private MaxInterstitialAd IAD;
    private MaxRewardedAd RAD;
    private boolean isUserRewarded;//观看激励广告是否成功完成

    /**
     * Must run before any other method. SDK initialisation is asynchronous and its callback only
     * logs, so later ad loads are not held back until it finishes.
     */
    public void init(Activity activity){
        Log.i(TAG, "init");
        this.activityRef = activity;
        MainThreadHandler = new Handler();
        //定义广告MediationProvider
        AppLovinSdk.getInstance(activityRef).setMediationProvider("Max");
        //Sdk初始化
        AppLovinSdk.initializeSdk(activityRef, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration){
                Log.i(TAG, "init finish.");
            }
        });
    }

    //#region 广告定义
    public class AdsIDs{
        public static final String AppID = "";
        /**
         * Ad unit IDs passed as they stand to the MAX ad constructors and to getInstance.
         */
        public static final String BAD = "YOUR_MAX_BANNER_AD_UNIT_ID";
        public static final String IAD = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
        public static final String RAD = "YOUR_MAX_REWARDED_AD_UNIT_ID";
    }
    //#endregion

    //#region Banner广告
    public void initBAD(){
        // The container must exist before createBADAndLoad, because addBannerView clears it and
        // adds the new banner to it.
        Log.i(TAG, "initBAD");
        initBannerViewContainer();
        createBADAndLoad();
    }

    /**
     * Called once from initBAD and again on every load-failure retry; each call replaces BAD with
     * a new MaxAdView carrying a new listener.
     */
    private void createBADAndLoad(){
        BAD = new MaxAdView(AdsIDs.BAD, activityRef);
        BAD.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                Log.i(TAG, "BAD onAdExpanded");
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                Log.i(TAG, "BAD onAdCollapsed");
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.i(TAG, "BAD onAdLoaded");
                // Nothing in this class sets this back to false, so once any banner has loaded,
                // isBADValid keeps reporting true through later retries.
                isBannerReady = true;
                // HandleAdsStatus posts its work, so the status is built on the handler's thread
                // after this callback returns.
                UnityMessageManagerHelper.instance.HandleAdsStatus();
                GameAnalytics.addAdEvent(GAAdAction.Loaded, GAAdType.Banner, "Max", "BAD");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                Log.i(TAG, "BAD onAdLoadFailed " + errorCode);
                //广告加载失败后, 8s后重新加载
                loadBannerDelay(8000);
                // Every banner load failure is reported as NoFill, whatever errorCode holds.
                GameAnalytics.addAdEvent(GAAdAction.Undefined, GAAdType.Banner, "Max", "BAD", GAAdError.NoFill);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.i(TAG, "BAD onAdDisplayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.i(TAG, "BAD onAdHidden");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.i(TAG, "BAD onAdClicked");
                GameAnalytics.addAdEvent(GAAdAction.Clicked, GAAdType.Banner, "Max", "BAD");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                Log.i(TAG, "BAD onAdDisplayFailed");
            }
        });

        // Loading starts before the view is attached. addBannerView hides it, so a first loaded
        // banner stays hidden until setBADVisiable(true).
        BAD.loadAd();
        // addBannerView first removes the container's previous child, so only the current BAD is
        // kept in the container.
        addBannerView();
    }

    /**
     * Reports whether any banner has loaded since start-up, not whether the current view holds
     * one.
     */
    public boolean isBADValid(){
        return  isBannerReady;
    }

    /**
     * Only queues the change on MainThreadHandler, so callers on other threads can use it. BAD is
     * read when the runnable runs, so a banner recreated in between receives the change. GONE
     * rather than INVISIBLE means the hidden banner takes up no space.
     */
    public void setBADVisiable(final boolean isVisiable){
        if(isVisiable){
            MainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    BAD.setVisibility(View.VISIBLE);
                }
            });
        }
        else {
            MainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    BAD.setVisibility(View.GONE);
                }
            });
        }
    }

    //延迟销毁并重新创建Banner广告
    private void loadBannerDelay(long delayMillis){
        // Runs on the main thread after delayMillis. The old view is destroyed before
        // createBADAndLoad replaces BAD and clears the container; the new view keeps its visibility.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadBannerDelay");
                // Captured before destroy so the retry keeps the last visibility Unity set. For
                // example, a VISIBLE banner whose reload fails comes back VISIBLE after 8000 ms.
                // GONE is used if there is no view yet.
                int visibility = BAD != null ? BAD.getVisibility() : View.GONE;
                if(BAD != null) BAD.destroy();
                createBADAndLoad();
                // Overrides the GONE that addBannerView applied inside createBADAndLoad.
                BAD.setVisibility(visibility);
            }
        }, delayMillis);
    }

    private void initBannerViewContainer(){
        // A MATCH_PARENT RelativeLayout is added to the window's root view, so the banner can be
        // aligned to the bottom of the whole window.
        ViewGroup layout = (ViewGroup) activityRef.getWindow().getDecorView().getRootView();
        RelativeLayout container = new RelativeLayout(activityRef);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(container, params);
        BADContainer = container;
    }

    private void addBannerView(){
        BADContainer.removeAllViews();
        // WRAP_CONTENT together with ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL places the banner
        // at the bottom centre of the full-window container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        BADContainer.addView(BAD, params);
        // A new banner starts hidden. setBADVisiable, or a retry keeping the old view's state, changes this.
        BAD.setVisibility(View.GONE);
        BAD.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }
    //#endregion

    //#region 插屏广告
    public void initIAD(){
        Log.i(TAG, "initIAD");
        createIADAndLoad();
    }

    private void createIADAndLoad(){
        // Replaces IAD on every call; loadInterstitialAdDelay destroys the previous object before
        // it calls here.
        IAD = new MaxInterstitialAd(AdsIDs.IAD, activityRef);
        IAD.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.i(TAG, "IAD onAdLoaded");
                UnityMessageManagerHelper.instance.HandleAdsStatus();
                GameAnalytics.addAdEvent(GAAdAction.Loaded, GAAdType.Interstitial, "Max", "IAD");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                Log.i(TAG, "IAD onAdLoadFailed");
                //广告失败无需立刻尝试加载广告,这里选择8s轮循
                loadInterstitialAdDelay(8000);
                GameAnalytics.addAdEvent(GAAdAction.Undefined, GAAdType.Interstitial, "Max", "IAD", GAAdError.NoFill);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.i(TAG, "IAD onAdDisplayed");
                GameAnalytics.addAdEvent(GAAdAction.Show, GAAdType.Interstitial, "Max", "IAD");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Even with delay 0 the destroy and recreate go through the handler, so they run
                // only after this callback has returned.
                Log.i(TAG, "IAD onAdHidden");
                //广告显示完, 加载下一个广告
                loadInterstitialAdDelay(0);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.i(TAG, "IAD onAdClicked");
                GameAnalytics.addAdEvent(GAAdAction.Clicked, GAAdType.Interstitial, "Max", "IAD");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                Log.i(TAG, "IAD onAdDisplayFailed");
                //广告显示失败后, 加载下一个广告
                loadInterstitialAdDelay(8000);
            }
        });
        IAD.loadAd();
        // Sent right after loadAd starts, before onAdLoaded fires; onAdLoaded sends a second
        // report once the new interstitial is ready.
        UnityMessageManagerHelper.instance.HandleAdsStatus();
    }

    public boolean isIADReady(){
        // The null check lets HandleAdsStatus run before initIAD, for example when Unity reports
        // setup first.
        return IAD != null && IAD.isReady();
    }

    public void showIAD(){
        // The show runs later on the handler's thread and uses whichever IAD is current at that
        // moment.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                IAD.showAd();
            }
        });
    }

    private void loadInterstitialAdDelay(long delayMillis){
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadInterstitialAdDelay");
                // The old interstitial is destroyed before createIADAndLoad overwrites the field
                // with a new one.
                if(IAD != null) IAD.destroy();
                createIADAndLoad();
            }
        }, delayMillis);
    }
    //#endregion

    //#region 激励广告
    public void initRAD(){
        Log.i(TAG, "initRAD");
        createRADAndLoad();
    }

    private void createRADAndLoad(){
        // Uses getInstance rather than a constructor. The retry path calls back here without
        // destroying the previous object and sets the listener again.
        RAD = MaxRewardedAd.getInstance(AdsIDs.RAD, activityRef);
        RAD.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                Log.i(TAG, "RAD onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                Log.i(TAG, "RAD onRewardedVideoCompleted");
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                Log.i(TAG, "RAD onUserRewarded");
                // Read in onAdHidden. showRAD clears it before each show, so a reward from an
                // earlier view is not carried over.
                isUserRewarded = true;
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.i(TAG, "RAD onAdLoaded");
                UnityMessageManagerHelper.instance.HandleAdsStatus();
                GameAnalytics.addAdEvent(GAAdAction.Loaded, GAAdType.RewardedVideo, "Max", "RAD");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                Log.i(TAG, "RAD onAdLoadFailed");
                //广告失败无需立刻尝试加载广告,这里选择8s轮循
                loadRewardedVideoAdDelay(8000);
                GameAnalytics.addAdEvent(GAAdAction.Undefined, GAAdType.RewardedVideo, "Max", "RAD", GAAdError.NoFill);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.i(TAG, "RAD onAdDisplayed");
                GameAnalytics.addAdEvent(GAAdAction.Show, GAAdType.RewardedVideo, "Max", "RAD");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.i(TAG, "RAD onAdHidden");
                //激励广告关闭时, 通知Unity是否获得了奖励
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If onUserRewarded did not fire before the hide, for example when the
                        // video is closed early, Unity gets the cancel message.
                        if(isUserRewarded){
                            UnityMessageManagerHelper.instance.OnPlayRewardVideoFinish(true);
                        }
                        else {
                            UnityMessageManagerHelper.instance.OnPlayRewardVideoFinish(false);
                        }
                    }
                });

                // Queued after the notification runnable on the same handler, so Unity hears the
                // result before the rewarded ad is reloaded.
                loadRewardedVideoAdDelay(0);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.i(TAG, "RAD onAdClicked");
                GameAnalytics.addAdEvent(GAAdAction.Clicked, GAAdType.RewardedVideo, "Max", "RAD");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                Log.i(TAG, "RAD onAdDisplayFailed");
                //广告显示失败后, 加载下一个广告
                loadRewardedVideoAdDelay(8000);
                // Display failures are tagged InternalError, while load failures use NoFill.
                GameAnalytics.addAdEvent(GAAdAction.Undefined, GAAdType.RewardedVideo, "Max", "RAD", GAAdError.InternalError);
            }
        });

        RAD.loadAd();
        // As in createIADAndLoad, this report comes before onAdLoaded.
        UnityMessageManagerHelper.instance.HandleAdsStatus();
    }

    public boolean isRADReady(){
        return RAD != null && RAD.isReady();
    }

    public void showRAD(){
        // Cleared on the calling thread before the show is queued, so the flag starts false for
        // this view.
        isUserRewarded = false;
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                RAD.showAd();
            }
        });
    }

    private void loadRewardedVideoAdDelay(long delayMillis){
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadRewardedVideoAdDelay");
                createRADAndLoad();
            }
        }, delayMillis);
    }
    //#endregion
}
