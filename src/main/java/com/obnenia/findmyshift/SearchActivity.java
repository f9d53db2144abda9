/*
 * Screen where the user picks a day and then opens a dialog showing that day's month coloured by
 * shift. Settings saved in shared preferences choose the pattern and its start date;
 * initializeCalendars loads them once in onCreate, and onDateSet updates the selected calendar and
 * enables searching. Each search builds a fresh dialog whose grid adapter depends on the stored
 * department position: 3 uses CisfCalendarAdapter, 4 uses CisfCalendarAdapter2, and any other
 * value the four-day CustomCalendarAdapter.
 */
package com.obnenia.findmyshift;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SearchActivity extends Activity implements DatePickerDialog.OnDateSetListener {

    Button selectDayBtn;
    Button searchBtn;
    Button settingsBtn;
    int startDay, startMonth, startYear;
    /**
     * Indices passed to CisfCalendarAdapter and CisfCalendarAdapter2 respectively.
     */
    int cisfShiftType, cisfShiftType2;
    int type = 0;
    int selectedDay, selectedMonth, selectedYear;
    Dialog dialog;
    String monthStr;
    Calendar startCal, selectedCal;
    AlertDialog.Builder builder;
    BaseAdapter adapter;
    String PREFS_NAME = "ShiftFinder_Prefs";
    SharedPreferences prefs;
    /**
     * Becomes true after the first date is picked; until then the search button only shows a
     * prompt.
     */
    boolean targetDaySelected = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_layout);

        selectDayBtn = (Button) findViewById(R.id.selectDayBtn);
        searchBtn = (Button) findViewById(R.id.entireMoBtn);
        settingsBtn = (Button) findViewById(R.id.settingsBtn);

        initializeCalendars();

        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getBaseContext(), SettingsActivity.class);
                startActivity(i);
                // Finishing removes this screen, so it is only rebuilt, and the preferences
                // reread, when it is started again.
                finish();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching needs a picked day; otherwise an alert whose OK button does nothing is
                // shown.
                if(targetDaySelected) {
                    initializeDialog();
                    dialog.show();
                } else {
                    builder = new AlertDialog.Builder(SearchActivity.this);
                    builder.setMessage("Select a day for search!")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        selectDayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current selection, which is today until a date has been
                // set.
                DatePickerDialog datePickerDialog = new DatePickerDialog(SearchActivity.this, SearchActivity.this, selectedYear, selectedMonth, selectedDay);
                datePickerDialog.show();
            }
        });

        AppRater.app_launched(this);

    }

    private void initializeCalendars() {

        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        startCal = Calendar.getInstance();

        // Missing keys fall back to these defaults; a depPos of 0 leads to the custom adapter.
        type = prefs.getInt("depPos", 0);
        cisfShiftType = prefs.getInt("cisfShiftType", 0);
        cisfShiftType2 = prefs.getInt("cisfShiftType2", 0);
        startDay = prefs.getInt("startDay", 5);
        startMonth = prefs.getInt("startMonth", 2);
        startYear = prefs.getInt("startYear", 1);

        // Only the date is set here; the time of day stays from getInstance until an adapter
        // zeroes it.
        startCal.set(startYear, startMonth, startDay);
        // Starts as today, so the picker and the month label begin on the current month.
        selectedCal = Calendar.getInstance();
        selectedDay = selectedCal.get(Calendar.DAY_OF_MONTH);
        selectedMonth = selectedCal.get(Calendar.MONTH);
        selectedYear = selectedCal.get(Calendar.YEAR);
        // Short month name in the default locale, used for both the dialog header and the button
        // label.
        monthStr = new SimpleDateFormat("MMM").format(selectedCal.getTime());

    }

    /**
     * A new dialog and adapter are built on each search, because the adapters compute everything
     * in their constructors from the calendars as they are at that moment.
     */
    private void initializeDialog() {
        dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.calendar_dialog_layout);
        Button closeDialogButton = (Button) dialog.findViewById(R.id.closeCalendarBtn);
        TextView monthIndicatorTv = (TextView) dialog.findViewById(R.id.monthIndicatorTextView);
        ImageView colorCodeIv = (ImageView) dialog.findViewById(R.id.colorCodeIv);

        monthIndicatorTv.setText(monthStr + ", " + selectedYear);

        // The adapters zero the time of selectedCal, and CustomCalendarAdapter also that of
        // startCal, before using them.
        if(type == 3) {
            adapter = new CisfCalendarAdapter(this, type, startCal, selectedCal, cisfShiftType);
            colorCodeIv.setImageResource(R.drawable.cisf_color_code);
        } else if(type == 4) {
            adapter = new CisfCalendarAdapter2(this, startCal, selectedCal, cisfShiftType2);
            colorCodeIv.setImageResource(R.drawable.cisf_color_code);
        } else {
            adapter = new CustomCalendarAdapter(this, startCal, selectedCal);
            colorCodeIv.setImageResource(R.drawable.color_codes_cus);
        }

        GridView grid = (GridView) dialog.findViewById(R.id.calendarGrid);
        grid.setAdapter(adapter);

        // Closing only dismisses the dialog; the next search builds a new one.
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * DatePicker months are 0-based like Calendar's, so they are stored and passed on unchanged;
     * the button then shows the day, short month and year joined by hyphens.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        targetDaySelected = true;
        selectedDay = dayOfMonth;
        selectedMonth = month;
        selectedYear = year;
        selectedCal.set(selectedYear, selectedMonth, selectedDay);
        monthStr = new SimpleDateFormat("MMM").format(selectedCal.getTime());
        selectDayBtn.setText(selectedDay + "-" + monthStr + "-" + selectedYear);

    }
}
