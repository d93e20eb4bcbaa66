/*
 * Plays a story automatically, one page at a time. A background thread walks the page index from
 * min to max and posts each index to a main-thread Handler, which swaps the background and text
 * images. The thread itself plays that page's sound file and sleeps for its length plus 1.5
 * seconds. The worker thread and the lifecycle callbacks share isalive, index and curlen: onPause
 * saves index and curlen to the "settionInfo" preferences and clears isalive, and onStart restores
 * them and then starts or replaces the thread. Once the index passes max, the handler stops the
 * loop and onBackPressed returns to MainActivity.
 */
package com.cg.seadaughterstory.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.cg.floodcontrol.R;
import com.cg.seadaughterstory.bean.StoryPage;
import com.cg.seadaughterstory.bean.StoryState;
import com.cg.seadaughterstory.tools.Fromant;

import dalvik.system.VMRuntime;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class StoryAutoRunActivity extends BaseActivity {
    /**
     * Minimum VM heap size set in onCreate: 20 * 1024 * 1024 = 20971520 bytes.
     */
    private static final long CWJ_HEAP_SIZE = 20 * 1024 * 1024; // 20MB
    private static final float TARGET_HEAP_UTILIZATION = 0.75f;

    /**
     * Value of what on page-change messages from the worker thread; handleMessage ignores any
     * other what.
     */
    public static int MSG_UPDATE = 1;
    /**
     * Current page position, written by both the worker thread and the handler and restored from
     * preferences; the loop raises it to min before each page.
     */
    int index = 0;
    /**
     * Loop condition of the worker thread; cleared by onPause and at the end of the run, set again
     * by onResume.
     */
    boolean isalive = true;
    public StoryState state;
    public MediaPlayer player1 = null;
    public Thread thread;
    /**
     * Offset in milliseconds at which each page's sound starts playing; it is kept in preferences
     * across pauses and subtracted from the sleep time.
     */
    public int curlen;
    public int len;
    public RelativeLayout layout;
    List<StoryPage> list;
    Intent intent;
    ByteArrayInputStream bis = null;
    /**
     * Listens for screen off and on broadcasts; registered at the end of onCreate and unregistered
     * in onDestroy.
     */
    MyBroadReceiver receiver = new MyBroadReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("BMI", "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.auto);

        VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);
        VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);

        bakView = (ImageView) findViewById(R.id.auto_lang);
        resView = (ImageView) findViewById(R.id.auto_txt);

        intent = getIntent();
        bd = getIntent().getExtras();
        if (bd != null) {
            state = (StoryState) bd.getSerializable("state");
        }

        // listMapStr holds one map per page, with file paths under "sp_bgimage", "spd_dataimage"
        // and "spd_datasound".
        listInfoStr = (List<Map<String, String>>) bd.get("listInfoStr");
        listMapStr = (List<Map<String, String>>) bd.getSerializable("listMapStr");

        // The map for the story state gives the first and last page indexes of the run as strings;
        // a non-numeric value makes parseInt throw out of onCreate.
        mapPage = getPageMapStr(listMapStr, index, state);
        min = Integer.parseInt(mapPage.get("min").toString());
        max = Integer.parseInt(mapPage.get("max").toString());

        // Draws the page at the starting index before the worker thread, started in onStart, posts
        // its first update.
        initView();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(receiver, filter);
    }


    /**
     * Created on the main thread, so messages the worker sends are handled where views may be
     * changed; an arg1 past max ends the run instead of drawing a page.
     */
    public Handler mhandler = new Handler() {
        public void handleMessage(Message msg) { //所有关于界面的更新方法都需要在该方法中执行
            if (msg.what == MSG_UPDATE) {
                // With max 5, the worker posts 6 after page 5's sleep; this clears isalive and
                // leaves through onBackPressed.
                if (msg.arg1 > max) {
                    isalive = false;
                    Log.i("test", String.valueOf(max));
                    onBackPressed();
                } else {
                    index = msg.arg1;
                    System.out.println("index--------->:" + index);
                    getMapView(listMapStr, msg.arg1);
                }
            }
        }
    };

    /**
     * Consumes long clicks without doing anything; returning true marks the event as handled.
     */
    public AdapterView.OnItemLongClickListener lonClick = new AdapterView.OnItemLongClickListener() {

        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            return true;
        }
    };

    /**
     * On each pass the index is posted before the sound is prepared, so the picture changes as the
     * audio begins. The previous player is stopped and released first, so only one MediaPlayer
     * exists. If the sound fails, the error is logged and the loop moves on to the next page
     * without sleeping.
     */
    private void runs() {

        thread = new Thread(new Runnable() {
            public void run() {
                while (isalive) {

                    if (index <= min)
                        index = min;

                    if (index > max) {
                        mhandler.obtainMessage(MSG_UPDATE, index, 0).sendToTarget();
                        break;
                    } else {
                        Message msg = mhandler.obtainMessage(MSG_UPDATE, index, 0); //发送消息
                        mhandler.sendMessage(msg);
                        try {
                            String filepath = listMapStr.get(index).get("spd_datasound");// 获取音频路经
                            if (player1 != null) {
                                if (player1.isPlaying())
                                    player1.stop();
                                player1.release();
                                player1 = null;
                            }

                            player1 = new MediaPlayer();
                            // The descriptor is handed to setDataSource while the stream is open;
                            // try-with-resources closes the stream before prepare runs.
                            try (FileInputStream in = new FileInputStream(new File(filepath))) {
                                player1.setDataSource(in.getFD());
                            }
                            player1.prepare();
                            len = player1.getDuration();
                            System.out.println("thread ---->:> len = " + len);
                            player1.start();
                            // Seeking after start resumes at curlen, and the sleep covers only the
                            // rest: len 8000 with curlen 3000 sleeps 6500 ms.
                            player1.seekTo(curlen);
                            Thread.sleep(len - curlen + 1500);// 休眠
                        } catch (Exception e) {
                            Log.e("Handler_Exception", e.getMessage(), e);
                        }
                        // Advanced after both success and failure, so a bad page never stalls the
                        // loop.
                        index++;
                    }

                }
            }
        });
        thread.start();
    }

    /**
     * Shows the page at the current index, clearing both views before the new drawables are set.
     * The click listener is attached only in "read" mode.
     */
    public void initView() {

        try {

            mapPage = listMapStr.get(index);
            String sp_bgimage = mapPage.get("sp_bgimage");// 背景图
            String spd_dataimage = mapPage.get("spd_dataimage");
            bakView.setBackgroundDrawable(null);
            resView.setImageDrawable(null);
            bakView.setBackgroundDrawable(Drawable.createFromPath(sp_bgimage));
            resView.setImageDrawable(Drawable.createFromPath(spd_dataimage));
            if ("read".equals(state.getIsRead())) {
                bakView.setOnClickListener(new ImageOnClickListener(StoryAutoRunActivity.this, intent, state));
            }
            // Cleared after use, so code that runs later and reads mapPage must load it again.
            mapPage = null;
        } catch (Exception e) {
            Log.e("exception:", e.getMessage(), e);
        }
    }

    @Override
    public void onBackPressed() {
        Log.i("BMI", "onBackPressed");
        // Releases the player before leaving so the sound stops along with the run.
        if (player1 != null) {
            if (player1.isPlaying())
                player1.stop();
            player1.release();
            player1 = null;
        }
        // isFinishing guards against starting MainActivity twice when both the back key and the
        // end of the run reach here.
        if (!isFinishing()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        super.onBackPressed();
    }

    /**
     * Loads the two images of the page at index from listMapStr and resets padding, alpha and
     * scale on the text view. An exception such as an out-of-range index is printed, and the
     * previous images stay on screen.
     */
    public void getMapView(List<Map<String, String>> listbts, int index) {
        Bitmap bm1 = null;
        Bitmap bm2 = null;
        try {
            Map<String, String> map = listMapStr.get(index);
            Drawable bg = Drawable.createFromPath(map.get("sp_bgimage"));
            bakView.setPadding(0, 0, 0, 0);
            bakView.setBackgroundDrawable(bg);
            Drawable datail = Drawable.createFromPath(map.get("spd_dataimage"));
            resView.setPadding(0, 0, 0, 0);
            resView.setAlpha(255);
            resView.setScaleType(ScaleType.FIT_CENTER);
            resView.setImageDrawable(datail);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Fromant.clearBitmap(bm1);
            Fromant.clearBitmap(bm2);
        }
    }

    /**
     * Keeps the context, intent and state it is given; its onClick has an empty body.
     */
    public class ImageOnClickListener implements OnClickListener {
        public Context context;
        public StoryState state;
        public Intent intent;

        public ImageOnClickListener(Context c, Intent intent, StoryState state) {
            this.context = c;
            this.state = state;
            this.intent = intent;
        }

        public void onClick(View v) {
        }

    }

    /**
     * Drops any existing player, then plays the file at filepath; a null or empty path leaves
     * player1 null and plays nothing.
     */
    private void mediaPlayer1(String filepath) {
        try {

            if (player1 != null) {
                if (player1.isPlaying()) {
                    player1.stop();
                    player1.release();
                }
                player1 = null;
            }
            if (filepath != null && !"".equals(filepath)) {
                if (player1 == null) {
                    player1 = new MediaPlayer();
                }
                player1.setDataSource(filepath);
                player1.prepare();
                player1.start();
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * restoreSettings runs before startThread so a new thread begins at the saved index and
     * offset.
     */
    @Override
    protected void onStart() {
        super.onStart();
        restoreSettings();
        startThread();
        Log.i("BMI", "onStart");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the loop and writes index 0 to preferences; the index held in memory is not
        // changed, and onPause saves the live value again.
        isalive = true;
        SharedPreferences userInfo = getSharedPreferences("settionInfo", Context.MODE_PRIVATE);
        userInfo.edit().putInt("index", 0).commit();
        Log.i("BMI", "onResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("BMI", "onRestart");
    }

    /**
     * An existing thread that has TERMINATED is replaced. One in TIMED_WAITING, sleeping through a
     * page, goes on by itself once onResume sets isalive again, and no second thread is started.
     */
    private void startThread() {
        // A thread in TERMINATED state is discarded and a new one is started; a null thread simply
        // gets a first one.
        if (thread != null) {
            Thread.State s = thread.getState();
            Log.i("test", "thread state:" + s.name());
            if (s.name() == Thread.State.TERMINATED.toString()) {
                thread = null;
                runs();
            }
        } else {
            runs();
        }
    }

    /**
     * Settings are saved before the loop is stopped. A thread asleep on a page keeps sleeping and
     * sees isalive only when it wakes.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveSettings();
        isalive = false;
        if (player1 != null) {
            if (player1.isPlaying())
                player1.stop();

            player1.release();
            player1 = null;
        }
        Log.i("BMI", "onPause");
    }


    @Override
    public void onStop() {
        Log.i("BMI", "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i("BMI", "onDestroy");
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * A stored index defaults to 0; if the key is absent, curlen keeps its current value.
     */
    private void restoreSettings() {
        SharedPreferences userInfo = getSharedPreferences("settionInfo", Context.MODE_PRIVATE);
        index = userInfo.getInt("index", 0);
        curlen = userInfo.getInt("curlen", curlen);
    }

    /**
     * Both puts go to the same editor; the first commit stores index, and the second stores curlen
     * as well.
     */
    private void saveSettings() {
        SharedPreferences uInfo = getSharedPreferences("settionInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor info = uInfo.edit();
        info.putInt("index", index).commit();
        info.putInt("curlen", curlen);
        info.commit();
    }
}
