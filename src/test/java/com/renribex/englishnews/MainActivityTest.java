package com.renribex.englishnews;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheGrid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 1; i <= StaticVars.NUM_OF_BUTTONS; i++) {
            assertEquals(View.VISIBLE, activity.buttons[i].getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.activity_main_webview).getVisibility());
        assertEquals("Top English News", ((Toolbar) activity.findViewById(R.id.toolbar2)).getTitle());
    }
}
