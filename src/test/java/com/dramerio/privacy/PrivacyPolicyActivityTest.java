/*
 * Checks the consent screen. Declining finishes it, starts nothing and saves no consent. Agreeing
 * saves a flag in shared preferences and starts the game activity. A later launch with that flag
 * set shows no dialog and goes straight on. The tap helper is public so UnityExample presses the
 * dialog buttons the same way.
 */
package com.dramerio.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dramerio.unity.IHGActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    /**
     * Clicks the button in the newest dialog whose whole text equals the argument, and fails if
     * that dialog is not showing or has no such button. The exact check matters because
     * findViewsWithText matches substrings. For example, "同意" is inside "不同意并退出", so both buttons
     * are found and only the equality test picks the agree one.
     */
    public static void tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Reads the file and key the activity is expected to write; false when nothing was stored.
     */
    private static boolean agreed(Context context) {
        return context.getSharedPreferences("PrivacyPolicyPrefs", Context.MODE_PRIVATE).getBoolean("hasAgreed", false);
    }

    @Test
    public void declineFinishesAndAsksAgain_agreeStartsGameAndIsRemembered() {
        PrivacyPolicyActivity gate = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        tap("不同意并退出");
        assertTrue(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertFalse(agreed(gate));

        // Declining stored nothing, so a new launch must show the dialog again instead of
        // finishing.
        gate = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertFalse(gate.isFinishing());
        tap("同意");
        assertTrue(agreed(gate));
        assertTrue(gate.isFinishing());
        Intent started = shadowOf(gate).getNextStartedActivity();
        assertEquals(IHGActivity.class.getName(), started.getComponent().getClassName());

        // Once agreed, a launch shows no dialog and goes straight to the game.
        ShadowDialog.reset();
        gate = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(gate.isFinishing());
        assertEquals(IHGActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }
}
