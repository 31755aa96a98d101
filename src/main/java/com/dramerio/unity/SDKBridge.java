/*
 * Static calls from Unity into the game SDK, both using UnityPlayer.currentActivity. init calls
 * onPrivacyAgreed, requests dynamic shortcuts with a callback that only logs the status, then
 * sends OnLoginSuccess with no argument to the SDKBridge GameObject after a fixed 1000 ms.
 * exitGame, reached from IHGActivity's back key, hands over to the SDK exit flow.
 */
package com.dramerio.unity;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class SDKBridge {
    public static void init(String params) {
        Log.i(Constants.TAG, "Vivo SDK init");
        VivoUnionSDK.onPrivacyAgreed(UnityPlayer.currentActivity);
        VivoUnionSDK.setDynamicShortcuts(UnityPlayer.currentActivity, true, new DynamicShortcutsCallback() {
            @Override
            public void onDynamicShortcutsStatus(int status) {
                Log.d(Constants.TAG, "setDynamicShortcuts status: " + status);
            }
        });
        // Report login success to Unity after a short delay
        Handler handler = new Handler(Looper.getMainLooper());
        // The Handler is bound to the main looper, so the message is sent from the UI thread
        // whichever thread ran init.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage(
                        Constants.SDK_GAME_OBJECT,
                        Constants.ON_LOGIN_SUCCESS,
                        null);
            }
        }, 1000);
    }

    public static void exitGame() {
        Log.i(Constants.TAG, "Vivo SDK exit game");
        // Only onExitConfirm acts: it kills the process at once, so no activity lifecycle
        // callbacks run after it; onExitCancel leaves the game running.
        VivoUnionSDK.exit(UnityPlayer.currentActivity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                Process.killProcess(Process.myPid());
            }
        });
    }
}
