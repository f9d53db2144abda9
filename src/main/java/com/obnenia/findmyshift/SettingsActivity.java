/*
 * Lets the user choose a shift pattern and then either the date of their last day duty or the
 * shift they worked today. It saves those choices to the preferences file that SplashScreen reads,
 * then opens SearchActivity. onCreate loads any saved values into the fields and widgets. The
 * spinner listener switches which inputs are visible and clears choices that depend on the
 * pattern. onDateSet updates the date fields and the button label. The Go button checks the
 * fields, writes them all and sets isPrefSet. The fields sDay, sMonth, sYear, depPos,
 * cisfShiftType and cisfShiftType2 are the state that every listener reads or writes.
 */
package com.obnenia.findmyshift;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SettingsActivity extends Activity implements AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener {
	
	Spinner spin;
	Spinner cisfSpinner;
	Spinner cisfSpinner2;
	
	/**
	 * SplashScreen opens the same file name to read isPrefSet, so the two strings must match.
	 */
	String PREFS_NAME = "ShiftFinder_Prefs";
	
	ArrayAdapter<String> adapter;
	ArrayAdapter<String> cisfAdapter;
	ArrayAdapter<String> cisfAdapter2;
	
	Button startDateButton;
	Button goButton;
	
	TextView qTv;
	
	/**
	 * The position picked here is what depPos stores. Position 0 means no pattern is chosen, 1 and
	 * 2 need a date, and 3 and 4 need a shift from cisfArray or cisfArray2. Reordering this array
	 * changes what saved depPos values mean.
	 */
	String[] array = {"Select","Customs 12hr.D-12hr.N-Off-Off","Immigration 12hr.D-12hr.N-Off-Off","CISF A-B-C 4/3 Changes Mon&Fri","CISF A-B-C 3/3/3"};
	String[] cisfArray = {"Select","A","B","C"};
	String[] cisfArray2 = {"Select","A 1st","A 2nd","A 3rd","C 1st","C 2nd","C 3rd","B 1st","B 2nd","B 3rd"};
	
	Calendar cal;
	
	int sDay;
	/**
	 * The month is zero-based, as Calendar returns it and DatePicker reports it, so January is 0.
	 */
	int sMonth;
	int sYear;

	int depPos;
	int cisfShiftType;
	int cisfShiftType2;
	
	boolean isPrefSet;
	
	String startDateText;
	String alertMessage;
	
	SharedPreferences prefs;
	
	AlertDialog.Builder builder;
	
    protected void onCreate(Bundle savedInstanceState) {
    	
		super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        
        spin = (Spinner) findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(this);
        
        cisfSpinner = (Spinner) findViewById(R.id.cisf_spinner);
        cisfSpinner.setOnItemSelectedListener(this);
        
        cisfSpinner2 = (Spinner) findViewById(R.id.cisf_spinner2);
        cisfSpinner2.setOnItemSelectedListener(this);
        
        adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,array);
        spin.setAdapter(adapter);
        
        cisfAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,cisfArray);
        cisfSpinner.setAdapter(cisfAdapter);
        
        cisfAdapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,cisfArray2);
        cisfSpinner2.setAdapter(cisfAdapter2);
        
        startDateButton = (Button) findViewById(R.id.startDateButton);
        goButton = (Button) findViewById(R.id.goButton);
        qTv = (TextView) findViewById(R.id.qTv);
        
        cisfSpinner.setVisibility(View.GONE);
        cisfSpinner2.setVisibility(View.GONE);
        qTv.setText("When was your last day duty?");
        
        cal = Calendar.getInstance();
        // The date fields default to today, so the date picker opens on today when nothing has
        // been saved.
        sDay = cal.get(Calendar.DAY_OF_MONTH);
        sMonth = cal.get(Calendar.MONTH);
        sYear = cal.get(Calendar.YEAR);
        depPos = 0;
        cisfShiftType = 0;
        cisfShiftType2 = 0;
        
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        isPrefSet = prefs.getBoolean("isPrefSet", false);
        
        // The Go check compares against this text to tell whether a date has been picked. The
        // saved-preferences branch replaces it with a real date.
        startDateText = "Select date";
        startDateButton.setText(startDateText);
        
        if(isPrefSet){
        	
        	depPos = prefs.getInt("depPos", 0);
        	cisfShiftType = prefs.getInt("cisfShiftType", 0);
        	cisfShiftType2 = prefs.getInt("cisfShiftType2", 0);
        	sDay = prefs.getInt("startDay", sDay);
        	sMonth = prefs.getInt("startMonth", sMonth);
        	sYear = prefs.getInt("startYear", sYear);
        	// cal is set so that the month format below reads the saved month. For example, day 5
        	// and month 2 give a label starting "5-Mar-", followed by the year.
        	cal.set(sYear, sMonth, sDay);

        	// These selections make onItemSelected run after layout. Because depPos already holds
        	// the same position, that call sees no change, so the saved date and shift are kept.
        	spin.setSelection(depPos);
        	cisfSpinner.setSelection(cisfShiftType);
        	cisfSpinner2.setSelection(cisfShiftType2);
        	startDateText = sDay+"-"+new SimpleDateFormat("MMM").format(cal.getTime())+"-"+sYear;
            startDateButton.setText(startDateText);
        	
        }
        
        startDateButton.setOnClickListener(new View.OnClickListener(){
        	
        	public void onClick(View v){
        		
        		// The picker opens at the current field values, and this activity receives the
        		// chosen date in onDateSet.
        		DatePickerDialog dPd = new DatePickerDialog(SettingsActivity.this, SettingsActivity.this, sYear, sMonth, sDay);
        		dPd.show();
        		
        	}
        	
        });
        
        goButton.setOnClickListener(new View.OnClickListener(){
        	
        	public void onClick(View v){
        		
        		// The checks run in order, and only the first one that fails is shown.
        		if(depPos==0){
        			
        			alertMessage = "Select your Shift type";
        			builder = new AlertDialog.Builder(SettingsActivity.this);
        			builder.setMessage(alertMessage).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener(){
        				public void onClick(DialogInterface dialog,int id){
        					
        				}
        			});
        			AlertDialog alert = builder.create();
                    alert.show();
        			
        		}else if((depPos==1 || depPos==2 ) && startDateText.equalsIgnoreCase("Select date")){
        			
        			// Patterns 1 and 2 need a picked date. If the label still holds the "Select
        			// date" text, no date was picked.
        			alertMessage = "Select your last day duty date !";
        			builder = new AlertDialog.Builder(SettingsActivity.this);
        			builder.setMessage(alertMessage).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener(){
        				public void onClick(DialogInterface dialog,int id){
        					
        				}
        			});
        			AlertDialog alert = builder.create();
                    alert.show();
        			
        		}else if ((depPos==3 && cisfShiftType==0) || (depPos==4 && cisfShiftType2==0)){
        			
        			// The CISF patterns need a shift chosen on their own spinner instead, where
        			// position 0 means Select.
        			alertMessage = "Select your shift type for today !";
        			builder = new AlertDialog.Builder(SettingsActivity.this);
        			builder.setMessage(alertMessage).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener(){
        				public void onClick(DialogInterface dialog,int id){
        					
        				}
        			});
        			AlertDialog alert = builder.create();
                    alert.show();
        			
        		}else{
				
        		// Every field is written, including the shift fields of patterns that were not
        		// chosen. Setting isPrefSet to true sends SplashScreen straight to SearchActivity
        		// on later launches. commit writes synchronously, so the values are stored before
        		// the next activity starts.
        		SharedPreferences.Editor editor = prefs.edit();

        		editor.putInt("startDay", sDay);
        		editor.putInt("startMonth", sMonth);
        		editor.putInt("startYear", sYear);
        		editor.putInt("depPos", depPos);
        		editor.putInt("cisfShiftType", cisfShiftType);
        		editor.putInt("cisfShiftType2", cisfShiftType2);
        		editor.putBoolean("isPrefSet", true);
        		editor.commit();
        		
        		Intent i = new Intent(getBaseContext(),SearchActivity.class);
        		startActivity(i);
        		// finish closes this screen so it is not left beneath SearchActivity.
        		finish();
        		
        	}
        		
        	}
        	
        });
        
    }

	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	/**
	 * One handler serves all three spinners, told apart by view id. The main spinner controls
	 * which inputs are visible and what gets reset. Each CISF spinner records its shift and resets
	 * the date to today, but only when its position really changes.
	 */
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		
		if(parent.getId()==R.id.spinner){
			
			// The first call after layout brings the position restored in onCreate, which changes
			// nothing, so the saved date or shift stays.
			boolean changed = depPos != position;
			depPos = position;
			
			// Changing to a CISF pattern clears that pattern's shift to "Select", so Go stays blocked
			// until a shift is picked again.
			if(depPos == 3){
				
				startDateButton.setVisibility(View.GONE);
				cisfSpinner2.setVisibility(View.GONE);
				cisfSpinner.setVisibility(View.VISIBLE);
				qTv.setText("What type of shift you had today?");
				if(changed) cisfShiftType = 0;
				// This shows the cleared or saved shift. For example, switching from pattern 1 to
				// 3 sets cisfShiftType to 0, so the spinner shows Select.
				cisfSpinner.setSelection(cisfShiftType);
				
			}else if( depPos == 4 ){
				
				cisfSpinner.setVisibility(View.GONE);
				startDateButton.setVisibility(View.GONE);
				cisfSpinner2.setVisibility(View.VISIBLE);
				qTv.setText("What type of shift you had today?");
				if(changed) cisfShiftType2 = 0;
				cisfSpinner2.setSelection(cisfShiftType2);
				
			}else{
				
				cisfSpinner.setVisibility(View.GONE);
				cisfSpinner2.setVisibility(View.GONE);
				startDateButton.setVisibility(View.VISIBLE);
				qTv.setText("When was your last day duty?");
				// Changing to positions 0 to 2 clears any shown date, so the user has to pick a
				// date again.
				if(changed) startDateText = "Select date";
				startDateButton.setText(startDateText);
				
			}
			
		}else if(parent.getId()==R.id.cisf_spinner && position != cisfShiftType) {
			
			cisfShiftType = position;
			// For CISF the saved date is today, the day the chosen shift applies to. This replaces
			// any date picked earlier. The restored shift keeps its saved date.
			cal = Calendar.getInstance();
			sDay = cal.get(Calendar.DAY_OF_MONTH);
			sMonth = cal.get(Calendar.MONTH);
			sYear = cal.get(Calendar.YEAR);
			
		}else if(parent.getId()==R.id.cisf_spinner2 && position != cisfShiftType2) {
			
			// This is the same handling as the first CISF spinner, applied to the 3/3/3 pattern's
			// shift list.
			cisfShiftType2 = position;
			cal = Calendar.getInstance();
			sDay = cal.get(Calendar.DAY_OF_MONTH);
			sMonth = cal.get(Calendar.MONTH);
			sYear = cal.get(Calendar.YEAR);
			
		}
		
	}

	/**
	 * m arrives zero-based and is stored as it is, which matches what onCreate and the picker
	 * expect.
	 */
	public void onDateSet(DatePicker dp, int y, int m, int d) {
		
		sDay = d;
		sMonth = m;
		sYear = y;
		
		// cal must hold the new date so the formatter gives the right month name. The new label
		// also replaces "Select date", which lets the Go check pass for patterns 1 and 2.
		cal.set(sYear, sMonth, sDay);
		
		startDateText = sDay+"-"+new SimpleDateFormat("MMM").format(cal.getTime())+"-"+sYear;
        startDateButton.setText(startDateText);
		
	}
    
}
