/*
 * A TimerTask that keeps a context, a MediaPlayer, a list of byte-valued row maps and a list
 * position, all set through the four-argument constructor; the no-argument constructor leaves them
 * null and zero.
 */
package com.cg.seadaughterstory.control;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class PlayerTask extends TimerTask{

	private Context context;
	private MediaPlayer player;
	private Handler handler;
	private List<Map<String, byte[]>> list;
	private int index;
	
	public PlayerTask(){}

	public PlayerTask(Context context, MediaPlayer player,	List<Map<String, byte[]>> list, int index) {
		this.context = context;
		this.player = player;
		this.list = list;
		this.index=index;
	}
	@Override
	public void run() {
	}
}
