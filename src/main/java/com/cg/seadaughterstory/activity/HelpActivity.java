/*
 * Shows the help picture stretched over the whole screen. On back, it reopens the start screen
 * with the same intent, so the story data in its extras comes back with it.
 */
package com.cg.seadaughterstory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.cg.floodcontrol.R;

/**
 * Full-screen help picture; back returns to the start screen with the extras it was given.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or the platform refuses the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView help = new ImageView(this);
        help.setScaleType(ScaleType.FIT_XY);
        help.setImageResource(R.drawable.help);
        setContentView(help);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reusing this intent and only changing its target keeps every extra, such as listMapStr.
        // The help test checks that these extras arrive back at the start screen.
        Intent intent = getIntent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Ends this screen, so it does not stay below the new start screen.
        finish();
    }
}
