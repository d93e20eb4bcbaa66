/*
 * Checks the manual reader. Each test launches the start screen, clicks read or listen, and builds
 * the reader from the captured intent. The tests then check page moves within the story's range,
 * the button images that change on the last page, and when a page sound plays. The index is
 * static, so each test reads it from the class, not from the activity.
 */
package com.cg.seadaughterstory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.cg.floodcontrol.R;
import com.cg.seadaughterstory.StoryHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StoryPageActivityTest {

    /** Opens the manual reader from the start screen, in read or, after the mode is set, listen. */
    private static StoryPageActivity open(int button) throws Exception {
        MainActivity main = StoryHost.startLoaded();
        main.findViewById(button).performClick();
        // Robolectric only records the start, so the reader is set up here from that intent.
        return Robolectric.buildActivity(StoryPageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pagesStayInRangeAndLastPageOffersMore() throws Exception {
        StoryPageActivity page = open(R.id.main_right_reader);
        // The reader starts at the intent's index 0.
        assertEquals(0, StoryPageActivity.index);
        // The background bitmap must still be usable after the reader has shown it.
        assertFalse(((BitmapDrawable) page.bakView.getBackground()).getBitmap().isRecycled());
        assertNotNull(((BitmapDrawable) page.resView.getDrawable()).getBitmap());
        // On the first page, pre does nothing.
        page.pre.performClick();
        assertEquals(0, StoryPageActivity.index);
        page.next.performClick();
        assertEquals(1, StoryPageActivity.index);
        assertEquals(R.drawable.next, shadowOf(page.next.getDrawable()).getCreatedFromResId());
        // From page 1, last lands on index 2, the last of the three pages.
        page.last.performClick();
        assertEquals(2, StoryPageActivity.index);
        // On the last page, the next button shows the more image and widens to 180.
        assertEquals(R.drawable.btn_more_cn, shadowOf(page.next.getDrawable()).getCreatedFromResId());
        assertEquals(180, page.next.getLayoutParams().width);
        // Next on the last page stays on that page and starts a view intent instead.
        page.next.performClick();
        assertEquals(2, StoryPageActivity.index);
        Intent more = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        page.pre.performClick();
        assertEquals(1, StoryPageActivity.index);

        // Home returns to the start screen and ends the reader.
        page.home.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void listenPlaysOnShowAndReadPlaysOnTap() throws Exception {
        // In listen mode, the page sound starts as soon as the page is shown.
        StoryPageActivity listen = open(R.id.main_right_listener);
        assertTrue(listen.player1.isPlaying());
        // Ends the first reader before a second run is launched.
        listen.finish();

        StoryPageActivity page = open(R.id.main_right_reader);
        // In read mode, no player exists until the page is tapped.
        assertNull(page.player1);
        page.bakView.performClick();
        assertTrue(page.player1.isPlaying());
    }

    @Test
    public void backReturnsToStart() throws Exception {
        StoryPageActivity page = open(R.id.main_right_reader);
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Back goes to the start screen rather than to the previous activity, and ends the reader.
        assertTrue(page.isFinishing());
    }
}
