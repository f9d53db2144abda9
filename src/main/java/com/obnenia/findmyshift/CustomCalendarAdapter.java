/*
 * Colours each day of a month grid by a four-day cycle measured from the start date, with its own
 * background and text colour for each of the four positions. The constructor zeroes the times of
 * both passed calendars, so the caller's start and end are changed, with end returned to its
 * original day. It then reduces the day gap to an offset that getView adds to each day number.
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

public class CustomCalendarAdapter extends BaseAdapter {
    LayoutInflater inflater;
    int noOfBlanks, currentDay;
    /**
     * startConst is the cycle position of the 1st of the month, 0 to 4, where 4 behaves as 0 after
     * % 4.
     */
    int daysDifference, totalDaysInThisMonth, startConst;
    boolean future;

    public CustomCalendarAdapter(Context applicationContext, Calendar start, Calendar end) {
        inflater = (LayoutInflater.from(applicationContext));

        currentDay = end.get(Calendar.DAY_OF_MONTH);
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);

        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        // 0 to 6 blank cells before the 1st, Sunday being 1 in Calendar.
        noOfBlanks = end.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;

        totalDaysInThisMonth = end.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Absolute whole days between the start date and the 1st of the shown month, rounded because
        // a clock change makes a day 23 or 25 hours long.
        daysDifference = (int) Math.round(Math.abs(end.getTimeInMillis() - start.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));

        // Uses the same two instants as the day count, so the sign of that difference decides the
        // direction used below.
        future = (end.getTimeInMillis() - start.getTimeInMillis()) >= 0;

        end.set(Calendar.DAY_OF_MONTH, currentDay);

        // Example: if the 1st is 6 days before start, 4 - 6 % 4 = 2, and day 7, the start itself,
        // gets (2 + 7 - 1) % 4 = 0.
        startConst = future ? (daysDifference % 4) : 4 - (daysDifference % 4);
    }

    @Override
    public int getCount() {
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

        // The first seven cells hold weekday names and the next noOfBlanks cells a space.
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

            // Position 0 is the start date's own colour; each following day moves one step,
            // wrapping after 3.
            int counter = (startConst + actualDay - 1) % 4;
            switch (counter) {
                case 0: day.setBackgroundColor(0xFFFFFF99);
                    day.setTextColor(Color.BLACK);
                    break;
                // The only dark background, so its text is switched to white.
                case 1: day.setBackgroundColor(Color.BLACK);
                    day.setTextColor(Color.WHITE);
                    break;
                case 2: day.setBackgroundColor(0xFF98FB98);
                    day.setTextColor(Color.BLACK);
                    break;
                case 3: day.setBackgroundColor(0xFF57BA57);
                    day.setTextColor(Color.BLACK);
                    break;
                default: break;
            }
            // Red text marks the selected day, overriding the text colour set above.
            if(actualDay == currentDay){
                day.setTextColor(Color.RED);
            }
        }

        return view;
    }
}
