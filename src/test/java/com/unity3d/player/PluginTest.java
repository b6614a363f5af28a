/*
 * Runs MainActivity under Robolectric and drives it through UnityMessageManager.onEvent. What
 * reached each library is read back only from captured log lines, under the tags Unity,
 * GameAnalytics, AppEventsLogger and AdsManager. The main looper is idled after each message
 * because the plug-in handles messages there, and idleFor moves the clock forward to reach the
 * eight-second retries. The two StandInAd switches force no fill or an early close, and are reset
 * after every test.
 */
package com.unity3d.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.StandInAd;
import com.lorvator.unitymessagemanager.UnityMessageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The jobs of the plug-in, driven as Unity drives them, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * Heartbeat text for no banner shown and no ad loaded. status takes banner-visible,
     * banner-valid, interstitial and rewarded in that order, so status(false, true, false, false)
     * means a loaded but hidden banner.
     */
    private static final String NO_ADS = status(false, false, false, false);
    private MainActivity activity;

    /**
     * Fresh singletons go in before the activity is built, so loaded ads and messages held for
     * Unity do not carry over between tests; setup() runs onCreate, which initialises these new
     * objects.
     */
    @Before
    public void start() {
        Analytics.instance = new Analytics();
        AdsManager.instance = new AdsManager();
        UnityMessageManagerHelper.instance = new UnityMessageManagerHelper();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The switches are static, so without this a failing test could leave every later load failing
     * or every rewarded ad closing early.
     */
    @After
    public void switchesOff() {
        StandInAd.noFill = false;
        StandInAd.userClosesEarly = false;
    }

    /**
     * GameAnalytics and the Facebook logger are ready straight after onCreate, while the only line
     * Unity has received after Game.Setup is the all-false heartbeat.
     */
    @Test
    public void startInitialisesAnalyticsAdsAndTheBridge() {
        assertTrue(logs("GameAnalytics").contains("initialized with game key " + Analytics.GameKey));
        assertNotNull(Analytics.instance.facebookLogger);
        send("Game.Setup", "{}");
        assertTrue(logs("AdsManager").contains("init finish."));
        assertEquals(List.of(toUnity("HeartBeat.AdsStatus", NO_ADS)), logs("Unity"));
    }

    /**
     * onEvent alone leaves the Facebook log empty, so the plug-in posts its work to the main
     * looper; the idle in send runs both messages, and the unknown tag leaves no trace.
     */
    @Test
    public void unityMessagesRunOnTheMainThreadAndUnknownTagsAreIgnored() {
        UnityMessageManager.onEvent("Analytics.CommonEvent", "Shop");
        assertEquals(List.of(), logs("AppEventsLogger"));
        send("Game.Unknown", "1");
        assertEquals(List.of("Shop"), logs("AppEventsLogger"));
        assertEquals(List.of(), logs("Unity"));
        assertFalse(AdsManager.instance.isBADValid() || AdsManager.instance.isIADReady() || AdsManager.instance.isRADReady());
    }

    /**
     * Results sent before Game.Setup are held, not dropped. Setup releases them in order, then the
     * status. The last one, sent after setup with no idle, is already logged, so it reaches Unity
     * at once. Null fields in the setup JSON are accepted.
     */
    @Test
    public void messagesWaitForGameSetupThenReachUnityInOrderBeforeTheStatus() {
        UnityMessageManagerHelper.instance.sendMsgToUnity("Ads.OnRADFinish", "");
        UnityMessageManagerHelper.instance.sendMsgToUnity("Ads.OnRADCancel", "");
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(), logs("Unity"));
        send("Game.Setup", "{\"appKey\":null,\"appChannel\":null}");
        UnityMessageManagerHelper.instance.sendMsgToUnity("Ads.OnRADFinish", "");
        assertEquals(List.of(toUnity("Ads.OnRADFinish", ""), toUnity("Ads.OnRADCancel", ""),
                toUnity("HeartBeat.AdsStatus", NO_ADS), toUnity("Ads.OnRADFinish", "")), logs("Unity"));
    }

    /**
     * The banner sits in a full-height wrapper, aligned to the bottom and centred, and it stays
     * GONE after loading.
     */
    @Test
    public void bannerLoadsHiddenAtTheBottomCentreOfTheWindow() {
        send("Game.Setup", "{}");
        send("Ads.InitBAD", "");
        MaxAdView banner = banner();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) banner.getParent()).getLayoutParams().height);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(AdsManager.instance.isBADValid());
        assertTrue(logs("Unity").contains(toUnity("HeartBeat.AdsStatus", status(false, true, false, false))));
        assertTrue(logs("GameAnalytics").contains("ad Loaded Banner Max BAD"));
    }

    /**
     * The delay is exactly 8000 ms: at 7999 ms the failed banner is still there, and one more
     * millisecond swaps in a new MaxAdView. The wrapper keeps one child, so the failed view is
     * removed.
     */
    @Test
    public void failedBannerLoadPutsAFreshBannerInPlaceAfterEightSeconds() {
        StandInAd.noFill = true;
        send("Ads.InitBAD", "");
        MaxAdView failed = banner();
        assertTrue(logs("GameAnalytics").contains("ad Undefined Banner Max BAD NoFill"));
        StandInAd.noFill = false;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(7999));
        assertSame(failed, banner());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNotSame(failed, banner());
        assertEquals(1, ((ViewGroup) banner().getParent()).getChildCount());
        assertTrue(AdsManager.instance.isBADValid());
    }

    /**
     * A shown banner whose reload fails is replaced after eight seconds, and the replacement comes
     * up VISIBLE, so the requested visibility carries over.
     */
    @Test
    public void setBADVisiableShowsALoadedBannerAndReports() {
        send("Ads.InitBAD", "");
        send("Game.Setup", "{}");
        send("Ads.SetBADVisiable", "1");
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals(toUnity("HeartBeat.AdsStatus", status(true, true, false, false)), last(logs("Unity")));
        MaxAdView shown = banner();
        StandInAd.noFill = true;
        shown.loadAd();
        shadowOf(getMainLooper()).idle();
        StandInAd.noFill = false;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNotSame(shown, banner());
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    /**
     * With no banner loaded, "1" changes neither the view nor Unity's log. After the retry loads,
     * the test expects VISIBLE after "false" and GONE after "0".
     */
    @Test
    public void setBADVisiableIsIgnoredBeforeALoadAndZeroHides() {
        StandInAd.noFill = true;
        send("Game.Setup", "{}");
        send("Ads.InitBAD", "");
        List<String> before = logs("Unity");
        send("Ads.SetBADVisiable", "1");
        assertEquals(View.GONE, banner().getVisibility());
        assertEquals(before, logs("Unity"));
        StandInAd.noFill = false;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        send("Ads.SetBADVisiable", "false");
        assertEquals(View.VISIBLE, banner().getVisibility());
        send("Ads.SetBADVisiable", "0");
        assertEquals(View.GONE, banner().getVisibility());
        assertEquals(toUnity("HeartBeat.AdsStatus", status(false, true, false, false)), last(logs("Unity")));
    }

    /**
     * Showing starts the next load at once; that load answers during the idle in send, so the ad
     * is ready again.
     */
    @Test
    public void interstitialLoadsShowsAndLoadsTheNextAtOnce() {
        send("Game.Setup", "{}");
        send("Ads.InitIAD", "");
        assertTrue(AdsManager.instance.isIADReady());
        assertTrue(logs("Unity").contains(toUnity("HeartBeat.AdsStatus", status(false, false, true, false))));
        send("Ads.ShowIAD", "");
        assertTrue(AdsManager.instance.isIADReady());
        assertEquals(List.of("ad Loaded Interstitial Max IAD", "ad Show Interstitial Max IAD",
                "ad Loaded Interstitial Max IAD"), logsStartingWith("GameAnalytics", "ad "));
    }

    /**
     * Each failed load is logged with NoFill and retried 8000 ms later, interstitial before
     * rewarded as they were asked for.
     */
    @Test
    public void failedInterstitialAndRewardedLoadsRetryAfterEightSeconds() {
        StandInAd.noFill = true;
        send("Ads.InitIAD", "");
        send("Ads.InitRAD", "");
        StandInAd.noFill = false;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(7999));
        assertFalse(AdsManager.instance.isIADReady() || AdsManager.instance.isRADReady());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(AdsManager.instance.isIADReady() && AdsManager.instance.isRADReady());
        assertEquals(List.of("ad Undefined Interstitial Max IAD NoFill", "ad Undefined RewardedVideo Max RAD NoFill",
                "ad Loaded Interstitial Max IAD", "ad Loaded RewardedVideo Max RAD"),
                logsStartingWith("GameAnalytics", "ad "));
    }

    @Test
    public void rewardedAdShownToTheEndSendsOnRADFinish() {
        send("Game.Setup", "{}");
        send("Ads.InitRAD", "");
        assertTrue(AdsManager.instance.isRADReady());
        send("Ads.ShowRAD", "");
        assertTrue(logs("Unity").contains(toUnity("Ads.OnRADFinish", "")));
        assertFalse(logs("Unity").contains(toUnity("Ads.OnRADCancel", "")));
        assertTrue(AdsManager.instance.isRADReady());
        assertEquals(List.of("ad Loaded RewardedVideo Max RAD", "ad Show RewardedVideo Max RAD",
                "ad Loaded RewardedVideo Max RAD"), logsStartingWith("GameAnalytics", "ad "));
    }

    /**
     * The first show earns a reward, and the second, closed early, must still send OnRADCancel, so
     * an earlier reward does not count. The second show works because the ad reloaded during the
     * first send.
     */
    @Test
    public void rewardedAdClosedEarlySendsOnRADCancelEvenAfterAReward() {
        send("Game.Setup", "{}");
        send("Ads.InitRAD", "");
        send("Ads.ShowRAD", "");
        StandInAd.userClosesEarly = true;
        send("Ads.ShowRAD", "");
        assertEquals(List.of(toUnity("Ads.OnRADFinish", ""), toUnity("Ads.OnRADCancel", "")),
                logsStartingWith("Unity", "UnityMessageManager.OnEvent(Ads.OnRAD"));
    }

    /**
     * The Facebook event carries the level as its Level parameter.
     */
    @Test
    public void levelEventsReachGameAnalyticsAndFacebook() {
        send("Analytics.LevelStart", "7");
        send("Analytics.LevelFail", "7");
        send("Analytics.LevelComplete", "7");
        assertEquals(List.of("progression Start 7", "progression Fail 7", "progression Complete 7"),
                gameAnalyticsEvents());
        assertEquals(List.of("Level-Start Level=7", "Level-Fail Level=7", "Level-Complete Level=7"),
                logs("AppEventsLogger"));
    }

    @Test
    public void commonEventReachesGameAnalyticsAndFacebookUnderItsName() {
        send("Analytics.CommonEvent", "GoldGet");
        assertEquals("design GoldGet", last(logs("GameAnalytics")));
        assertEquals(List.of("GoldGet"), logs("AppEventsLogger"));
    }

    /**
     * The test expects the info line, not the not-available warning, so Attribution_Organic must
     * be configured as an available dimension before it is set.
     */
    @Test
    public void organicAttributionMarksTheUserOrganic() {
        Analytics.instance.handleAttribution("organic");
        assertEquals(List.of("design Attribution_OrganicUser", "custom dimension 01 Attribution_Organic"),
                gameAnalyticsEvents());
    }

    /**
     * The organic check is case-sensitive, so "Organic" counts as attributed with UnknownNetwork.
     * Each attributed value gives a content event, an attributed-user event, then the dimension;
     * facebook_google maps to GoogleAds.
     */
    @Test
    public void otherAttributionsMarkTheUserAttributedByNetworkInOrder() {
        for (String attribution : Arrays.asList("Organic", "facebook_google", "instagram")) {
            Analytics.instance.handleAttribution(attribution);
        }
        assertEquals(List.of("design AttributionContent_Organic", "design Attribution_AttributedUser",
                "custom dimension 01 Attribution_UnknownNetwork",
                "design AttributionContent_facebook_google", "design Attribution_AttributedUser",
                "custom dimension 01 Attribution_GoogleAds",
                "design AttributionContent_instagram", "design Attribution_AttributedUser",
                "custom dimension 01 Attribution_Instagram"), gameAnalyticsEvents());
    }

    /**
     * idle() runs only what is due now, so a retry delayed by eight seconds still needs idleFor.
     */
    private static void send(String tag, String message) {
        UnityMessageManager.onEvent(tag, message);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Compared as exact text, so key order, the spelling IsBADVisiable and lower-case booleans
     * must match what the plug-in sends.
     */
    private static String status(boolean badVisible, boolean bad, boolean iad, boolean rad) {
        return "{\"BAD\":{\"IsBADVisiable\":" + badVisible + ",\"IsBADValid\":" + bad + "},\"IAD\":{\"IsIADValid\":"
                + iad + "},\"RAD\":{\"IsRADValid\":" + rad + "}}";
    }

    /**
     * Matches what UnityPlayer.UnitySendMessage logs, so for Ads.OnRADFinish with an empty message
     * it gives UnityMessageManager.OnEvent(Ads.OnRADFinish,).
     */
    private static String toUnity(String tag, String message) {
        return "UnityMessageManager.OnEvent(" + tag + "," + message + ")";
    }

    /**
     * Relies on the plug-in adding its banner wrapper last; any other view there throws
     * ClassCastException.
     */
    private MaxAdView banner() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return (MaxAdView) ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(0);
    }

    private static List<String> logsStartingWith(String tag, String prefix) {
        List<String> messages = new ArrayList<>();
        for (String message : logs(tag)) if (message.startsWith(prefix)) messages.add(message);
        return messages;
    }

    /**
     * Drops the lines up to and including initialisation. If that line is missing, indexOf gives
     * -1, and the whole list is returned.
     */
    private static List<String> gameAnalyticsEvents() {
        List<String> events = logs("GameAnalytics");
        return events.subList(events.indexOf("initialized with game key " + Analytics.GameKey) + 1, events.size());
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list.
     */
    private static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    /**
     * Includes warnings such as dropped events, so exact list comparisons fail on them.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }
}
