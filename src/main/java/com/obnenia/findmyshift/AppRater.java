/*
 * Counts each launch and the time of the first one in the "ShiftFinder_Prefs" preferences, and
 * shows a rating dialog once at least 5 launches have been counted and 3 days have passed since
 * that first launch. Rate and No thanks both set a flag that stops all later counting and
 * prompting. Later leaves the flag unset, so every later launch prompts again. Rate also opens the
 * store page for the app's own package.
 */
package com.obnenia.findmyshift;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

/**
 * Counts each start of the search screen and, once both thresholds are passed, asks the user to
 * rate the app until it is rated or declined.
 */
public class AppRater {

    /**
     * Example: with 5 launches and 3 days, a first launch on Monday at noon can prompt no earlier
     * than Thursday at noon, and only if that start is the 5th or a later one.
     */
    static final int LAUNCHES_UNTIL_PROMPT = 5;
    static final int DAYS_UNTIL_PROMPT = 3;

    static final String PREFS_NAME = "ShiftFinder_Prefs";
    static final String LAUNCH_COUNT = "rateLaunchCount";
    static final String FIRST_LAUNCH = "rateFirstLaunch";
    static final String DONT_SHOW_AGAIN = "rateDontShowAgain";

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Once the flag is set, the method returns before counting, so the stored count stops
        // growing.
        if(prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
            return;
        }

        // The count goes up before the check, so the 5th call is the first one that can prompt.
        long launchCount = prefs.getLong(LAUNCH_COUNT, 0) + 1;
        long firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
        // A stored 0 means no launch has been recorded yet. The first call stores the current
        // time, and later calls keep it unchanged.
        if(firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        // commit writes synchronously, so the new count and time are stored before any dialog is
        // built.
        prefs.edit().putLong(LAUNCH_COUNT, launchCount).putLong(FIRST_LAUNCH, firstLaunch).commit();

        // Both limits must be met. Because the count keeps growing, every launch after the limits
        // pass prompts until the flag is set.
        if(launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + TimeUnit.DAYS.toMillis(DAYS_UNTIL_PROMPT)) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setTitle("Rate " + context.getString(R.string.app_name))
                .setMessage("If you find this app useful, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The flag is committed before the store activity starts, so it is already
                        // saved when the app is left.
                        prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
                    }
                })
                .show();
    }
}
