/*
 * Builds the spinner adapter directly from three parallel arrays, then checks the row count and
 * the text bound into one row's views.
 */
package com.obnenia.findmyshift;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One spinner row per flag, with its department heading and shift description. */
@RunWith(RobolectricTestRunner.class)
public class CustomSpinnerAdapterTest {

    @Test
    public void rowsShowHeadingAndDescription() {
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(RuntimeEnvironment.getApplication(), new int[] {0, 0},
                new String[] {"Customs", "CISF"}, new String[] {"12hr.D-12hr.N-Off-Off", "A-B-C 3/3/3"});
        assertEquals(2, adapter.getCount());
        // Position 1 must take the second entry of both string arrays. Passing a null convertView
        // makes the adapter build a fresh row.
        View row = adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("CISF", ((TextView) row.findViewById(R.id.depHeading)).getText().toString());
        assertEquals("A-B-C 3/3/3", ((TextView) row.findViewById(R.id.shiftDescription)).getText().toString());
    }
}
