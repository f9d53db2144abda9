/*
 * Each test clicks the buttons of a freshly set-up SearchActivity. It reads alerts through Ui and
 * the calendar dialog through ShadowDialog.
 */
package com.obnenia.findmyshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Picking a day and opening that month's calendar dialog. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts from a new activity.
     */
    private final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

    @Test
    public void searchWithoutADayAlerts() {
        // No day has been picked yet, so this click only raises the alert.
        search.findViewById(R.id.entireMoBtn).performClick();
        assertEquals("Select a day for search!", Ui.latestAlertMessage());
    }

    @Test
    public void pickedDayOpensItsMonthUntilClosed() {
        search.findViewById(R.id.selectDayBtn).performClick();
        // The month is zero-based: 2 gives March, as the "15-Mar-2026" label confirms.
        Ui.pickDate(2026, 2, 15);
        assertEquals("15-Mar-2026", ((TextView) search.findViewById(R.id.selectDayBtn)).getText().toString());
        search.findViewById(R.id.entireMoBtn).performClick();
        // Idling lets the dialog opened by the click actually show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Mar, 2026", ((TextView) dialog.findViewById(R.id.monthIndicatorTextView)).getText().toString());
        GridView grid = dialog.findViewById(R.id.calendarGrid);
        assertEquals(7, grid.getNumColumns());
        // March 2026 starts on a Sunday: 7 weekday headers, no blanks, 31 days.
        assertEquals(38, grid.getAdapter().getCount());
        // Closing must dismiss the same dialog instance that was checked above.
        dialog.findViewById(R.id.closeCalendarBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsReopensTheSettingsScreen() {
        search.findViewById(R.id.settingsBtn).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // Search finishes itself when it opens Settings.
        assertTrue(search.isFinishing());
    }
}
