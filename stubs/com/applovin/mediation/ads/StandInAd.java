// Stand-in for one AppLovin MAX ad unit (an ad service, not rebuilt): loads answer on the main looper,
// and a shown ad is used up. The two switches are set by tests alone.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class StandInAd implements MaxAd {
    public static final int NO_FILL = 204;
    public static final int NOT_READY = -24;
    /** While on, every load fails with no fill. */
    public static boolean noFill;
    /** While on, the user closes a rewarded ad before its end and earns no reward. */
    public static boolean userClosesEarly;

    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;
    private boolean destroyed;

    StandInAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("MaxAd", adUnitId + " loadAd");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            ready = !noFill;
            if (ready) listener.onAdLoaded(this);
            else listener.onAdLoadFailed(adUnitId, NO_FILL);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        Log.i("MaxAd", adUnitId + " showAd");
        if (destroyed) return;
        if (!ready) {
            listener.onAdDisplayFailed(this, NOT_READY);
            return;
        }
        ready = false;
        listener.onAdDisplayed(this);
        if (listener instanceof MaxRewardedAdListener) {
            MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
            rewardedListener.onRewardedVideoStarted(this);
            if (!userClosesEarly) {
                rewardedListener.onRewardedVideoCompleted(this);
                rewardedListener.onUserRewarded(this, new MaxReward());
            }
        }
        listener.onAdHidden(this);
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
