// Stand-in for the Unity engine's UnityPlayer: only what the bridges use. A message to a game object
// is logged under the tag "Unity" as gameObject.method(message), so a run or a test reads it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
