/*
 * Drives the whole flow in one Robolectric run, in the order the host and the game scripts would:
 * agree on the consent dialog, open the game activity from the intent that screen started, call
 * the sign-in and ad bridges, then press back and confirm the exit. Each step first runs the main
 * looper for a second and then prints a heading. With the log streamed to standard output, each
 * bridge line and each Unity message prints under the step that caused it.
 */
package com.dramerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.dramerio.privacy.PrivacyPolicyActivity;
import com.dramerio.privacy.PrivacyPolicyActivityTest;
import com.dramerio.unity.IHGActivity;
import com.dramerio.unity.SDKBridge;
import com.dramerio.unity.ad.ADSDKBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/**
 * Does what the host and Unity's scripts do, printing every log line as it happens: run with
 * mvn -q test -Dtest=UnityExample. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    private static void step(String what) {
        // Running the main looper for one second lets the callbacks posted by the previous step
        // run before the next heading. That includes init's login message, which SDKBridgeTest
        // expects at exactly 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("--- " + what);
    }

    @Test
    public void run() {
        // Streaming ShadowLog to System.out prints every Log call as it is made, including the
        // gameObject.method(message) lines UnityPlayer logs.
        ShadowLog.stream = System.out;
        step("launch: the consent dialog shows; tap agree");
        Activity gate = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        PrivacyPolicyActivityTest.tap("同意");
        // The game starts from the exact intent the consent screen sent, as a device launch would,
        // not from a freshly built one.
        IHGActivity game = Robolectric.buildActivity(IHGActivity.class, shadowOf(gate).getNextStartedActivity()).setup().get();

        step("SDKBridge.init");
        SDKBridge.init("{}");
        step("ADSDKBridge.init");
        ADSDKBridge.init("{\"mediaId\":\"example-media\"}");
        step("preload a rewarded ad");
        ADSDKBridge.preloadRewardAd("{\"posId\":\"example-reward\"}");
        step("show it");
        ADSDKBridge.showRewardAd("{\"posId\":\"example-reward\"}");
        step("show a tagged rewarded ad");
        // The tag makes the show load its own ad although one was preloaded. The close message
        // then carries the tag, as ADSDKBridgeTest expects.
        ADSDKBridge.showRewardAd("{\"posId\":\"example-reward\",\"tag\":\"double-coins\"}");
        step("preload an interstitial ad");
        ADSDKBridge.preloadInterstitialAd("{\"posId\":\"example-interstitial\"}");
        step("show it");
        ADSDKBridge.showInterstitialAd("{\"posId\":\"example-interstitial\"}");
        step("back key, then confirm the exit");
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back opens the SDK's exit dialog; its positive button calls onExitConfirm, and the
        // printed line afterwards shows whether the process was killed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step("exit confirmed");
        System.out.println("process killed: " + ShadowProcess.wasKilled(Process.myPid()));
    }
}
