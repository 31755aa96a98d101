/*
 * Names shared with Unity: the log tag, the SDKBridge GameObject and the login message methods it
 * receives.
 */
package com.dramerio.unity;

public class Constants {
    public static final String TAG = "VivoUnity";
    public static final String SDK_GAME_OBJECT = "SDKBridge";
    public static final String ON_LOGIN_SUCCESS = "OnLoginSuccess";
    public static final String ON_LOGIN_FAILURE = "OnLoginFailure";
}
