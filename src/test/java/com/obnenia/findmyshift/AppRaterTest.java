/*
 * Starts a real SearchActivity under Robolectric and reads the latest alert dialog and the shared
 * preferences to check the rating prompt. Preferences last across starts within one test.
 * ageLaunches rewrites the stored count and first-launch time, so the next start crosses both
 * limits without any waiting.
 */
package com.obnenia.findmyshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

/** Each start of Search counts, and past both thresholds the user is asked to rate the app. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /**
     * This is the same file name as AppRater.PREFS_NAME, so edits made here are what AppRater
     * reads on the next start.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("ShiftFinder_Prefs", Context.MODE_PRIVATE);

    private SearchActivity search;

    private AlertDialog startSearch() {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may be one from an earlier start that was already dismissed. Only a
        // dialog that is still showing counts as a prompt; otherwise this returns null.
        return prompt != null && prompt.isShowing() ? prompt : null;
    }

    private void press(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        // Idling the main looper runs the work posted by the click before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts the launches up to just below the threshold and dates the first one back past the wait. */
    private void ageLaunches() {
        // This reads the time stored by an earlier start, so a start must come first.
        long firstLaunch = prefs.getLong(AppRater.FIRST_LAUNCH, 0);
        // The count becomes 4 so the next start makes it 5, and the first launch moves 3 days back
        // so the time limit is already met.
        prefs.edit().putLong(AppRater.LAUNCH_COUNT, AppRater.LAUNCHES_UNTIL_PROMPT - 1)
                .putLong(AppRater.FIRST_LAUNCH, firstLaunch - TimeUnit.DAYS.toMillis(AppRater.DAYS_UNTIL_PROMPT)).commit();
    }

    @Test
    public void rateOpensTheStorePageOnceThresholdsPass() {
        // The first start has a count of 1, so no prompt appears.
        assertNull(startSearch());
        prefs.edit().putLong(AppRater.LAUNCH_COUNT, AppRater.LAUNCHES_UNTIL_PROMPT).commit();
        // The count is now 6, but no time has passed, so the time limit alone holds the prompt
        // back.
        assertNull(startSearch());

        ageLaunches();
        AlertDialog prompt = startSearch();
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.obnenia.findmyshift", store.getDataString());
        // Rate set the flag, so this start neither counts nor prompts.
        assertNull(startSearch());
    }

    @Test
    public void laterAsksAgainAndNoThanksNever() {
        // This start stores a first-launch time for ageLaunches to move back.
        startSearch();
        ageLaunches();
        // Later has no listener, so the flag stays false.
        press(startSearch(), DialogInterface.BUTTON_NEUTRAL);
        // The count is now 6 and both limits still hold, so the prompt shows again.
        AlertDialog again = startSearch();
        press(again, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(again.isShowing());
        assertTrue(prefs.getBoolean(AppRater.DONT_SHOW_AGAIN, false));
        assertNull(startSearch());
    }
}
