/*
 * Runs the app's start screen: it sizes four image buttons from a 1024×768 design to the current
 * screen, shows a spinner while a worker thread loads story data into shared lists, then plays the
 * current language's tip sound. The listeners record read/listen and hand/auto in one shared
 * StoryState through putState. The read/listen and help buttons pack that state and the loaded
 * lists into an Intent, start the next screen and finish this one. The lists go into the Intent as
 * they stand at click time. Back asks before killing the process.
 */
package com.cg.seadaughterstory.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.cg.floodcontrol.R;
import com.cg.seadaughterstory.bean.StoryState;
import com.cg.seadaughterstory.biz.StoryInfoBiz;
import com.cg.seadaughterstory.biz.StoryPageDetailBiz;
import com.cg.seadaughterstory.dao.base.DBHelper;
import com.cg.seadaughterstory.tools.Fromant;
import com.cg.seadaughterstory.tools.MediaPlayerUtil;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
	
	AnimationDrawable animal; 
	private ImageView imgSelf,imgforMe,imgHelp,imgPageHand;
	public boolean isopen=false;
	private Intent intent;
	/**
	 * Static, so every instance shares one player; releaseMediaPlayer stops it if playing,
	 * releases it and nulls it so a fresh one can be built.
	 */
	public static MediaPlayer player;
	private StoryState state;
	public MediaPlayerUtil util;
	public int basewidth;
	public int baseHeight;
	private static ProgressDialog progressDialog;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.main);
        // Asks the Dalvik runtime for a heap of at least 20 MB (20*1024*1024 bytes) and a 75%
        // target utilization before the story images are loaded.
        VMRuntime.getRuntime().setMinimumHeapSize(20*1024*1024l);
        VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
        imgSelf=(ImageView) (this.findViewById(R.id.main_right_reader));
    	imgforMe=(ImageView) this.findViewById(R.id.main_right_listener);
    	imgHelp=(ImageView)findViewById(R.id.main_right_tohelp);
    	imgPageHand=(ImageView)findViewById(R.id.main_buttom_page_hander);
    	// Both keys must be present, since unboxing a missing Integer into the int fields throws.
    	Map<String, Integer> map=this.getCurrMetrics();
    	basewidth=map.get("curr_width");
    	baseHeight=map.get("curr_height");
    	initView();
    	change();
	}

	
	protected  void initView(){
		 if(state==null)
			   state=new StoryState();
		 this.getMapStr(listInfoStr, state);
	    	// Size and position are scaled from a 1024×768 layout and rounded; on a 1280-wide
	    	// screen the width is 182*1280/1024 = 227.5, so 228, and x is 918.75, so 919.
	    	AbsoluteLayout.LayoutParams param_imgforMe=(AbsoluteLayout.LayoutParams) this.imgforMe.getLayoutParams();
	    	param_imgforMe.width=Math.round(basewidth*182/1024.0f);
	    	param_imgforMe.height=Math.round(baseHeight*52/768.0f);
	    	param_imgforMe.x=Math.round(basewidth*735/1024.0f);
	    	param_imgforMe.y=Math.round(baseHeight*538/768.0f);
	    	this.imgforMe.setLayoutParams(param_imgforMe);
	    	
	    	AbsoluteLayout.LayoutParams param_imgSelf=(AbsoluteLayout.LayoutParams)this.imgSelf.getLayoutParams();
	    	param_imgSelf.width=Math.round(basewidth*182/1024.0f);
	    	param_imgSelf.height=Math.round(baseHeight*52/768.0f);
	    	param_imgSelf.x=Math.round(basewidth*735/1024.0f);
	    	param_imgSelf.y=Math.round(baseHeight*428/768.0f);
	    	this.imgSelf.setLayoutParams(param_imgSelf);
	    	
	    	AbsoluteLayout.LayoutParams param_imgHelp=(AbsoluteLayout.LayoutParams)this.imgHelp.getLayoutParams();
	    	param_imgHelp.width=Math.round(basewidth*75/1024.0f);
	    	param_imgHelp.height=Math.round(baseHeight*75/768.0f);
	    	// Unlike the others, the help button sits a fixed 80 px from the right edge and 30 px
	    	// from the top, with only its size scaled.
	    	param_imgHelp.x=basewidth-80;
	    	param_imgHelp.y=30;
	    	this.imgHelp.setLayoutParams(param_imgHelp);
	    	
	    	AbsoluteLayout.LayoutParams param_imgPageHand=(AbsoluteLayout.LayoutParams)this.imgPageHand.getLayoutParams();
	    	// Integer division here drops the fraction before Math.round sees it, so a 1366-wide
	    	// screen gives 152992/1024 = 149.
	    	param_imgPageHand.width=Math.round(basewidth*112/1024);
	    	param_imgPageHand.height=Math.round(baseHeight*49/768);
	    	param_imgPageHand.x=Math.round(basewidth*765/1024.0f);
	    	param_imgPageHand.y=Math.round(baseHeight*640/768.0f);
	    	this.imgPageHand.setLayoutParams(param_imgPageHand);
	    	// The spinner stays up until the load in handleMessage cancels it.
	    	progressDialog=new ProgressDialog(this);  
	       	 progressDialog.setTitle("");  
	       	 progressDialog.setMessage("数据加载中...");  
	       	 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	       	if(!progressDialog.isShowing())
	       		 progressDialog.show();
			Thread thread=new Thread(new Runnable() {
   			@Override
   			public void run() {
   				 Message msg=new Message();
    			msg.what=0;
    			// handleMessage is called directly rather than posted, so the database load and
    			// sound setup run on this worker thread, not on the handler's looper.
    			handler.handleMessage(msg);
    		}
   		});
			thread.start();
	}
	protected void change(){
		// Each listener keeps its own intent reference; when it is null a listener creates one and
		// reuses it on later clicks.
		this.imgPageHand.setOnClickListener(new MainListener(this, null, "hand", intent));
		this.imgforMe.setOnClickListener(new ReadOnclickListener(this, intent, "listen"));
		this.imgSelf.setOnClickListener(new ReadOnclickListener(this, intent, "read"));
		this.imgHelp.setOnClickListener(new HelpOnClickListener(this, intent, state));
	}
	/**
	 * Only non-null, non-empty arguments overwrite a field, and the activity's own state object is
	 * returned, so callers that change it change the shared state.
	 */
	public StoryState putState(String langType,String isAuto,String isRead){
		if(state==null)
			state=new StoryState();
		if(langType!=null&&!"".equals(langType))
			state.setLangType(langType);
		if(isAuto!=null&&!"".equals(isAuto))
			state.setIsAuto(isAuto);
		if(isRead!=null&&!"".equals(isRead))
			state.setIsRead(isRead);
		return state;
	}
	public class ReadOnclickListener implements OnClickListener{
		private Context context;
		private Intent intent;
		private String isRead;
		private Bundle bd;
		public ReadOnclickListener(Context context,Intent intent,String isRead){
			this.context=context;
			this.intent=intent;
			this.isRead=isRead;
		}
		@Override
		public void onClick(View v) {
			StoryState state=null;
			if(intent!=null){
				bd=intent.getExtras();
				if(bd!=null){
					state=(StoryState)bd.getSerializable("state");
				}
			}
			if(intent==null)
				intent=new Intent();
			if(bd==null)
				bd=new Bundle();
			if(state==null)
				state=new StoryState();
			// newState is the activity's shared state, so the mode set here also holds if the user
			// comes back through it.
			StoryState newState=putState(null,null,isRead);
			if("listen".equals(isRead)){
				newState.setIsRead("listen");
			}
			if("read".equals(isRead)){
				newState.setIsRead("read");

			}
			// The target screen follows the shared hand/auto mode; if it is neither value, no
			// class is set on the intent.
			if("hand".equals(MainActivity.this.state.getIsAuto())){
				newState.setIsAuto("hand");
				intent.putExtras(bd);
				intent.setClass(context, StoryPageActivity.class);
			}
			if("auto".equals(MainActivity.this.state.getIsAuto())){
				newState.setIsAuto("auto");
				intent.putExtras(bd);
				intent.setClass(context, StoryAutoRunActivity.class);
			}

			bd.putSerializable("state", newState);
			bd.putSerializable("listMapStr", (Serializable)listMapStr);
			bd.putSerializable("listInfoStr", (Serializable)listInfoStr);
			// The next screen starts at the first page, with star and index both 0.
			bd.putInt("star",0); 
			bd.putInt("index", 0);
			intent.putExtras(bd);
			context.startActivity(intent);
			MainActivity.this.finish();
		}
		
	}

	public class MainListener implements OnClickListener{
		private Context context;
		private Intent intent;
		private String langType;
		private String isAuto;
		private Bundle bd;
		public MainListener(Context context,String langType,String isAuto,Intent intent){
			this.context=context;
			this.langType=langType;
			this.isAuto=isAuto;
			this.intent=intent;
		}
		@Override
		public void onClick(View v) {
			StoryState state=null;
			if(intent!=null){
				bd=intent.getExtras();
				if(bd!=null){
					state=(StoryState)bd.getSerializable("state");
				}
			}
			if(intent==null)
				intent=new Intent();
			if(bd==null)
				bd=new Bundle();
			if(state==null)
				state=new StoryState();
			// Toggles the mode from the state last stored on this listener's intent, so repeated
			// clicks flip between hand and auto; on the first click a fresh StoryState decides.
			if("hand".equals(state.getIsAuto()))
				this.isAuto="auto";
			else this.isAuto="hand";
			state=putState(this.langType, this.isAuto, null);
			bd.putSerializable("state", state);
			bd.putSerializable("listMapStr", (Serializable)listMapStr);
			bd.putSerializable("listInfoStr", (Serializable)listInfoStr);
			intent.putExtras(bd);
			// The button image is swapped to show the mode now held in the shared state.
			if("auto".equals(MainActivity.this.state.getIsAuto())){
				imgPageHand.setImageResource(R.drawable.auto_cn_a);
			}if("hand".equals(MainActivity.this.state.getIsAuto())){
				imgPageHand.setImageResource(R.drawable.manual_cn_a);
			}
			
		}
	}
	public class HelpOnClickListener implements OnClickListener{

		private Context context;
		private Intent intent;
		private StoryState state;
		/**
		 * The state passed in at change() is the activity's own object, created in initView.
		 */
		public HelpOnClickListener(Context context,Intent intent,StoryState state) {
			super();
			this.context = context;
			this.intent = intent;
			this.state = state;
		}

		@Override
		public void onClick(View v) {
			Bundle bd=new Bundle();
			if(state==null){
				state.setLangType("en");
				state.setSpId(0);
				state.setIsRead("listen");
			}
			if(intent==null)
				intent=new Intent();
			bd.putSerializable("state", state);
			bd.putSerializable("listMapStr", (Serializable)listMapStr);
			bd.putSerializable("listInfoStr", (Serializable)listInfoStr);
			bd.putInt("index",0);
			intent.putExtras(bd);
			// Opens the help screen at index 0 with the current state and lists, then closes this
			// screen.
			intent.setClass(this.context, HelpActivity.class);
			this.context.startActivity(intent);
			
			MainActivity.this.finish();
		}
		
	}
	/**
	 * Asks before leaving; the activity stays unless the exit is confirmed.
	 */
	public void onBackPressed() {
		new AlertDialog.Builder(this)
    	  .setIcon(R.drawable.alert_dialog_icon)
          .setTitle("退出应用程序")
          .setMessage("您确定要退出？")
          .setPositiveButton("确定",new DialogInterface.OnClickListener(){
    		public void onClick(DialogInterface arg0, int arg1) {
    			try{
    				// Confirming ends the whole process, not just this activity; cancel only
    				// dismisses the dialog.
    				android.os.Process.killProcess(android.os.Process.myPid());
    			}catch(Exception ex){ex.printStackTrace();}
    		}
          })
          .setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
						
				}
			}).show();
	}
	
	public void onStop(){
		// Playback is stopped and the player freed whenever the screen leaves view.
		releaseMediaPlayer();
		super.onStop();
	}
	private void releaseMediaPlayer(){
		if(MainActivity.player!=null){
			if(MainActivity.player.isPlaying())
				MainActivity.player.stop();
			MainActivity.player.release();
			MainActivity.player=null;
		}
	}
	/**
	 * Returns the first entry whose si_langtype equals the state's language; with no match it
	 * returns the last entry, and with an empty or null list or null state it returns null. Every
	 * entry needs si_langtype, since equals is called on it.
	 */
	public Map<String,String> getMapStr(List<Map<String,String>> listInfoStr,StoryState state){
		Map<String,String> map=null;
		if(state!=null&&listInfoStr!=null){
			for(int i=0;i<listInfoStr.size();i++){
				map=listInfoStr.get(i);
				String lang=map.get("si_langtype");
				if(lang.equals(state.getLangType())){
					break;
				}
			}
		}
		return map;
	}
	public  Handler handler=new Handler(){
	public void handleMessage(Message msg) {
		try{
			// Only message 0 is handled: it prepares the database, then reads story info and page
			// bytes and turns each into the string maps the other screens receive.
			if(msg.what==0){
				DBHelper db=new DBHelper(MainActivity.this);
				db.createDataBase();
				StoryInfoBiz storyInfoBiz=new StoryInfoBiz();
				listInfoMap= storyInfoBiz.getListInfoMap(MainActivity.this);
				listInfoStr=Fromant.createInfos(MainActivity.this,listInfoMap);
				StoryPageDetailBiz storyPageDetailBiz=new StoryPageDetailBiz();
				listMap=storyPageDetailBiz.listAllBytes(MainActivity.this);
				listMapStr=Fromant.createImages(MainActivity.this, listMap);
				// The spinner is cancelled once both lists are built, before the tip sound is
				// looked up.
				if(progressDialog!=null)
				   progressDialog.cancel();
				// The tip sound belongs to the entry matching the state's current language.
				Map<String, String> mapStr=MainActivity.this.getMapStr(listInfoStr, state);
				String filepath=mapStr.get("si_tipsound");
				if(filepath!=null&&!"".equals(filepath)){
					File file=new File(filepath);
					// A path that does not exist or is a directory is skipped silently.
					if(file.exists()&&file.isFile()){
						MainActivity.this.releaseMediaPlayer();
						if(player==null){
							player=new MediaPlayer();
			        		// The stream is closed once setDataSource has taken its descriptor,
			        		// before prepare and start.
			        		try(FileInputStream in=new FileInputStream(new File(filepath))){
			        			player.setDataSource(in.getFD());
			        		}
		        			player.prepare();
		        			player.start();
						}
					}
				}
			}
		}catch(Exception ex){
			// getMessage() can be null, which Log.e takes only with the exception beside it.
			Log.e("Handler-Exception", ex.getMessage(), ex);
		}
	}
		
	};


	/**
	 * The back key shows the same exit dialog and is used up here, so onBackPressed does not show
	 * a second one.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			new AlertDialog.Builder(this)
	    	  .setIcon(R.drawable.alert_dialog_icon)
	          .setTitle("退出应用程序")
	          .setMessage("您确定要退出？")
	          .setPositiveButton("确定",new DialogInterface.OnClickListener(){
	    		public void onClick(DialogInterface arg0, int arg1) {
	    			try{
	    				android.os.Process.killProcess(android.os.Process.myPid());
	    			}catch(Exception ex){ex.printStackTrace();}
	    		}
	          })
	          .setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
							
					}
				}).show();
			// Returning true consumes the back key, so the default back handling does not also
			// run.
			return true;
		}
		// Every other key keeps the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onDestroy() {
		// Detaches the callbacks set on main and title before the activity is torn down.
		if(main!=null)
			main.setCallback(null);
		if(title!=null)
			title.setCallback(null);
		super.onDestroy();
		
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Each time this screen resumes, the stored index in settionInfo is reset to 0; commit
		// writes it synchronously.
		SharedPreferences shfe = getSharedPreferences("settionInfo", Context.MODE_PRIVATE);
    	Editor edit = shfe.edit();
    	edit.putInt("index", 0);
    	edit.commit();	
	}
	public void onPause() {
		super.onPause();
	};
	
}
