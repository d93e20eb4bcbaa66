/*
 * Shows one story page at a time with navigation buttons. initView reads the page index, story
 * state and page lists from the intent extras, clamps the index into min..max, loads the page's
 * two images, lays out the buttons and attaches listeners. A button click writes the new index
 * back into the same intent's extras and calls initView again, so the intent carries the state
 * from one page turn to the next. In "listen" mode each page's sound plays when the page is shown;
 * in "read" mode it plays when the background is tapped. index and state are static, and
 * onBackPressed resets index to 0.
 */
package com.cg.seadaughterstory.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cg.floodcontrol.R;
import com.cg.seadaughterstory.bean.StoryState;
import com.cg.seadaughterstory.tools.Fromant;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class StoryPageActivity extends BaseActivity implements Serializable {
    private static final long serialVersionUID = 1878730331593260017L;

    boolean isalive = true;
    /**
     * Static, so the page position outlives this activity instance; if an intent has no "index"
     * extra, the previous value is reused.
     */
    public static int index = 0;

    public static StoryState state;

    public MediaPlayer player1 = null;//自动播放

    public Thread thread;
    public Intent intent;
    public String mod;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.detail);

        // Same heap settings as the auto-run screen: 20971520 bytes is 20 MB, and the target
        // utilization is 0.75.
        VMRuntime.getRuntime().setMinimumHeapSize(20971520L);
        VMRuntime.getRuntime().setTargetHeapUtilization(0.75F);

        bakView = (ImageView) findViewById(R.id.detail_main_back);
        resView = (ImageView) findViewById(R.id.detail_main_left);
        lang = (ImageView) findViewById(R.id.page_lang);
        home = (ImageView) findViewById(R.id.page_home);
        next = (ImageView) findViewById(R.id.page_next);
        last = (ImageView) findViewById(R.id.page_last);
        pre = (ImageView) findViewById(R.id.page_pre);
        sound = (ImageView) findViewById(R.id.page_sound);

        home.setVisibility(View.VISIBLE);
        next.setVisibility(View.VISIBLE);
        last.setVisibility(View.VISIBLE);
        pre.setVisibility(View.VISIBLE);
        sound.setVisibility(View.VISIBLE);
        intent = getIntent();
        bd = intent.getExtras();
        // Read here for doPagePlayer; initView reads state again from the same extras.
        state = (StoryState) bd.getSerializable("state");

        initView();
        doPagePlayer(state.getIsRead());
    }

    /**
     * Clamps the index into the page range: with min 2 and max 9, an index of 0 becomes 2 and 12
     * becomes 9. Exceptions are logged and leave the screen as it was.
     */
    protected void initView() {
        bd = intent.getExtras();
        try {
            if (bd != null) {
                if (bd.containsKey("index")) {
                    index = Integer.valueOf(bd.get("index").toString());
                }
                state = (StoryState) bd.get("state");
                listInfoStr = (List<Map<String, String>>) bd.get("listInfoStr");
                listMapStr = (List<Map<String, String>>) bd.get("listMapStr");
                mapPage = getPageMapStr(listMapStr, index, state);
                min = Integer.parseInt(mapPage.get("min").toString());
                max = Integer.parseInt(mapPage.get("max").toString());
                if (index < min)
                    index = min;
                if (index > max)
                    index = max;

                Fromant.cleaeMemory(bg);
                bg = Drawable.createFromPath(mapPage.get("sp_bgimage"));
                bakView.setBackgroundDrawable(bg);
                Fromant.cleaeMemory(bg); //清空 bg 内存

                Fromant.cleaeMemory(datail);
                datail = Drawable.createFromPath(mapPage.get("spd_dataimage"));
                resView.setImageDrawable(datail);
                Fromant.cleaeMemory(datail); //清空 datail 内存
                stepView();
                listener();
            }
        } catch (Exception e) {
            Log.e("StoryPageActivity-initView", e.getMessage(), e);
        }
    }

    /**
     * Sizes both image views to the current screen metrics and puts 60x60 buttons in the corners,
     * each 10 pixels in from the edges. On a 1280x800 screen, last gets left margin
     * 1280-60-10=1210 and pre gets top margin 800-60-10=730.
     */
    public void stepView() {

        Map<String, Integer> map = getCurrMetrics();
        int basewidth = map.get("curr_width");
        int baseHeight = map.get("curr_height");
        RelativeLayout.LayoutParams param_bak = (RelativeLayout.LayoutParams) bakView.getLayoutParams();
        param_bak.width = basewidth;
        param_bak.height = baseHeight;
        param_bak.setMargins(0, 0, 0, 0);
        bakView.setLayoutParams(param_bak);

        RelativeLayout.LayoutParams param_res = (RelativeLayout.LayoutParams) resView.getLayoutParams();
        param_res.width = basewidth;
        param_res.height = baseHeight;
        param_res.setMargins(0, 0, 0, 0);
        resView.setLayoutParams(param_res);

        RelativeLayout.LayoutParams param_home = (RelativeLayout.LayoutParams) home.getLayoutParams();
        param_home.width = 60;
        param_home.height = 60;
        param_home.setMargins(10, 10, 0, 0);
        home.setLayoutParams(param_home);

        RelativeLayout.LayoutParams param_last = (RelativeLayout.LayoutParams) last.getLayoutParams();
        param_last.width = 60;
        param_last.height = 60;
        param_last.setMargins(basewidth - param_last.width - 10, 10, 0, 0);
        last.setLayoutParams(param_last);

        RelativeLayout.LayoutParams param_pre = (RelativeLayout.LayoutParams) pre.getLayoutParams();
        param_pre.width = 60;
        param_pre.height = 60;
        param_pre.setMargins(10, baseHeight - param_pre.height - 10, 0, 0);
        pre.setLayoutParams(param_pre);

        RelativeLayout.LayoutParams param_next = (RelativeLayout.LayoutParams) next.getLayoutParams();
        // On the last page, next becomes the 180-wide "more" image, so its left margin on a
        // 1280-wide screen is 1280-180-10=1090.
        if (index >= max) {
            next.setImageResource(R.drawable.btn_more_cn);
            param_next.width = 180;
            param_next.height = 60;
        } else {
            next.setImageResource(R.drawable.next);
            param_next.width = 60;
            param_next.height = 60;
        }
        // The vertical offset uses pre's height; both buttons are 60 high, so the bottom row lines
        // up.
        param_next.setMargins(basewidth - param_next.width - 10, baseHeight - param_pre.height - 10, 10, 10);
        next.setLayoutParams(param_next);

    }

    /**
     * Plays sound automatically only in "listen" mode, and only when the page map has a sound
     * path.
     */
    private void doPagePlayer(String read) {
        if ("listen".equals(read) && mapPage.get("spd_datasound") != null) {
            String filepath = mapPage.get("spd_datasound");
            mediaPlayer1(filepath);
        }
    }

    /**
     * Each listener keeps the index from the moment it was created, so initView creates new ones
     * after every page change. On the last page, next switches to "more".
     */
    public void listener() {
        if (index < max)
            next.setOnClickListener(new PageModOnclickListener(intent, this, state, "next", index));
        else
            next.setOnClickListener(new PageModOnclickListener(intent, this, state, "more", index));
        pre.setOnClickListener(new PageModOnclickListener(intent, this, state, "pre", index));
        last.setOnClickListener(new PageModOnclickListener(intent, this, state, "last", index));
        home.setOnClickListener(new PageModOnclickListener(intent, this, state, "home", index));
        bakView.setOnClickListener(new LayoutOnClickListener(this, index, listMapStr));
    }

    @Override
    public void onBackPressed() {
        // After super finishes this screen, the sound is released, index is reset, and
        // MainActivity starts with the same intent and its extras.
        super.onBackPressed();
        releaseMediaPlayer();
        index = 0;
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Plays the sound of the page it was created for, only in "read" mode and only when that page
     * has a sound path.
     */
    public class LayoutOnClickListener implements OnClickListener {
        private int i;
        private List<Map<String, String>> list;

        public LayoutOnClickListener(Context c, int _index, List<Map<String, String>> _list) {
            this.i = _index;
            this.list = _list;
        }

        public void onClick(View v) {
            if ("read".equals(state.getIsRead()) && list != null) {
                Map<String, String> map = getPageMapStr(list, i, state);
                String filepath = map.get("spd_datasound");
                if (filepath != null)
                    mediaPlayer1(filepath);
            }
        }
    }

    public class PageModOnclickListener implements OnClickListener {
        private Context context;
        private Intent intent;
        private StoryState state;
        private String mod;
        private int index;

        public PageModOnclickListener(Intent intent, Context c, StoryState state, String mod, int index) {
            this.context = c;
            this.intent = intent;
            this.state = state;
            this.mod = mod;
            this.index = index;
        }

        /**
         * Changes the captured index according to mod: "next" adds 1, "pre" subtracts 1, "last"
         * jumps to max, and then the result is clamped. For example, "next" at index 9 with max 9
         * gives 10, which is clamped back to 9.
         */
        public void onClick(View v) {
            if (intent == null)
                intent = new Intent();
            bd = intent.getExtras();
            if (bd == null) {
                bd = new Bundle();
            }
            if ("next".equals(mod)) {
                this.index++;
            }
            if ("pre".equals(mod)) {
                this.index--;
            }
            if ("last".equals(mod)) {
                this.index = max;
            }

            if (index <= min)
                index = min;

            if (index >= max) {
                index = max;
            }

            bd.putSerializable("state", state);
            bd.putInt("index", index);
            bd.putSerializable("listInfoStr", (Serializable) listInfoStr);
            bd.putSerializable("listMapStr", (Serializable) listMapStr);
            // Merges the updated bundle into the shared intent, so initView's getExtras then sees
            // the new index.
            intent.putExtras(bd);
            if ("more".equals(mod)) {
                String url = "http://story.example/story_android/index.html";
                // This local intent hides the field; ACTION_VIEW with the parsed URI hands the
                // page to whatever app handles web links.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } else if ("home".equals(mod)) {
                intent.setClass(context, MainActivity.class);
                context.startActivity(intent);
                // Finishes the enclosing page activity after starting MainActivity.
                finish();
            } else {
                // Any other mod redraws in place with the new index and replays the sound if the
                // mode is "listen".
                initView();
                doPagePlayer(state.getIsRead());
            }
        }
    }

    /**
     * A message with what 0 plays the sound of the page currently in mapPage; failures are logged.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0 && mapPage.get("spd_datasound") != null) {
                    String filepath = mapPage.get("spd_datasound");// 取得音频路经
                    mediaPlayer1(filepath);
                }
            } catch (Exception e) {
                Log.e("Handler-Exception", e.getMessage(), e);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // setCallback(null) detaches each drawable from the view it was drawn into before the
        // reference is dropped.
        if (bg != null) {
            bg.setCallback(null);
            bg = null;
        }

        if (datail != null) {
            datail.setCallback(null);
            datail = null;
        }
        super.onDestroy();
    }

    /**
     * Releases any previous player first, so only one plays at a time. The file stream closes once
     * setDataSource has its descriptor, and errors are printed, leaving player1 unstarted.
     */
    private void mediaPlayer1(String path) {
        releaseMediaPlayer();
        try {
            player1 = new MediaPlayer();
            try (FileInputStream in = new FileInputStream(new File(path))) {
                player1.setDataSource(in.getFD());
            }
            player1.prepare();
            player1.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the player only if it is playing, then releases it and sets it to null, so later calls
     * see no player.
     */
    private void releaseMediaPlayer() {
        if (player1 != null) {
            if (player1.isPlaying())
                player1.stop();
            player1.release();
            player1 = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("BMI", "onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sound stops when the screen is left, and onResume does not restart it.
        releaseMediaPlayer();
        Log.i("BMI", "onPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("BMI", "onStart");
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i("BMI", "onResume");
    }
}
