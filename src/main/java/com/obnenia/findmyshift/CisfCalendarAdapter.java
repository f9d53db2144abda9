/*
 * Fills a month grid with a seven-day header row, leading blank cells and one numbered cell per
 * day, each day coloured by a three-colour weekly rotation. The constructor does all the work
 * once: it zeroes times, counts whole weeks from a week-aligned copy of the start date to the 1st
 * of the shown month, rotates the chosen pattern index to match and picks one of three six-row
 * colour tables. getView then only maps a grid position to a table row and column. The end
 * calendar passed in is changed: its day is restored afterwards, but its time stays at midnight.
 */
package com.obnenia.findmyshift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class CisfCalendarAdapter extends BaseAdapter {
    Calendar start;
    LayoutInflater inflater;
    int noOfBlanks, totalDaysInThisMonth, leadingShiftType, currentDay;
    /**
     * ARGB colours shared by the three tables below.
     */
    int colorA = 0xFFF9E79F, colorB = 0xFFAED6F1, colorC = 0xFF85929E;
    // Week-by-week shift colours (one row per calendar row), depending on the leading shift
    int[][] Atype = {
            {colorA, colorC, colorC, colorC, colorC, colorB, colorB},
            {colorB, colorA, colorA, colorA, colorA, colorC, colorC},
            {colorC, colorB, colorB, colorB, colorB, colorA, colorA},
            {colorA, colorC, colorC, colorC, colorC, colorB, colorB},
            {colorB, colorA, colorA, colorA, colorA, colorC, colorC},
            {colorC, colorB, colorB, colorB, colorB, colorA, colorA}
    };
    /**
     * Same rows as Atype started one row later, so choosing Btype instead of Atype moves the
     * pattern by one week.
     */
    int[][] Btype = {
            {colorB, colorA, colorA, colorA, colorA, colorC, colorC},
            {colorC, colorB, colorB, colorB, colorB, colorA, colorA},
            {colorA, colorC, colorC, colorC, colorC, colorB, colorB},
            {colorB, colorA, colorA, colorA, colorA, colorC, colorC},
            {colorC, colorB, colorB, colorB, colorB, colorA, colorA},
            {colorA, colorC, colorC, colorC, colorC, colorB, colorB}
    };
    /**
     * Atype started two rows later; together the three tables cover every phase of the three-week
     * cycle.
     */
    int[][] Ctype = {
            {colorC, colorB, colorB, colorB, colorB, colorA, colorA},
            {colorA, colorC, colorC, colorC, colorC, colorB, colorB},
            {colorB, colorA, colorA, colorA, colorA, colorC, colorC},
            {colorC, colorB, colorB, colorB, colorB, colorA, colorA},
            {colorA, colorC, colorC, colorC, colorC, colorB, colorB},
            {colorB, colorA, colorA, colorA, colorA, colorC, colorC}
    };
    /**
     * Table picked in the constructor; its rows are the calendar weeks under the header and its
     * columns run Sunday to Saturday.
     */
    int[][] array;
    boolean future;
    int cisfShiftType, startDayOfWeek, daysDifference;

    public CisfCalendarAdapter(Context applicationContext, int type, Calendar startDate, Calendar end, int cisfShiftType) {
        inflater = (LayoutInflater.from(applicationContext));

        // Moved down by one so that the values 1 to 3 become the indices 0 to 2 used by the
        // rotations and the final switch.
        this.cisfShiftType = cisfShiftType - 1;

        // Only the date fields of startDate are copied into a fresh Calendar, so the caller's
        // startDate is left as it was.
        this.start = Calendar.getInstance();
        this.start.set(Calendar.DAY_OF_MONTH, startDate.get(Calendar.DAY_OF_MONTH));
        this.start.set(Calendar.MONTH, startDate.get(Calendar.MONTH));
        this.start.set(Calendar.YEAR, startDate.get(Calendar.YEAR));

        // The selected day is kept for highlighting before end is moved to midnight on the 1st to
        // serve as the month anchor.
        currentDay = end.get(Calendar.DAY_OF_MONTH);
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);

        this.start.set(Calendar.HOUR_OF_DAY, 0);
        this.start.set(Calendar.MINUTE, 0);
        this.start.set(Calendar.SECOND, 0);
        this.start.set(Calendar.MILLISECOND, 0);

        // Sunday is 1 in Calendar, so this gives 0 to 6 empty cells before the 1st; a month
        // starting on Wednesday gets 3.
        noOfBlanks = end.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;

        totalDaysInThisMonth = end.getActualMaximum(Calendar.DAY_OF_MONTH);

        // True when the 1st of the shown month is at or after the start date; it picks Sunday or
        // Saturday below and the direction of the week count.
        future = (end.getTimeInMillis() - this.start.getTimeInMillis()) >= 0;

        // Read before the start is moved, because the rotation below depends on the original
        // weekday.
        startDayOfWeek = this.start.get(Calendar.DAY_OF_WEEK);

        if(future) {
            this.start.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        } else {
            this.start.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        }

        // A Friday or Saturday start rotates the pattern two steps and a Monday to Thursday start
        // one step; a Sunday start keeps it.
        if(startDayOfWeek > Calendar.THURSDAY) {
            this.cisfShiftType = decrementShift(this.cisfShiftType);
            this.cisfShiftType = decrementShift(this.cisfShiftType);
        } else if(startDayOfWeek <= Calendar.THURSDAY && startDayOfWeek > Calendar.SUNDAY) {
            this.cisfShiftType = decrementShift(this.cisfShiftType);
        }

        // Whole days between the adjusted start and the 1st of the shown month, rounded because a
        // clock change makes a day 23 or 25 hours long. Direction is carried by future.
        daysDifference = (int) Math.round(Math.abs(end.getTimeInMillis() - this.start.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));

        // Only the day comes back; the hours, minutes, seconds and milliseconds of end stay zero.
        end.set(Calendar.DAY_OF_MONTH, currentDay);

        if(future) {
            // Whole weeks modulo 3 give the phase; for example 23 days forward is 3 weeks, 3 % 3 =
            // 0, so there is no extra rotation.
            leadingShiftType = (daysDifference/7)%3;
        } else {
            // Counting backwards mirrors the phase: 8 days back is 1 week, giving 3 - 1 = 2, and a
            // result of 3 wraps to 0.
            leadingShiftType = 3 - (daysDifference/7)%3;
            if(leadingShiftType == 3) {
                leadingShiftType = 0;
            }
        }
        // Each phase step moves the index one place along the 0, 1, 2 cycle.
        if (leadingShiftType == 1) {
            this.cisfShiftType = incrementShift(this.cisfShiftType);
        } else if (leadingShiftType == 2) {
            this.cisfShiftType = incrementShift(this.cisfShiftType);
            this.cisfShiftType = incrementShift(this.cisfShiftType);
        }

        // Indices 0, 1 and 2 select Atype, Btype and Ctype.
        switch (this.cisfShiftType) {
            case 0: array = Atype;
                break;
            case 1: array = Btype;
                break;
            case 2: array = Ctype;
                break;
            default: break;
        }

    }

    /**
     * Maps 0 to 1, 1 to 2, 2 to 0, and any other value, such as -1 from a stored 0, to 0.
     */
    private int decrementShift(int shiftType) {
        switch (shiftType) {
            case 0: shiftType = 1;
                break;
            case 1: shiftType = 2;
                break;
            case 2: shiftType = 0;
                break;
            default: shiftType = 0;
                break;
        }
        return shiftType;
    }

    /**
     * Same 0, 1, 2 cycle as decrementShift, but any other value is raised by one, so -1 becomes 0.
     */
    private int incrementShift(int shiftType) {
        switch (shiftType) {
            case 0: shiftType = 1;
                break;
            case 1: shiftType = 2;
                break;
            case 2: shiftType = 0;
                break;
            default: shiftType = shiftType + 1;
                break;
        }
        return shiftType;
    }

    @Override
    public int getCount() {
        // Seven header cells plus blanks plus days: 31 days starting on a Wednesday give 7 + 3 +
        // 31 = 41 cells.
        return totalDaysInThisMonth+noOfBlanks+7;
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Row 0 is the header, so date rows start at 1 and index the table as row_no - 1.
        int row_no = position/7;
        int col_no = position%7;
        int cell = position + 1;
        View view = inflater.inflate(R.layout.day_of_calendar_layout, null);
        TextView day = (TextView) view.findViewById(R.id.dayTextView);

        // Cells 1 to 7 get the weekday names, and cells 8 to noOfBlanks + 7 are bold but show only
        // a space.
        if(cell<=noOfBlanks+7){
            day.setTypeface(null, Typeface.BOLD);
            switch (cell) {
                case 1: day.setText("Su");
                    break;
                case 2: day.setText("Mo");
                    break;
                case 3: day.setText("Tu");
                    break;
                case 4: day.setText("We");
                    break;
                case 5: day.setText("Th");
                    break;
                case 6: day.setText("Fr");
                    break;
                case 7: day.setText("Sa");
                    break;
                default: day.setText(" ");
            }
        } else {
            // With 3 blanks, position 10 is cell 11, day 1, row 1, column 3 (Wednesday), coloured
            // from array[0][3].
            int actualDay = cell-(noOfBlanks+7);
            day.setText(""+actualDay);
            day.setBackgroundColor(array[row_no -1][col_no]);
            day.setTextColor(Color.BLACK);
            // The selected day is drawn in red over its shift colour.
            if(actualDay == currentDay){
                day.setTextColor(Color.RED);
            }
        }

        return view;
    }
}
