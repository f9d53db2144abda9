/*
 * Colours each day of a month grid by a nine-day cycle of three three-day blocks, measured from an
 * anchor date. The constructor moves the anchor back by the pattern index, counts whole days from
 * it to the 1st of the shown month and reduces that to an offset into the cycle; getView adds the
 * day number to that offset. The passed end calendar keeps its day but is left at midnight.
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

public class CisfCalendarAdapter2 extends BaseAdapter {
    Calendar start;
    LayoutInflater inflater;
    int noOfBlanks, totalDaysInThisMonth, currentDay;
    int colorA = 0xFFF9E79F, colorB = 0xFFAED6F1, colorC = 0xFF85929E;
    boolean future;
    /**
     * startConst is the cycle position of the 1st of the month, from 0 to 9.
     */
    int cisfShiftType, daysDifference, startConst;

    public CisfCalendarAdapter2(Context applicationContext, Calendar startDate, Calendar end, int cisfShiftType) {
        inflater = (LayoutInflater.from(applicationContext));

        // Moved down by one, so a stored 1, 2 or 3 pulls the anchor back 0, 1 or 2 days.
        this.cisfShiftType = cisfShiftType - 1;

        this.start = Calendar.getInstance();
        // Calendar is lenient by default, so a day below 1 rolls back into the previous month.
        this.start.set(Calendar.DAY_OF_MONTH, startDate.get(Calendar.DAY_OF_MONTH) - this.cisfShiftType);
        this.start.set(Calendar.MONTH, startDate.get(Calendar.MONTH));
        this.start.set(Calendar.YEAR, startDate.get(Calendar.YEAR));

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

        // 0 to 6 blank cells before the 1st, since Sunday is 1 in Calendar.
        noOfBlanks = end.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;

        totalDaysInThisMonth = end.getActualMaximum(Calendar.DAY_OF_MONTH);

        // True when the 1st of the month is at or after the anchor; it decides how the offset is
        // taken.
        future = (end.getTimeInMillis() - this.start.getTimeInMillis()) >= 0;

        // Rounded, because a clock change makes a day 23 or 25 hours long.
        daysDifference = (int) Math.round(Math.abs(end.getTimeInMillis() - this.start.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));

        // Backwards the offset is mirrored, and a 9 from a difference divisible by 9 acts as 0
        // once getView applies % 9. Example: with the 1st 4 days before the anchor, 9 - 4 = 5, and
        // day 5 lands on (5 + 5 - 1) % 9 = 0, the anchor's own position.
        startConst = future ? (daysDifference % 9) : 9 - (daysDifference % 9);

        // Only the day of end is restored; its time stays at midnight.
        end.set(Calendar.DAY_OF_MONTH, currentDay);
    }

    @Override
    public int getCount() {
        // Header row, blank cells and days, counted the same way as in the other calendar
        // adapters.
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

        int cell = position + 1;
        View view = inflater.inflate(R.layout.day_of_calendar_layout, null);
        TextView day = (TextView) view.findViewById(R.id.dayTextView);

        // Cells 1 to 7 show weekday names; the next noOfBlanks cells show a space.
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
            int actualDay = cell-(noOfBlanks+7);
            day.setText(""+actualDay);
            day.setTextColor(Color.BLACK);

            // 0, 1, 2 are same type, 3,4,5 are common
            // 6,7,8 are common
            int counter = (startConst + actualDay - 1) % 9;

            // Counter 0 to 2 gives colorA, 3 to 5 colorC and 6 to 8 colorB; with startConst 2, day
            // 1 is colorA and day 2 starts the colorC block.
            switch (counter) {
                case 0: day.setBackgroundColor(colorA);
                    break;
                case 1: day.setBackgroundColor(colorA);
                    break;
                case 2: day.setBackgroundColor(colorA);
                    break;
                case 3: day.setBackgroundColor(colorC);
                    break;
                case 4: day.setBackgroundColor(colorC);
                    break;
                case 5: day.setBackgroundColor(colorC);
                    break;
                case 6: day.setBackgroundColor(colorB);
                    break;
                case 7: day.setBackgroundColor(colorB);
                    break;
                case 8: day.setBackgroundColor(colorB);
                    break;
                default:
                    break;
            }
            // The selected day keeps its block colour but gets red text.
            if(actualDay == currentDay){
                day.setTextColor(Color.RED);
            }
        }

        return view;
    }
}
