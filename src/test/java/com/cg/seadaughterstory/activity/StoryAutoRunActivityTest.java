/*
 * Checks the auto reader. Each test opens it through the start screen, with page mode set to auto
 * before listen, and then polls the main looper. The tests follow which page index plays a sound,
 * what pausing stores and releases, and how screen off and on broadcasts reach the receiver the
 * activity registers.
 */
package com.cg.seadaughterstory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.cg.floodcontrol.R;
import com.cg.seadaughterstory.StoryHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StoryAutoRunActivityTest {

    /** Opens the auto reader from the start screen: page mode to auto, then listen. */
    private static ActivityController<StoryAutoRunActivity> open() throws Exception {
        MainActivity main = StoryHost.startLoaded();
        main.findViewById(R.id.main_buttom_page_hander).performClick();
        main.findViewById(R.id.main_right_listener).performClick();
        // This builds the reader from the intent the start screen tried to start, and runs it to
        // resumed.
        return Robolectric.buildActivity(StoryAutoRunActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void runsThroughPagesWithSoundsAndReturns() throws Exception {
        StoryAutoRunActivity auto = open().get();
        List<Integer> shown = new ArrayList<Integer>();
        // Records each page index the first time its sound is playing, and stops after three
        // distinct pages or 20 seconds.
        assertTrue(StoryHost.waitFor(() -> {
            if (auto.player1 != null && auto.player1.isPlaying() && !shown.contains(auto.index))
                shown.add(auto.index);
            return shown.size() == 3;
        }, 20));
        // The pages must play in order, starting at the intent's index 0.
        assertEquals("[0, 1, 2]", shown.toString());
        // The worker ends after the last page and leaves the return to the main thread.
        auto.thread.join(5000);
        // The worker has ended, but finishing waits for the main looper, which nothing has run
        // yet.
        assertFalse(auto.isFinishing());
        // waitFor idles the main looper, which lets the posted return run.
        assertTrue(StoryHost.waitFor(auto::isFinishing, 5));
        Intent start = shadowOf(auto).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void pauseSavesIndexAndStopsSound() throws Exception {
        ActivityController<StoryAutoRunActivity> controller = open();
        StoryAutoRunActivity auto = controller.get();
        // Waits until page 1's sound plays, so that the pause has a non-zero index to save.
        assertTrue(StoryHost.waitFor(() -> auto.index == 1 && auto.player1 != null && auto.player1.isPlaying(), 10));
        controller.pause();
        // Pausing stores the current index in the "settionInfo" preferences.
        assertEquals(1, auto.getSharedPreferences("settionInfo", 0).getInt("index", -1));
        // Pausing also drops the player and clears isalive.
        assertNull(auto.player1);
        assertFalse(auto.isalive);
        controller.stop().destroy();
    }

    @Test
    public void screenOffPausesAndScreenOnResumes() throws Exception {
        ActivityController<StoryAutoRunActivity> controller = open();
        StoryAutoRunActivity auto = controller.get();
        // Screen off stops the run, and screen on starts it again.
        screen(auto, Intent.ACTION_SCREEN_OFF);
        assertFalse(auto.isalive);
        screen(auto, Intent.ACTION_SCREEN_ON);
        assertTrue(auto.isalive);
        controller.pause().stop().destroy();
        // After destroy, no receiver for screen off is left registered.
        assertFalse(shadowOf(auto.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }

    /**
     * Delivers a screen broadcast to the receiver the activity registered for it, with the
     * activity as its context, as the platform does (Robolectric would hand it its ContextImpl).
     */
    private static void screen(StoryAutoRunActivity auto, String action) {
        Intent intent = new Intent(action);
        List<BroadcastReceiver> receivers = shadowOf(auto.getApplication()).getReceiversForIntent(intent);
        // Exactly one receiver must be registered, so that a second registration would fail here.
        assertEquals(1, receivers.size());
        // This hands the receiver the activity itself as its context.
        receivers.get(0).onReceive(auto, intent);
    }
}
