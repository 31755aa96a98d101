/*
 * Unity game activity whose back key first calls SDKBridge.exitGame, then still passes the key to
 * the default handling.
 */
package com.dramerio.unity;

import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerGameActivity;

public class IHGActivity extends UnityPlayerGameActivity {
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SDKBridge.exitGame();
        }
        return super.onKeyDown(keyCode, event);
    }
}
