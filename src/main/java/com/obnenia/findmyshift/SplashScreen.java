/*
 * Plays a rotation animation on the splash image. When it ends, the screen opens SearchActivity if
 * the preferences file records that settings were saved, or SettingsActivity if not, and then
 * closes itself. The flag is read once in onCreate, before the animation starts.
 */
package com.obnenia.findmyshift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashScreen extends Activity {
	
	/**
	 * This must match the file name SettingsActivity writes to.
	 */
	String PREFS_NAME = "ShiftFinder_Prefs";
	
	SharedPreferences prefs;
	boolean isPrefSet;
	
protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		
		prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		isPrefSet = prefs.getBoolean("isPrefSet", false);
		
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		Animation animation = AnimationUtils.loadAnimation(SplashScreen.this, R.anim.rotate);
		animation.setAnimationListener(new Animation.AnimationListener(){
			
			public void onAnimationEnd(Animation arg0) {
				
				// The flag holds the value read at launch. finish closes the splash so it is not
				// left beneath the next screen.
				if(isPrefSet){
					
					Intent i = new Intent(getBaseContext(),SearchActivity.class);
		    		startActivity(i);
		    		finish();
					
				}else{
					Intent i = new Intent(getBaseContext(),SettingsActivity.class);
			        startActivity(i);
			        finish();
				}
				
			}
			public void onAnimationRepeat(Animation arg0) {
				
			}
			public void onAnimationStart(Animation arg0) {
				
			}
			
		});
		imageView.startAnimation(animation);
		
	}

}
