/*
 * Tracks whether the screen is on by setting isalive on the StoryAutoRunActivity it was registered
 * with: true on screen-on, false on screen-off.
 */
package com.cg.seadaughterstory.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyBroadReceiver extends BroadcastReceiver{
	boolean is_screen_on = true;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			// The context must be a StoryAutoRunActivity, or this cast throws.
			StoryAutoRunActivity activity=(StoryAutoRunActivity)context;
			activity.isalive=true;
			is_screen_on=true;
			 Log.i("BMI", "解屏");
		}
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			StoryAutoRunActivity activity=(StoryAutoRunActivity)context;
			activity.isalive=false;
			is_screen_on=false;
			 Log.i("BMI", "锁屏");
		}
	}
}
