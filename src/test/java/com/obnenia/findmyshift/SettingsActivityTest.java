/*
 * Drives the Settings spinners, date picker and Go button, then checks either the alert message or
 * the saved preferences and the next activity. Go stops at the first missing choice and starts
 * nothing. When every choice is present, Go writes isPrefSet, depPos and the date fields, starts
 * Search and finishes Settings.
 */
package com.obnenia.findmyshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Choosing a shift pattern and saving it with Go. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * A new activity is built for each test, because JUnit makes a new instance for each test
     * method.
     */
    private final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    private void choose(int spinnerId, int position) {
        ((Spinner) settings.findViewById(spinnerId)).setSelection(position);
        // Idling runs the spinner's selection handling before Go is pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String go() {
        settings.findViewById(R.id.goButton).performClick();
        // A null result means no alert is showing, so Go accepted the choices.
        return Ui.latestAlertMessage();
    }

    @Test
    public void goAlertsWhileAChoiceIsMissing() {
        // No shift type has been chosen yet.
        assertEquals("Select your Shift type", go());
        choose(R.id.spinner, 2);
        // Position 2 also needs a date picked with the start-date button.
        assertEquals("Select your last day duty date !", go());
        choose(R.id.spinner, 3);
        // Positions 3 and 4 instead need today's shift from the second spinner. Both are checked
        // here.
        assertEquals("Select your shift type for today !", go());
        choose(R.id.spinner, 4);
        assertEquals("Select your shift type for today !", go());
        // None of the rejected presses started an activity.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void goSavesTheChoiceAndOpensSearch() {
        // Position 1 together with a picked date is enough for Go to pass.
        choose(R.id.spinner, 1);
        settings.findViewById(R.id.startDateButton).performClick();
        Ui.pickDate(2026, 2, 5);
        assertNull(go());

        SharedPreferences prefs = settings.getSharedPreferences("ShiftFinder_Prefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("isPrefSet", false));
        assertEquals(1, prefs.getInt("depPos", 0));
        assertEquals(5, prefs.getInt("startDay", 0));
        // The month is saved zero-based, as the picker gives it: 2 is March.
        assertEquals(2, prefs.getInt("startMonth", 0));
        assertEquals(2026, prefs.getInt("startYear", 0));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void cisfGoSavesTodaysShift() {
        // Position 4 with the second spinner at 5 passes without picking any date.
        choose(R.id.spinner, 4);
        choose(R.id.cisf_spinner2, 5);
        assertNull(go());

        SharedPreferences prefs = settings.getSharedPreferences("ShiftFinder_Prefs", Context.MODE_PRIVATE);
        Calendar today = Calendar.getInstance();
        assertEquals(4, prefs.getInt("depPos", 0));
        assertEquals(5, prefs.getInt("cisfShiftType2", 0));
        // The saved date is the current day rather than a picked one.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), prefs.getInt("startDay", 0));
        assertEquals(today.get(Calendar.MONTH), prefs.getInt("startMonth", 0));
    }

    /** Opens Settings again over a saved pattern and presses Go without changing anything. */
    private SharedPreferences reopenAndGo(int depPos, int cisfShiftType2) {
        SharedPreferences prefs = settings.getSharedPreferences("ShiftFinder_Prefs", Context.MODE_PRIVATE);
        // The saved pattern must be restored into the reopened screen for Go to pass with no
        // input.
        prefs.edit().putBoolean("isPrefSet", true).putInt("depPos", depPos).putInt("cisfShiftType2", cisfShiftType2)
                .putInt("startDay", 5).putInt("startMonth", 2).putInt("startYear", 2025).commit();
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the restored selections settle before Go is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        reopened.findViewById(R.id.goButton).performClick();
        assertNull(Ui.latestAlertMessage());
        return prefs;
    }

    @Test
    public void reopeningKeepsTheSavedChoice() {
        // This first case has a position that needs a date, and the second has one that needs
        // today's shift.
        reopenAndGo(2, 0);
        SharedPreferences prefs = reopenAndGo(4, 5);
        assertEquals(5, prefs.getInt("cisfShiftType2", 0));
        // Go on the reopened screen keeps the stored values, including the 2025 start year.
        assertEquals(2025, prefs.getInt("startYear", 0));
    }
}
