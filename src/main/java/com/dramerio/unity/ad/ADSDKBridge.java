/*
 * Bridges Unity to the ad SDK for reward video and interstitial ads: Unity passes JSON strings
 * carrying posId (and mediaId for init), and results go back through UnityPlayer.UnitySendMessage
 * to the AdSDKBridge GameObject. Reward ads are preloaded by preloadRewardAd and again from
 * onAdShow of each untagged ad shown, so an untagged showRewardAd can show an ad already loaded. A
 * tagged call, or one with nothing ready, loads and shows in one step and reports loading, success
 * or failure, then close. Interstitials are shown only when already ready, and each
 * showInterstitialAd call starts loading the next.
 */
package com.dramerio.unity.ad;

import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;

/**
 * Each ad type has two slots. The temp slot holds the ad being loaded, and each load promotes its
 * own ad to the ready slot in onAdReady. Starting a new load empties the ready slot.
 */
public class ADSDKBridge {
    /**
     * Ready reward ad; non-null means showRewardAd without a tag can show it directly and
     * preloadRewardAd does nothing.
     */
    private static UnifiedVivoRewardVideoAd rewardAd;
    /**
     * Most recently started reward load, assigned before loadAd is called on it; older in-flight
     * loads keep running and still report through their own listeners.
     */
    private static UnifiedVivoRewardVideoAd tempRewardAd;
    /**
     * Ready interstitial; showInterstitialAd shows it and then clears it by starting the next
     * load.
     */
    private static UnifiedVivoInterstitialAd interstitialAd;
    private static UnifiedVivoInterstitialAd tempInterstitialAd;

    public static void init(String params) {
        Log.i(AdConstants.TAG, "Vivo ad init: " + params);
        try {
            // A missing mediaId makes getString throw, which lands in the catch below, so this
            // call leaves the ad manager uninitialized and only logs an error.
            JSONObject paramsJsonObject = new JSONObject(params);
            String mediaId = paramsJsonObject.getString("mediaId");
            VAdConfig config = new VAdConfig.Builder()
                    .setMediaId(mediaId)
                    .build();

            // Uses the application rather than the activity as context; the callback only logs, so
            // Unity is not told whether init succeeded.
            VivoAdManager.getInstance().init(UnityPlayer.currentActivity.getApplication(), config, new VInitCallback() {
                @Override
                public void suceess() {
                    Log.i(AdConstants.TAG, "Vivo ad init success.");
                }

                @Override
                public void failed(VivoAdError vivoAdError) {
                    Log.i(AdConstants.TAG, "Vivo ad init failed: " + vivoAdError);
                }
            });
        } catch (Exception e) {
            Log.e(AdConstants.TAG, "Vivo ad init exception: " + e);
        }
    }

    public static void preloadRewardAd(String paramsString) {
        Log.i(AdConstants.TAG, "Preload rewarded ad: " + paramsString);
        // Only a ready ad stops a new load; a load still in flight does not, so two calls before
        // onAdReady start two loads.
        if (rewardAd != null) {
            Log.i(AdConstants.TAG, "There is preload reward ad.");
            return;
        }

        try {
            JSONObject paramsJson = new JSONObject(paramsString);
            String posId = paramsJson.getString("posId");
            _loadRewardAd(posId);
        } catch (Exception e) {
            Log.i(AdConstants.TAG, "Preload rewarded ad failed: " + e);
        }
    }

    public static void preloadInterstitialAd(String paramString) {
        Log.i(AdConstants.TAG, "Preload interstitial ad: "+ paramString);
        if (interstitialAd != null) {
            Log.i(AdConstants.TAG, "There is preload interstitial ad.");
            return;
        }

        try {
            JSONObject paramsJson = new JSONObject(paramString);
            String posId = paramsJson.getString("posId");
            _loadInterstitialAd(posId);
        } catch (Exception e) {
            Log.i(AdConstants.TAG, "Preload interstitial ad failed: " + e);
        }
    }

    public static void showRewardAd(String info) {
        String posId = null;
        String tag = null;
        try {
            JSONObject infoJson = new JSONObject(info);
            posId = infoJson.getString("posId");
            // An absent tag yields null; if parsing fails both posId and tag stay null and the
            // untagged path runs.
            tag = infoJson.optString("tag", null);
        } catch (Exception e) {
            Log.e(AdConstants.TAG, e.toString());
        }
        // A tagged request always loads its own ad; untagged ones use the preloaded ad if any
        if (tag != null) {
            _loadAndShowRewardAd(posId, tag);
        } else {
            if (rewardAd != null) {
                Log.i(AdConstants.TAG, "Show preloaded reward ad.");
                // For ads from untagged loads, onAdShow then clears rewardAd and preloads the next
                // with the same posId.
                _showRewardAd(posId);
            } else {
                Log.i(AdConstants.TAG, "No preloaded reward ad.");
                _loadAndShowRewardAd(posId, null);
            }
        }
    }

    public static void showInterstitialAd(String paramsString) {
        if (interstitialAd != null) {
            Log.i(AdConstants.TAG, "Show preloaded interstitial ad.");
            // Copied to a final local because _loadInterstitialAd below clears the field, possibly
            // before the posted Runnable runs when this is called off the UI thread.
            final  UnifiedVivoInterstitialAd ad = interstitialAd;
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.showAd();
                }
            });
        } else {
            // Nothing is shown this time; the load started below serves the next call.
            Log.i(AdConstants.TAG, "No preloaded interstitial ad.");
        }

        try {
            JSONObject paramsJson = new JSONObject(paramsString);
            String posId = paramsJson.getString("posId");
            _loadInterstitialAd(posId);
        } catch (Exception e) {
            Log.i(AdConstants.TAG, "Load interstitial ad failed: " + e);
        }
    }

    private static void _loadRewardAd(final String posId) {
        // Cleared first, so show calls see no ready ad until this load's onAdReady; if the load
        // fails it stays null and the next untagged showRewardAd loads and shows directly.
        rewardAd = null;
        AdParams adParams = new AdParams.Builder(posId).build();
        // One-element holder so the listener can refer to the ad object built in the same
        // expression, which a plain local variable could not do.
        final UnifiedVivoRewardVideoAd[] thisAd = new UnifiedVivoRewardVideoAd[1];
        tempRewardAd = thisAd[0] = new UnifiedVivoRewardVideoAd(UnityPlayer.currentActivity, adParams, new UnifiedVivoRewardVideoAdListener() {
            // Per-ad flag, false until onRewardVerify; onAdClose sends it, e.g. {"isEnded":false}
            // when the ad is closed before the reward.
            private boolean isEnded = false;
            @Override
            public void onAdReady() {
                Log.i(AdConstants.TAG, "Preload rewarded ad success.");
                // Promotes this load's own ad, even if a later load has replaced tempRewardAd.
                rewardAd = thisAd[0];
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.i(AdConstants.TAG, "Preload rewarded ad failed: " + vivoAdError);
            }

            @Override
            public void onAdShow() {
                Log.i(AdConstants.TAG, "Reward ad opened");
                // Preload the next ad while this one is showing
                _loadRewardAd(posId);
            }

            @Override
            public void onAdClose() {
                Log.i(AdConstants.TAG, "Reward ad closed");
                try {
                    JSONObject infoJson = new JSONObject();
                    infoJson.put("isEnded", isEnded);
                    UnityPlayer.UnitySendMessage(AdConstants.AD_SDK_GAME_OBJECT, AdConstants.ON_REWARD_AD_CLOSE, infoJson.toString());
                } catch (Exception e) {
                    Log.e(AdConstants.TAG, "Rewarded Ad close error: " + e);
                }
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onRewardVerify() {
                Log.i(AdConstants.TAG, "Reward ad rewarded");
                isEnded = true;
            }
        });
        tempRewardAd.loadAd();
    }

    private static void _showRewardAd(String posId){
        // Requires rewardAd to be non-null; both callers check or assign it just before.
        rewardAd.showAd(UnityPlayer.currentActivity);
    }

    private static void _loadInterstitialAd(final String posId) {
        // Cleared at once, so the ad just shown by showInterstitialAd cannot be shown again; the
        // next one becomes ready only in onAdReady.
        interstitialAd = null;
        AdParams.Builder builder = new AdParams.Builder(posId);
        final UnifiedVivoInterstitialAd[] thisAd = new UnifiedVivoInterstitialAd[1];
        // Unlike reward ads, this listener's onAdShow starts no new load; only showInterstitialAd
        // and preloadInterstitialAd do.
        tempInterstitialAd = thisAd[0] = new UnifiedVivoInterstitialAd(UnityPlayer.currentActivity, builder.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.i(AdConstants.TAG, "Preload interstitial ad success");
                interstitialAd = thisAd[0];
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.i(AdConstants.TAG, "Vivo ad load interstitial ad failed: " + vivoAdError);
            }

            @Override
            public void onAdClick() {
                Log.i(AdConstants.TAG, "Vivo ad load interstitial ad click");
            }

            @Override
            public void onAdShow() {
                Log.i(AdConstants.TAG, "Vivo ad load interstitial ad show");
            }

            @Override
            public void onAdClose() {
                Log.i(AdConstants.TAG, "Vivo ad load interstitial ad close");
            }
        });

        tempInterstitialAd.loadVideoAd();
    }

    private static void _loadAndShowRewardAd(final String posId, final String tag) {
        // Messages to Unity follow OnRewardAdLoading, then OnRewardAdLoadSuccess or
        // OnRewardAdLoadFailure, and after a show OnRewardAdClose.
        UnityPlayer.UnitySendMessage(
                AdConstants.AD_SDK_GAME_OBJECT,
                AdConstants.ON_REWARD_AD_LOADING,
                null);
        // Unlike _loadRewardAd, rewardAd is not cleared here, so a preloaded ad stays ready until
        // this load's onAdReady replaces it.
        try {
            AdParams adParams = new AdParams.Builder(posId).build();
            final UnifiedVivoRewardVideoAd[] thisAd = new UnifiedVivoRewardVideoAd[1];
            tempRewardAd = thisAd[0] = new UnifiedVivoRewardVideoAd(UnityPlayer.currentActivity, adParams, new UnifiedVivoRewardVideoAdListener() {
                private boolean isEnded = false;
                @Override
                public void onAdReady() {
                    Log.i(AdConstants.TAG, "Load rewarded ad success.");

                    UnityPlayer.UnitySendMessage(
                            AdConstants.AD_SDK_GAME_OBJECT,
                            AdConstants.ON_REWARD_AD_LOAD_SUCCESS,
                            null);

                    // Stored in rewardAd because _showRewardAd shows only from that field.
                    rewardAd = thisAd[0];
                    _showRewardAd(posId);
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    Log.i(AdConstants.TAG, "Load rewarded ad failed: " + vivoAdError);
                    // Sends the SDK's error message as the argument.
                    UnityPlayer.UnitySendMessage(
                            AdConstants.AD_SDK_GAME_OBJECT,
                            AdConstants.ON_REWARD_AD_LOAD_FAILURE,
                            vivoAdError.getMsg());
                }

                @Override
                public void onAdShow() {
                    Log.i(AdConstants.TAG, "Reward ad opened");
                    // Only untagged requests preload the next ad
                    if (tag == null) {
                        _loadRewardAd(posId);
                    }
                }

                @Override
                public void onAdClose() {
                    Log.i(AdConstants.TAG, "Reward ad closed");
                    try {
                        JSONObject infoJson = new JSONObject();
                        infoJson.put("isEnded", isEnded);
                        // Echoes the caller's tag back, e.g. {"isEnded":true,"tag":"t"} for a
                        // request tagged t, so the close can be matched to its request.
                        if (tag != null) {
                            infoJson.put("tag", tag);
                        }
                        UnityPlayer.UnitySendMessage(AdConstants.AD_SDK_GAME_OBJECT, AdConstants.ON_REWARD_AD_CLOSE, infoJson.toString());
                    } catch (Exception e) {
                        Log.e(AdConstants.TAG, "Rewarded Ad close error: " + e);
                    }
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onRewardVerify() {
                    Log.i(AdConstants.TAG, "Reward ad rewarded");
                    isEnded = true;
                }
            });
            tempRewardAd.loadAd();
        } catch (Exception e) {
            // Covers exceptions from building or loading the ad; e.getMessage() may be null.
            UnityPlayer.UnitySendMessage(
                    AdConstants.AD_SDK_GAME_OBJECT,
                    AdConstants.ON_REWARD_AD_LOAD_FAILURE,
                    e.getMessage());
        }
    }
}
