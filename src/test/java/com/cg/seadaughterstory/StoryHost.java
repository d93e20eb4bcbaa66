package com.cg.seadaughterstory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.cg.seadaughterstory.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a run under Robolectric: media info for the player, the launcher's start of
 * the app, and waiting on the app's own background work.
 */
public class StoryHost {

    /** Robolectric's player plays only what it knows; every sound here lasts this long. */
    public static final int SOUND_MS = 200;

    public static void hostMedia() {
        // Every data source gets a 200 ms length and no preparation delay, so prepare and start
        // succeed for any path the app gives.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
    }

    /** Starts the activity that the manifest names as launcher, as a launcher does. */
    public static Activity launch() throws ClassNotFoundException {
        hostMedia();
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest names no launcher activity, and then getComponent below
        // throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Runs the main looper until the condition holds or the seconds pass; tells which. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, int seconds) throws InterruptedException {
        // The L makes the multiply happen in long, so large second counts cannot overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            // Idling runs the main-thread work that background threads have posted before each
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            // The short sleep lets the app's background threads move on between idles.
            Thread.sleep(20);
        }
    }

    /** Launches the app and waits until the start screen has loaded the story and plays its tip. */
    public static MainActivity startLoaded() throws Exception {
        // player is static, so it may still hold the player of an earlier launch, and that one
        // must not count as this start's tip.
        MediaPlayer before = MainActivity.player;
        MainActivity main = (MainActivity) launch();
        // The result is ignored. On timeout the screen is still returned, and the callers'
        // assertions report what is missing.
        waitFor(() -> MainActivity.player != before && MainActivity.player != null && MainActivity.player.isPlaying(), 20);
        return main;
    }
}
