// Stand-in for the Unity engine's game activity: a plain Activity that makes itself
// UnityPlayer.currentActivity when created, as the engine does before its scripts run.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
