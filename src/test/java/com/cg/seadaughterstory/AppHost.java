/*
 * Waits through StoryHost until the start screen's tip sound plays, or until that wait times out.
 * It then reports the laid-out position and size of four buttons, whether the loading dialog is
 * gone, the story's languages and page count, and whether the player is playing. Finally, it draws
 * the window's decor view into a PNG.
 */
package com.cg.seadaughterstory;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cg.floodcontrol.R;
import com.cg.seadaughterstory.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The start command (README): the app under Robolectric on a 1280x800 screen, started from the
 * launcher; prints what the start screen shows and saves a picture of it as target/start-screen.png.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        // startLoaded gives up after 20 seconds without failing. In that case, the lines below
        // report a screen that has not finished loading.
        MainActivity main = StoryHost.startLoaded();
        System.out.println("Start screen " + main.basewidth + "x" + main.baseHeight);
        print(main, "read", R.id.main_right_reader);
        print(main, "listen", R.id.main_right_listener);
        print(main, "help", R.id.main_right_tohelp);
        print(main, "page mode", R.id.main_buttom_page_hander);
        // This is null when no dialog was shown at all, which also counts as gone.
        Dialog spinner = ShadowDialog.getLatestDialog();
        System.out.println("spinner gone: " + (spinner == null || !spinner.isShowing()));
        // A LinkedHashSet keeps first-seen order and drops repeats, so each language prints once.
        Set<String> languages = new LinkedHashSet<String>();
        for (Map<String, String> info : main.listInfoStr)
            languages.add(info.get("si_langtype"));
        System.out.println("story languages: " + languages + ", pages: " + main.listMapStr.size());
        System.out.println("tip sound playing: " + (MainActivity.player != null && MainActivity.player.isPlaying()));

        View window = main.getWindow().getDecorView();
        // This needs the window to be laid out already, which the activity setup in StoryHost
        // provides. A width or height of 0 would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // FileOutputStream throws when the target directory does not exist.
        FileOutputStream out = new FileOutputStream("target/start-screen.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: target/start-screen.png");
    }

    /**
     * getLeft and getTop are relative to the button's parent, and they are 0 until layout has run.
     */
    private static void print(MainActivity main, String name, int id) {
        View button = main.findViewById(id);
        System.out.println(name + " button: x=" + button.getLeft() + " y=" + button.getTop() + " width="
                + button.getWidth() + " height=" + button.getHeight());
    }
}
