/*
 * Drives the start screen under Robolectric on a 1280x800 landscape mdpi screen. Each test
 * launches it through StoryHost and waits for the tip sound. The tests then click its buttons and
 * check the intents it starts, the extras those intents carry and the dialogs it shows. Started
 * activities are not run by Robolectric, so tests that need the next screen build it from the
 * captured intent.
 */
package com.cg.seadaughterstory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.cg.floodcontrol.R;
import com.cg.seadaughterstory.StoryHost;
import com.cg.seadaughterstory.bean.StoryState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainActivityTest {

    @Test
    public void startLoadsStoryPlacesButtonsAndPlaysTip() throws Exception {
        MainActivity main = StoryHost.startLoaded();
        // The loading dialog was shown and has been dismissed by the time the tip plays.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("cn", main.listInfoStr.get(0).get("si_langtype"));
        // Six page details: the story's pages in both languages together.
        assertEquals(6, main.listMapStr.size());
        assertTrue(MainActivity.player.isPlaying());
        AbsoluteLayout.LayoutParams listen = (AbsoluteLayout.LayoutParams) main.findViewById(R.id.main_right_listener).getLayoutParams();
        // The exact position and size the start screen computes for the listen button at this
        // screen size. Changing the scaling math changes these numbers.
        assertEquals("919,560 228x54", listen.x + "," + listen.y + " " + listen.width + "x" + listen.height);
        AbsoluteLayout.LayoutParams mode = (AbsoluteLayout.LayoutParams) main.findViewById(R.id.main_buttom_page_hander).getLayoutParams();
        assertEquals(140, mode.width);
    }

    @Test
    public void pageModeButtonTogglesHandAndAuto() throws Exception {
        MainActivity main = StoryHost.startLoaded();
        ImageView mode = main.findViewById(R.id.main_buttom_page_hander);
        mode.performClick();
        // The first click switches to auto, and the second switches back to manual. The images are
        // the cn ones, because the first story info is cn.
        assertEquals(R.drawable.auto_cn_a, shadowOf(mode.getDrawable()).getCreatedFromResId());
        mode.performClick();
        assertEquals(R.drawable.manual_cn_a, shadowOf(mode.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void readOpensManualReaderAndListenInAutoModeOpensAutoReader() throws Exception {
        MainActivity main = StoryHost.startLoaded();
        main.findViewById(R.id.main_right_reader).performClick();
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryPageActivity.class.getName(), read.getComponent().getClassName());
        assertState(read, "read", "hand");
        // Starting a reader also ends the start screen.
        assertTrue(main.isFinishing());

        // This launches again because the first start screen is finishing.
        main = StoryHost.startLoaded();
        main.findViewById(R.id.main_buttom_page_hander).performClick();
        main.findViewById(R.id.main_right_listener).performClick();
        Intent listen = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryAutoRunActivity.class.getName(), listen.getComponent().getClassName());
        assertState(listen, "listen", "auto");
    }

    /**
     * Both readers receive the same extras: page index 0 and the full page and info lists.
     */
    private static void assertState(Intent intent, String isRead, String isAuto) {
        StoryState state = (StoryState) intent.getSerializableExtra("state");
        assertEquals(isRead, state.getIsRead());
        assertEquals(isAuto, state.getIsAuto());
        assertEquals(0, intent.getIntExtra("index", -1));
        assertEquals(6, ((List<?>) intent.getSerializableExtra("listMapStr")).size());
        // Two story infos, one per language.
        assertEquals(2, ((List<?>) intent.getSerializableExtra("listInfoStr")).size());
    }

    @Test
    public void helpOpensHelpAndBackThereReturns() throws Exception {
        MainActivity main = StoryHost.startLoaded();
        main.findViewById(R.id.main_right_tohelp).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        // This builds the help screen from the captured intent, because Robolectric only records
        // the start.
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        helpActivity.onBackPressed();
        Intent back = shadowOf(helpActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The page list survives the round trip through the help screen's reused intent.
        assertEquals(6, ((List<?>) back.getSerializableExtra("listMapStr")).size());
    }

    @Test
    public void backAsksBeforeExitAndCancelStays() throws Exception {
        MainActivity main = StoryHost.startLoaded();
        // Sends a full key press, down then up, as a device does.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This compares the confirmation message text exactly.
        assertEquals("您确定要退出？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // Only one confirmation dialog was shown for the whole press. ProgressDialog is excluded
        // because the loading spinner is also an AlertDialog.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog)).count());

        // onBackPressed leads to the same confirmation. Choosing the positive button kills the
        // process, which ShadowProcess records.
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
