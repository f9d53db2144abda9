package com.obnenia.findmyshift;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

/**
 * A pattern saved in the prefs, Search opened on a month, and each day's colour in the
 * dialog's grid against the pattern worked out from the calendar. The device is in New York, so the
 * months below lie across the clock change of 8 March 2026.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthCalendarTest {

    static final int DAY = 0xFFFFFF99, NIGHT = 0xFF000000, OFF1 = 0xFF98FB98, OFF2 = 0xFF57BA57;
    static final int A = 0xFFF9E79F, B = 0xFFAED6F1, C = 0xFF85929E;
    static final LocalDate SAVED = LocalDate.of(2026, 3, 11);
    private final TimeZone deviceZone = TimeZone.getDefault();

    @Before
    public void moveToADaylightSavingZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    private void save(int depPos, int cisfShiftType, int cisfShiftType2) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ShiftFinder_Prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("isPrefSet", true).putInt("depPos", depPos)
                .putInt("cisfShiftType", cisfShiftType).putInt("cisfShiftType2", cisfShiftType2)
                .putInt("startDay", SAVED.getDayOfMonth()).putInt("startMonth", SAVED.getMonthValue() - 1)
                .putInt("startYear", SAVED.getYear()).commit();
    }

    /** Searches the month of the given day and returns the background of each of its days. */
    private int[] shownColours(LocalDate month) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.selectDayBtn).performClick();
        Ui.pickDate(month.getYear(), month.getMonthValue() - 1, 15);
        search.findViewById(R.id.entireMoBtn).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.calendarGrid);

        int blanks = month.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        int[] colours = new int[month.lengthOfMonth()];
        for (int day = 1; day <= colours.length; day++) {
            TextView cell = (TextView) grid.getAdapter().getView(6 + blanks + day, null, grid);
            assertEquals(String.valueOf(day), cell.getText().toString());
            colours[day - 1] = ((ColorDrawable) cell.getBackground()).getColor();
        }
        return colours;
    }

    /** The colour of each day of the month, by its distance in days from the saved date. */
    private interface Pattern {
        int colour(long daysFromSaved, LocalDate day);
    }

    private void assertMonthFollows(Pattern pattern, LocalDate month) {
        int[] expected = new int[month.lengthOfMonth()];
        for (int day = 1; day <= expected.length; day++) {
            LocalDate date = month.withDayOfMonth(day);
            expected[day - 1] = pattern.colour(ChronoUnit.DAYS.between(SAVED, date), date);
        }
        assertArrayEquals(expected, shownColours(month));
    }

    private static final int[] DUTY_CYCLE = {DAY, NIGHT, OFF1, OFF2};

    @Test
    public void customsCountsDayNightOffOffFromTheLastDayDuty() {
        save(1, 0, 0);
        Pattern fromLastDayDuty = (days, date) -> DUTY_CYCLE[Math.floorMod(days, 4)];
        assertMonthFollows(fromLastDayDuty, LocalDate.of(2026, 5, 1));
        assertMonthFollows(fromLastDayDuty, LocalDate.of(2026, 1, 1));
    }

    /** Blocks of Monday to Thursday and Friday to Sunday, each taking the next shift of A, C, B. */
    private static long block(LocalDate date) {
        long week = Math.floorDiv(date.toEpochDay() - 4, 7); // 1970-01-05 was a Monday
        return week * 2 + (date.getDayOfWeek().getValue() >= 5 ? 1 : 0);
    }

    @Test
    public void cisfFourThreeRotatesOnMondayAndFriday() {
        save(3, 2, 0); // B on Wednesday the 11th
        int[] rotation = {A, C, B};
        Pattern fromTodaysShift = (days, date) -> rotation[(int) Math.floorMod(2 + block(date) - block(SAVED), 3)];
        assertMonthFollows(fromTodaysShift, LocalDate.of(2026, 11, 1)); // a Sunday, whole weeks on
        assertMonthFollows(fromTodaysShift, LocalDate.of(2026, 3, 1));
    }

    @Test
    public void cisfThreeThreeThreeRunsANineDayCycle() {
        save(4, 0, 5); // C 2nd on the 11th
        int[] cycle = {A, A, A, C, C, C, B, B, B};
        Pattern fromTodaysShift = (days, date) -> cycle[Math.floorMod(4 + days, 9)];
        assertMonthFollows(fromTodaysShift, LocalDate.of(2026, 4, 1));
        assertMonthFollows(fromTodaysShift, LocalDate.of(2026, 3, 1));
    }
}
