/*
 * Resolves the launcher intent, starts the splash with it, and advances the main looper by three
 * seconds so the splash's timed hand-off runs. Which screen comes next depends on isPrefSet: with
 * no saved preferences the splash opens Settings, and with isPrefSet true it opens Search.
 */
package com.obnenia.findmyshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher starts the splash, which moves on once its rotation ends. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Starts the app as the launcher does and returns the intent the splash hands on to. */
    private Intent launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The app's launcher entry must be the splash itself.
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        // Idling for 3 seconds of looper time runs any delayed work posted up to then. The splash
        // must have finished within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensSettings() {
        Intent next = launch();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Building Settings from the exact intent the splash sent checks that the screen starts
        // from it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        assertTrue(settings.findViewById(R.id.goButton).isShown());
    }

    @Test
    public void savedSettingsOpenSearch() {
        // Setting isPrefSet alone is enough to send the splash to Search.
        RuntimeEnvironment.getApplication().getSharedPreferences("ShiftFinder_Prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("isPrefSet", true).commit();
        assertEquals(SearchActivity.class.getName(), launch().getComponent().getClassName());
    }
}
