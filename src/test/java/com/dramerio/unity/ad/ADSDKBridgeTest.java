/*
 * Tests the ad bridge against the ad SDK classes. Their loads and shows answer only when the main
 * looper runs, so each test idles, or runs a single task, to choose when answers arrive. Two logs
 * are read: the bridge's own lines under AdConstants.TAG, and the messages sent to Unity. Before
 * each test, four static slot fields of the bridge are emptied by reflection, a game activity is
 * set up and the log is cleared.
 */
package com.dramerio.unity.ad;

import static com.dramerio.unity.SDKBridgeTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dramerio.unity.IHGActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADSDKBridgeTest {
    /**
     * The exact Unity lines for a rewarded show: loading when the show must load first, success
     * when that load is ready, and close with isEnded true once the ad reports show, reward and
     * close.
     */
    private static final String LOADING = "AdSDKBridge.OnRewardAdLoading(null)";
    private static final String LOADED = "AdSDKBridge.OnRewardAdLoadSuccess(null)";
    private static final String CLOSED = "AdSDKBridge.OnRewardAdClose({\"isEnded\":true})";

    @Before
    public void emptySlots() throws Exception {
        // The slots are static and Robolectric may keep one class loader for the whole run.
        for (String slot : new String[]{"rewardAd", "tempRewardAd", "interstitialAd", "tempInterstitialAd"}) {
            // getDeclaredField throws NoSuchFieldException for a name the bridge lacks, so this
            // list must match its static slot fields.
            Field field = ADSDKBridge.class.getDeclaredField(slot);
            field.setAccessible(true);
            // The target is null because the slots are static.
            field.set(null, null);
        }
        // Creating a game activity sets UnityPlayer.currentActivity to a live activity. Clearing
        // the log afterwards keeps setup lines out of every check.
        Robolectric.buildActivity(IHGActivity.class).setup();
        ShadowLog.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> ad() {
        return logs(AdConstants.TAG);
    }

    private static long count(String message) {
        // Counting exact matches tells one load apart from two, which contains alone cannot.
        return ad().stream().filter(message::equals).count();
    }

    @Test
    public void initSucceedsWithMediaId_failsWithEmptyOne_onlyLogsBadParams() {
        ADSDKBridge.init("{\"mediaId\":\"m1\"}");
        assertTrue(ad().contains("Vivo ad init success."));

        // An empty mediaId is valid JSON, so it reaches the ad manager's init, which fails with
        // that error's toString.
        ADSDKBridge.init("{\"mediaId\":\"\"}");
        assertTrue(ad().contains("Vivo ad init failed: VivoAdError: mediaId is empty"));

        ShadowLog.clear();
        ADSDKBridge.init("not json");
        ADSDKBridge.init("{}");
        List<String> logged = ad();
        // Four lines for two calls, with the exceptions at indexes 1 and 3: each bad call logs one
        // line and then its exception. Both text that is not JSON and a missing mediaId key raise
        // JSONException, and neither gets as far as the ad manager.
        assertEquals(4, logged.size());
        assertTrue(logged.get(1).startsWith("Vivo ad init exception: org.json.JSONException"));
        assertTrue(logged.get(3).startsWith("Vivo ad init exception: org.json.JSONException"));
    }

    @Test
    public void preloadRewardAdLoadsOnce() {
        ADSDKBridge.preloadRewardAd("oops");
        idle();
        // Index 1: the bad call logs one line first, then the failure with the exception.
        assertTrue(ad().get(1).startsWith("Preload rewarded ad failed: org.json.JSONException"));

        ADSDKBridge.preloadRewardAd("{\"posId\":\"r1\"}");
        idle();
        assertEquals(1, count("Preload rewarded ad success."));
        ADSDKBridge.preloadRewardAd("{\"posId\":\"r1\"}");
        idle();
        // A second preload while an ad is ready is refused and loads nothing, so the success count
        // stays at one.
        assertTrue(ad().contains("There is preload reward ad."));
        assertEquals(1, count("Preload rewarded ad success."));
    }

    @Test
    public void showRewardAdShowsThePreloadedAdAtOnceAndPreloadsTheNext() {
        ADSDKBridge.preloadRewardAd("{\"posId\":\"r1\"}");
        idle();
        ShadowLog.clear();
        ADSDKBridge.showRewardAd("{\"posId\":\"r1\"}");
        idle();
        // With an ad ready, the show sends no loading or loaded message, only close. One new
        // preload follows.
        assertEquals(List.of(CLOSED), logs("Unity"));
        assertEquals(1, count("Preload rewarded ad success."));

        ADSDKBridge.showRewardAd("{\"posId\":\"r1\"}");
        idle();
        // The second show uses the ad the first show preloaded, so again only close is sent.
        assertEquals(List.of(CLOSED, CLOSED), logs("Unity"));
    }

    @Test
    public void showRewardAdLoadsWhenNoneIsReadyOrTagged_reportsLoadFailure() {
        ADSDKBridge.showRewardAd("{}");
        idle();
        // An empty object still starts a load, and the Unity failure message carries the load
        // error's text, posId is empty.
        assertEquals(List.of(LOADING, "AdSDKBridge.OnRewardAdLoadFailure(posId is empty)"), logs("Unity"));

        ShadowLog.clear();
        ADSDKBridge.showRewardAd("{\"posId\":\"r1\"}");
        // Loading is sent at once; loaded and close come only after the looper runs the posted
        // load and show.
        assertEquals(List.of(LOADING), logs("Unity"));
        idle();
        assertEquals(List.of(LOADING, LOADED, CLOSED), logs("Unity"));
        // A show that had to load also leaves exactly one preloaded ad for the next call.
        assertEquals(1, count("Preload rewarded ad success."));

        // A ready ad is there now; a tagged show loads its own all the same and preloads none.
        ShadowLog.clear();
        ADSDKBridge.showRewardAd("{\"posId\":\"r1\",\"tag\":\"t1\"}");
        idle();
        assertEquals(List.of(LOADING, LOADED, "AdSDKBridge.OnRewardAdClose({\"isEnded\":true,\"tag\":\"t1\"})"), logs("Unity"));
        assertFalse(ad().contains("Preload rewarded ad success."));
    }

    @Test
    public void eachRewardLoadPromotesAndShowsItsOwnAd() throws Exception {
        // A preload is still loading when an untagged show with no ready ad starts its own load.
        ADSDKBridge.preloadRewardAd("{\"posId\":\"r1\"}");
        ADSDKBridge.showRewardAd("{\"posId\":\"r1\"}");
        // The preload was posted first, so runOneTask answers only it. The second show then finds
        // that ad ready while the first show's own load is still queued. The expected list has
        // each ad loaded and shown once: one loading, one loaded, two closes.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ADSDKBridge.showRewardAd("{\"posId\":\"r1\"}");
        idle();
        assertEquals(List.of(LOADING, LOADED, CLOSED, CLOSED), logs("Unity"));

        // A tagged show is still loading when a preload starts.
        emptySlots();
        ADSDKBridge.showRewardAd("{\"posId\":\"r1\",\"tag\":\"t1\"}");
        // The preload is posted after the tagged show's load. Only the tagged close may reach
        // Unity; the preload must not show.
        ADSDKBridge.preloadRewardAd("{\"posId\":\"r1\"}");
        idle();
        assertEquals(List.of(LOADING, LOADED, "AdSDKBridge.OnRewardAdClose({\"isEnded\":true,\"tag\":\"t1\"})"), logs("Unity"));
    }

    @Test
    public void preloadInterstitialAdLoadsOnce() {
        ADSDKBridge.preloadInterstitialAd("oops");
        idle();
        assertTrue(ad().get(1).startsWith("Preload interstitial ad failed: org.json.JSONException"));

        ADSDKBridge.preloadInterstitialAd("{\"posId\":\"i1\"}");
        idle();
        // This success line has no trailing period, unlike the rewarded one, and the count needs
        // an exact match.
        assertEquals(1, count("Preload interstitial ad success"));
        ADSDKBridge.preloadInterstitialAd("{\"posId\":\"i1\"}");
        idle();
        assertTrue(ad().contains("There is preload interstitial ad."));
        assertEquals(1, count("Preload interstitial ad success"));
    }

    @Test
    public void showInterstitialAdShowsAReadyAdAndLoadsAfterEveryCall() throws Exception {
        ADSDKBridge.showInterstitialAd("{\"posId\":\"i1\"}");
        idle();
        // With nothing ready, the show logs that and loads for next time, but nothing is shown.
        assertEquals(List.of("No preloaded interstitial ad.", "Preload interstitial ad success"), ad());

        ShadowLog.clear();
        ADSDKBridge.showInterstitialAd("{\"posId\":\"i1\"}");
        idle();
        // A ready ad is shown and reports show then close, and another load follows, so each call
        // leaves a fresh ad.
        assertEquals(List.of("Show preloaded interstitial ad.", "Vivo ad load interstitial ad show",
                "Vivo ad load interstitial ad close", "Preload interstitial ad success"), ad());

        // A preload is still loading when a show with no ready ad starts another load.
        emptySlots();
        ADSDKBridge.preloadInterstitialAd("{\"posId\":\"i1\"}");
        ADSDKBridge.showInterstitialAd("{\"posId\":\"i1\"}");
        // The same queue order as the rewarded case: only the preload has answered when the second
        // show runs, and only one show line is expected.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ADSDKBridge.showInterstitialAd("{\"posId\":\"i1\"}");
        idle();
        assertEquals(1, count("Vivo ad load interstitial ad show"));
    }
}
