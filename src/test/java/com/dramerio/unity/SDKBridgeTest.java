/*
 * Tests the game-side bridge on a Robolectric game activity. Init should report shortcut status 0,
 * which the SDK gives only after onPrivacyAgreed, else -1. It should then send the login message
 * to Unity exactly one second later. The back key should open the SDK's exit dialog: cancel leaves
 * the process alive and confirm kills it. The logs helper is shared with the ad bridge tests.
 */
package com.dramerio.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKBridgeTest {

    /** The messages logged under a tag, oldest first. */
    public static List<String> logs(String tag) {
        // Keeps only each item's message text, so tests compare plain strings in logging order.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void initReportsConsentBeforeShortcutsAndLogsInAfterOneSecond() {
        Robolectric.buildActivity(IHGActivity.class).setup();
        // Setup logs lines of its own; clearing here leaves only what init writes.
        ShadowLog.clear();
        SDKBridge.init("{}");
        assertTrue(logs(Constants.TAG).contains("setDynamicShortcuts status: 0"));

        // 999 ms then 1 ms pins the login to the one-second mark: no Unity line before it, exactly
        // one at it.
        idle(999);
        assertTrue(logs("Unity").isEmpty());
        idle(1);
        assertEquals(List.of("SDKBridge.OnLoginSuccess(null)"), logs("Unity"));
    }

    private static AlertDialog pressBack(IHGActivity game) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backAsksBeforeExit_cancelKeepsTheGame_confirmKillsTheProcess() {
        IHGActivity game = Robolectric.buildActivity(IHGActivity.class).setup().get();
        // Killed processes and the latest dialog are static shadow state, so both are reset before
        // anything is checked.
        ShadowProcess.clearKilledProcesses();
        ShadowAlertDialog.reset();

        // A key other than back must open no dialog, so the latest dialog stays null.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog dialog = pressBack(game);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        AlertDialog again = pressBack(game);
        // Each back press is expected to build a new dialog rather than reshow the cancelled one.
        assertNotSame(dialog, again);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
