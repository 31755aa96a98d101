/*
 * Names for the reward ad messages ADSDKBridge sends to the AdSDKBridge GameObject in Unity, plus
 * the log tag.
 */
package com.dramerio.unity.ad;

public class AdConstants {
    public static final String TAG = "VivoAdUnity";
    public static final String AD_SDK_GAME_OBJECT = "AdSDKBridge";
    public static final String ON_REWARD_AD_LOADING = "OnRewardAdLoading";
    public static final String ON_REWARD_AD_LOAD_FAILURE = "OnRewardAdLoadFailure";
    public static final String ON_REWARD_AD_LOAD_SUCCESS = "OnRewardAdLoadSuccess";
    public static final String ON_REWARD_AD_CLOSE = "OnRewardAdClose";
}
