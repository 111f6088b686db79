/*
 * Full-screen music lock screen shown over the keyguard. It announces its lock state through the
 * "press_music_lock" broadcast when created and again when the user leaves or it is destroyed. It
 * builds a clock, playback buttons and a volume bar, and registers an inner receiver that updates
 * them from playback and volume broadcasts. A Handler reruns updateRunnable to keep the clock
 * current. The "from" extra decides whether the play button calls MusicPlayer or sends a
 * broadcast, and swiping or leaving closes the screen while Back is ignored.
 */
package cn.priravex.player.musiclock;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.player.player.Music;
import cn.priravex.player.player.MusicPlayer;
import cn.priravex.player.widget.SildingFinishLayout;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MusicLockActivity extends Activity implements View.OnClickListener{
	private TextView mTime , mDate , tvMusicName , tvPlayTime, tvCountDown;
	private ImageView play , pre , next, tvTip;
	private TextView tvPlay, tvPre, tvNext;
	private SeekBar sbMusic;
	private SeekBar sbVoice;
	private Handler handler = new Handler();
	private SildingFinishLayout mView;
	private UpdateSeekBarBroadCastReceiver receiver;
	private LinearLayout llbg;
	private FrameLayout flbg;
	private AudioManager am;
	/**
	 * Value of the "from" extra; only "other" keeps the skip buttons and elapsed time visible, and
	 * onClick reads it too.
	 */
	private String form;
	private String mission_user_relation_id;
	private String mission_id;
	private String message;
	/**
	 * Application context set at the start of onCreate, before initView needs it for fonts and
	 * density.
	 */
	private Context mContext;
	private AnimationDrawable animationDrawable;
	/**
	 * Reposts itself every 300 ms until onDestroy removes it, so the shown minute is at most that
	 * far behind the real clock.
	 */
	Runnable updateRunnable = new Runnable() {

		@Override
		public void run() {
			SimpleDateFormat df = new SimpleDateFormat("hh:mm-MM月dd日 E",Locale.CHINESE);//设置日期格式
			// The pattern has one "-", so the split gives the 12-hour time such as "02:05" and the
			// month, day and weekday text.
			String day[] = df.format(new Date()).split("-");
			mTime.setText(day[0]);
			mDate.setText(day[1]);
			handler.postDelayed(updateRunnable, 300);
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sent before the UI is built, so a LockReceiver listener learns the lock screen is up as
		// soon as it is created.
		sendLockState(true);
		mContext = getApplicationContext();
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		View decorView = getWindow().getDecorView();
		// Immersive flags hide the status and navigation bars; setting them below replaces the
		// navigation-only value set just before.
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		decorView.setSystemUiVisibility(uiOptions);
		
		// initView must run before initData, which hides and fills the views that initView looks
		// up.
		setContentView(R.layout.player_activity_task_music_lock);
		initView();
		initData();

	}
	/**
	 * Rounds dp to pixels, e.g. density 2.0 and 10 dp give 10*2+0.5 = 20.5, cast to 20.
	 */
	public int dip2px(float dpValue) {
		float scale =mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Unchecked cast to the type the caller assigns to; a view of another type fails with
	 * ClassCastException at that assignment.
	 */
	public <T extends View> T getViewById(int id){
		return (T) this.findViewById(id);
	}
	public void initView(){
		mTime = getViewById(R.id.lock_time);
		mDate = getViewById(R.id.lock_date);

		tvTip  =getViewById(R.id.lock_tip) ;
		CommonUtils.settingCommonNumberFonts(mContext,mTime);
		CommonUtils.settingCommonNumberFonts(mContext,mDate);
		sbMusic = getViewById(R.id.sbMusic);
		sbVoice = (SeekBar) getViewById(R.id.sbVoice);
		pre = getViewById(R.id.lock_music_pre);
		play = getViewById(R.id.lock_music_play);
		next = getViewById(R.id.lock_music_next);
		tvPre = getViewById(R.id.tv_lock_music_pre);
		tvPlay = getViewById(R.id.tv_lock_music_play);
		tvNext = getViewById(R.id.tv_lock_music_next);
		mView = getViewById(R.id.lock_root);
		tvMusicName =getViewById(R.id.tvMusicName);
		tvPlayTime = getViewById(R.id.tvPlayTime);
		tvCountDown = getViewById(R.id.tvCountDown);
		llbg =getViewById(R.id.llbg) ;
		flbg = getViewById(R.id.flbg);
		// Rounded panel behind the controls, with the same color on the fill and the 1 dp stroke
		// so no separate border shows.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#DBffffff"));
		gd.setCornerRadius(dip2px(10));
		gd.setStroke(dip2px(1), Color.parseColor("#DBffffff"));
		llbg.setBackground(gd);
		llbg.setOnClickListener(this);
		// Returning true consumes every touch, so the music bar only displays progress and cannot
		// be dragged.
		sbMusic.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// A completed slide is the way to dismiss this screen, since onBackPressed does nothing.
		mView.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				finish();
			}
		});
		mView.setTouchView(getWindow().getDecorView());
		// The tip image's drawable must be an AnimationDrawable or this cast throws.
		animationDrawable = (AnimationDrawable) tvTip.getDrawable();
		animationDrawable.start();
		pre.setOnClickListener(this);
		play.setOnClickListener(this);
		next.setOnClickListener(this);
	}
	public void initData() {
		message = getIntent().getStringExtra("message");
		form = getIntent().getStringExtra("from");
		// The "from" extra must be present, as both this check and onClick call equals on it.
		if (!form.equals("other")) {
			next.setVisibility(View.INVISIBLE);
			tvNext.setVisibility(View.INVISIBLE);
			pre.setVisibility(View.INVISIBLE);
			tvPre.setVisibility(View.INVISIBLE);
			tvPlayTime.setVisibility(View.INVISIBLE);
		}
		tvMusicName.setText(message);
		// The current system wallpaper becomes the full-screen background.
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		Drawable wallpaperDrawable = wallpaperManager.getDrawable();
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		setSound(am);
		flbg.setBackground(wallpaperDrawable);
		receiver = new UpdateSeekBarBroadCastReceiver();
		final IntentFilter filter = new IntentFilter();
		filter.addAction("press_music_start");
		filter.addAction("press_music_play");
		filter.addAction("press_music_pause");
		filter.addAction("press_update_music_info");
		filter.addAction("press_update_seekbar");
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		filter.addAction("press_update_seekbar_secondary");
		filter.addAction("press_music_finish");
		filter.addAction("breath_is_playing");
		// On Android 13 and later the receiver is registered as not exported, so only this app and
		// the system can deliver to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		handler.post(updateRunnable);
	}
	 /**
	  * The bar's range is the music stream's maximum, so each step of progress is one volume step.
	  */
	 private void setSound(final AudioManager am)
	    {
	        //获取系统最大音量
	        int maxVolume  = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        //获取音量当前音量
	        int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);	        
	        sbVoice.setMax(maxVolume);
	        sbVoice.setProgress(currentVolume);
	        sbVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar) {          
	            }       
	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar) {         
	                             
	            }           
	            @Override
	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	                if(fromUser)
	                {
	                	// Sets the volume with no system UI, then sets the bar to the volume read
	                	// back, so the bar shows what the system actually applied.
	                	am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0) ;
	                    int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
	                    seekBar.setProgress(currentVolume);
	                }               
	            }
	        });
	    }
	private void updatePlayButton(boolean isPlaying) {
		if (isPlaying) {
			play.setImageResource(R.mipmap.player_lock_pause);
			tvPlay.setText("暂停");
		} else {
			play.setImageResource(R.mipmap.player_lock_paly);
			tvPlay.setText("播放");
		}
	}

	@Override
	protected void onUserLeaveHint() {
		Log.d("lock","onUserLeaveHint");
		super.onUserLeaveHint();
		 sendLockState(false);
		 finish();
	};
	
	
	private void sendLockState(boolean state) {
		Intent intent = new Intent();
		intent.setAction("press_music_lock");
		// Limiting the broadcast to this package keeps the lock state inside the app.
		intent.setPackage(getPackageName());
		intent.putExtra("islock", state);
		sendBroadcast(intent);
	}
	
	@Override
	protected void onDestroy() {
		// Clears the lock state, unregisters, stops the clock loop and the animation; any
		// Throwable is swallowed so super.onDestroy still runs.
		try {
			 sendLockState(false);
			if (receiver != null)
				unregisterReceiver(receiver);
			if (updateRunnable != null)
				handler.removeCallbacks(updateRunnable);
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
		} catch (Throwable e) {
		}
		
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		
	}
	
	public class UpdateSeekBarBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		
			String action = intent.getAction();
			// Every broadcast makes play clickable again; only "press_music_finish" turns it off.
			play.setClickable(true);
			if (action.equalsIgnoreCase("press_music_start")) {
				updatePlayButton(true);
				Music music = (Music) intent.getSerializableExtra("music");
				if (music != null) {
					tvMusicName.setText("悦动生活  " + music.getTitle());
				}
			} else if (action.equalsIgnoreCase("press_music_play")) {
				updatePlayButton(true);
			} else if (action.equalsIgnoreCase("press_music_pause")) {
				updatePlayButton(false);
			}// 更新播放的时间
			else if (action.equalsIgnoreCase("press_update_seekbar")) {
				// Both default to 0; with duration 0 the texts still update but the bar is left as
				// it was.
				int position = intent.getIntExtra("position", 0);
				int duration = intent.getIntExtra("duration", 0);
				tvPlayTime.setText(CommonTimeUtil.formatTime(position));
				tvCountDown.setText("-"+CommonTimeUtil.formatTime(duration - position ));
				if (duration > 0) {
					int progressMax = sbMusic.getMax();
					// Scales position to the bar range, e.g. max 100, position 30000, duration
					// 120000 gives 100*30000/120000 = 25.
					long progress = progressMax * position / duration;
					sbMusic.setProgress((int) progress);
				}
			} else if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {// 监听手机音量变化
				 int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				 sbVoice.setProgress(currentVolume); 
			}else if (action.equalsIgnoreCase("press_music_finish")) {
				updatePlayButton(false);
				play.setClickable(false);
			}else if (action.equals("breath_is_playing")) {
				// While breathing audio plays, all playback controls are hidden; play keeps its
				// space, the skip buttons are removed from the layout.
				play.setVisibility(View.INVISIBLE);
				tvPlay.setVisibility(View.INVISIBLE);
				next.setVisibility(View.GONE);
				tvNext.setVisibility(View.GONE);
				pre.setVisibility(View.GONE);
				tvPre.setVisibility(View.GONE);
			} 
			
		}
	}
	@Override
	public void onClick(View v) {
		// Play is routed by form; next and previous always go to MusicPlayer, and initData hides
		// them unless form is "other".
		int id = v.getId();
		if (id == R.id.lock_music_play) {
			if (form.equals("other")) {
				MusicPlayer.playPause();
			} else {
				// Sources other than "other" get a play/pause broadcast limited to this package
				// instead of a MusicPlayer call.
				Intent intent = new Intent();
				intent.setAction("NatureMusicAcitivity_playPause");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
			}
		}
		if (id == R.id.lock_music_next) {
				MusicPlayer.next();
		}
		if (id == R.id.lock_music_pre) {
			MusicPlayer.prev();
		}
		
	}
}
