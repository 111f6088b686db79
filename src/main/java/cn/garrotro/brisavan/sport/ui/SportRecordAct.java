/*
 * Runs a live workout screen: it shows a map, starts location tracking, and refreshes time,
 * calories, distance and speed each time the presenter delivers a SportData record through
 * onDataBack. Button presses are broadcast as LocationEnum states (START, PAUST, CONTINUE, END)
 * under Common.ACTION_BTN_STATE, and short audio prompts from the assets are played on the shared
 * MediaPlayer. Ending the workout opens a confirmation dialog whose flags decide whether
 * confirming opens SportSave or just closes the screen. A photo taken in CustomCameraActivity is
 * re-encoded and uploaded in the background, and its URL is later handed to SportSave. A receiver
 * for GPS provider changes, the permission check in onResume and a wake lock held only while the
 * screen is paused complete the lifecycle handling.
 */
package cn.garrotro.brisavan.sport.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.bean.SportData;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesManager;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesUtil;
import cn.garrotro.brisavan.sport.map.GaodeLocation;
import cn.garrotro.brisavan.sport.map.LocatonTool;
import cn.garrotro.brisavan.sport.map.eume.LocationEnum;
import cn.garrotro.brisavan.sport.mvp.BaseMvpActivity;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.garrotro.brisavan.sport.mvp.sportrecord.SportRecordModel;
import cn.garrotro.brisavan.sport.mvp.sportrecord.SportRecordPresent;
import cn.garrotro.brisavan.sport.net.MiaoSportImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportUploadListener;
import cn.garrotro.brisavan.sport.service.location.LocationService;
import cn.garrotro.brisavan.sport.utils.AnimUtil;
import cn.garrotro.brisavan.sport.utils.BitmapUtil;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.baseview.MToast;
import cn.garrotro.brisavan.sport.utils.NetUtil;
import cn.garrotro.brisavan.sport.utils.SportUtils;
import cn.priravex.sport.utils.TUtils;
import cn.garrotro.brisavan.sport.view.ButtonCircleView;

import com.amap.api.maps.MapView;
import com.brisavan.basewebview.utils.MiaoUtil;
import com.brisavan.util.Standardization;
import com.miaopuls1.util.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 运动记录入口页面
 */
public class SportRecordAct extends BaseMvpActivity<SportRecordPresent, SportRecordModel> implements MvpInteface.View, View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Preferences for the selected sport route, read in onDataBack to choose the route shown and
     * used for calorie math.
     */
    private SharedPreferencesUtil cache;
    private ImageButton btn_left;

    private TextView tv_kcal;
    private TextView tv_time;
    private TextView tv_speed;
    private TextView tv_distance;

    private ToggleButton btn_start;
    private ToggleButton btn_pause;
    private ButtonCircleView btn_suspend;

    private TextView tv_hint;
    private Button btn_finish;
    private Button btn_cancle;

    private TextView tv_title;

    private ImageView iv_take_photo;
    private RelativeLayout title_layout;

    private MapView mapView;
    /**
     * Created in initData and stopped in onDestroy, so it only exists between those two callbacks.
     */
    private LocatonTool locatonTool;
    private SportDialog finishDialog;
    private GpsDialog hint_dialog;
    private SportData sportData;
    /**
     * Local path returned by the camera screen, passed unchanged to SportSave even when the upload
     * fails.
     */
    private String photoFile;

    /**
     * Request code that ties the camera launch in onClick to the check in onActivityResult.
     */
    private int mRequestPhotoCode = 1000;

    /**
     * Stays null until the upload callback runs, so confirming before then passes null to
     * SportSave.
     */
    private String uploadImageUrl;
    /**
     * Threshold in the same unit as getSportTime(), which is seconds here: a 45 second workout
     * gives 45 - 60 < 0 and is not saved.
     */
    private long minSportTime = Long.valueOf(60);
    /**
     * Set together with sportState each time the end dialog opens; read only when its confirm
     * button is pressed.
     */
    private boolean isSave = false;
    /**
     * Back navigation is allowed only while this is END.
     */
    private LocationEnum sportState =LocationEnum.START;

    private String IMAGE_FILE_NAME = "mps_sport_photo.png";

    private GpsStatusReceiver gpsStatusReceiver;
    /**
     * Cached result of the last GPS provider check made by the receiver.
     */
    private boolean currentGPSState = false;
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * One player is shared by all prompts; each playback resets it, so a new prompt cuts off the
     * one before.
     */
    private MediaPlayer player = new MediaPlayer();
    /**
     * Index 0 is the resume prompt, 1 the pause prompt and 2 the end prompt, as used by
     * playMusic(int).
     */
    private String [] musicFileName = {"sportmusic/sportcontinue.mp3","sportmusic/sportpause.mp3","sportmusic/sportend.mp3"};

    @Override
    public int getContentViewName() {
        return R.layout.mps_sport_location;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is assigned only in initView, so it must already be set by the time
        // super.onCreate returns, or this call fails.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        mPresenter.getData(this, Common.DATA_RECORD);
        GaodeLocation gLocation=new GaodeLocation(this,mapView);
        locatonTool=new LocatonTool(gLocation);
        // Location starts right away, before the user has pressed anything.
        locatonTool.startLocation(true);
        btn_start.setChecked(true);
        // The start button is hidden, but a programmatic click still runs the btn_start branch of
        // onClick: with GPS off it shows the GPS dialog, otherwise it broadcasts START.
        btn_start.callOnClick();
    }

    /**
     * 播放音乐
     * @param path
     */
    private void playMusic(final String path){
        // Without the handler the prompt is skipped silently; playback always runs on the
        // handler's thread, one post at a time.
        if(handler == null){
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    player.reset();
                    // openFd gives an offset and a length inside the packaged assets, so the data
                    // source must be set with both; the descriptor can be closed once the source
                    // is set.
                    AssetFileDescriptor fileDescriptor = getAssets().openFd(path);
                    player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    fileDescriptor.close();
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void playMusic(final int index){
        if(handler == null){
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked inside the posted task, so a negative index still costs one post but
                    // does nothing; callers pass 0, 1 or 2.
                    if(index < 0){
                        return;
                    }
                    player.reset();
                    AssetFileDescriptor fileDescriptor = getAssets().openFd(musicFileName[index]);
                    player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    fileDescriptor.close();
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("运动追踪");
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.map);
        tv_kcal = (TextView) findViewById(R.id.tv_kcal);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_distance = (TextView) findViewById(R.id.tv_distance);

        btn_start = (ToggleButton) findViewById(R.id.btn_start);
        btn_pause = (ToggleButton) findViewById(R.id.btn_pause);


        btn_suspend= (ButtonCircleView) findViewById(R.id.btn_suspend);

        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);

        // One custom typeface is loaded once and shared by the four figures on the dashboard.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/League_Gothic.ttf");
        tv_time.setTypeface(tf);
        tv_kcal.setTypeface(tf);
        tv_speed.setTypeface(tf);
        tv_distance.setTypeface(tf);

        btn_start.setOnClickListener(this);
        btn_pause.setOnClickListener(this);

        btn_suspend.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        SharedPreferencesManager sp=SharedPreferencesManager.getInstance();
        // Must run before onDataBack, which reads this cache.
        cache=sp.getSharedPreferencesUtil(mContext,Common.SP_SPORT_WAY);
        // Registers the GPS provider receiver; it is unregistered in onDestroy.
        ready(mContext);
        /**
         * 设置按钮颜色和文字
         */
        btn_suspend.setColor(Standardization.THEME_COLOR);
        btn_suspend.setImgResource(R.drawable.hold_on);
        btn_suspend.setText("暂停");

        title_layout= (RelativeLayout) findViewById(R.id.title_layout);
        // The title bar is fixed at 50dp, converted to pixels, and pushed down by the status bar
        // height so it sits below a translucent status bar.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this,50));
        lp.setMargins(0, MiaoUtil.getStatusBarHeight(this),0,0);
        title_layout.setLayoutParams(lp);

        // The screen opens in the running state: only the pause control is visible, and
        // start/resume appear after pausing.
        btn_start.setVisibility(View.GONE);
        btn_pause.setVisibility(View.GONE);
        btn_suspend.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataBack(String tag, Object data) {

        if (tag == Common.DATA_RECORD) {
            sportData = (SportData) data;
            sportData.setNeedGps(true);
            // A route saved in preferences wins over the one passed in the intent under
            // "SportWayData".
            if (SportUtils.GetDataToSp(cache) != null) {
                sportWayBean = SportUtils.GetDataToSp(cache);
            } else {
                sportWayBean=getIntent().getParcelableExtra("SportWayData");
            }
            tv_title.setText(sportWayBean.getName()+"");
            if (sportData != null) {
                String time = TUtils.formatDate(sportData.getSportTime(), TUtils.format);
                // A prompt plays on each whole minute: at 120 seconds, 120 % 60 == 0 and the asset
                // path becomes "sportmusic/sport2.mp3".
                if(sportData.getSportTime()%60==0){
                    playMusic("sportmusic/sport"+sportData.getSportTime()/60+".mp3");
                }
                tv_time.setText(time);

                if(sportWayBean!=null){
                    double mei=sportWayBean.getMei_degreasing();
                    // A route without an intensity value falls back to 3.5.
                    if(mei==0){
                        mei=3.5;
                    }
                    // Minutes come from integer division, so 150 seconds count as 2 minutes; the
                    // result is stored back into sportData so SportSave receives it.
                    float kcals=SportUtils.getKcal(mei, um.getWeight(), sportData.getSportTime()/60);
                    sportData.setKcal(kcals);
                    // The display drops the fraction: 87.9 kcal shows as 87.
                    int kcaliI = (int) kcals;
                    tv_kcal.setText(kcaliI+"");
                }
                // One decimal place, formatted with the default locale.
                tv_distance.setText(String.format("%.1f", sportData.getDistance()));
                tv_speed.setText(String.format("%.1f", sportData.getAvSpeed()));

            }
        }
    }

    @Override
    public void onDataError(String tag, String data) {
    }



    /**
     * 跳转运动保存页面
     */
    private void jumpSportSave(SportWayDetail sportWayItem,String photoUrl,String photoFile) {
        // The current sportData goes under the Common.DATA_RECORD key, so SportSave receives the
        // figures as they were when the user confirmed.
        Intent intent =new Intent(this, SportSave.class);
        intent.putExtra("SportWayData",sportWayItem);
        intent.putExtra("photoUrl",photoUrl);
        intent.putExtra("photoFile",photoFile);
        intent.putExtra(Common.DATA_RECORD,sportData);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        mapView.onResume();
        // Checks the location permission rather than the GPS switch, so it runs again each time
        // the screen comes back.
        checkGps();
        // The wake lock is held only while the screen is paused; returning to the foreground drops
        // it.
        releaseWakeLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        mapView.onPause();
        // Keeps the CPU awake while the screen is in the background so the workout keeps running.
        acquireWakeLock();
    }

    private void checkGps() {
        // Runtime permissions exist from API 23 onward; older versions grant them at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int p;
            p = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (p != PackageManager.PERMISSION_GRANTED) {
                // Both location permissions are requested, and the settings dialog is shown at the
                // same time rather than after the user answers.
                ActivityCompat.requestPermissions(this, needPermissions, 1);
                showMissingPermissionDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放资源
        mapView.onDestroy();
        mPresenter.onDestory();
        // Teardown runs in a fixed order: the map, then the presenter, location, wake lock and
        // player.
        locatonTool.onDestroy();
        releaseWakeLock();
        releasePlayer();
        // The Throwable catch keeps a failing stopService or unregisterReceiver from crashing
        // teardown.
        try {
            stopService(new Intent(this, LocationService.class));
            if (gpsStatusReceiver != null) {
                unregisterReceiver(gpsStatusReceiver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Posting the release onto the same handler as playMusic makes it run after any prompt already
     * queued, such as the end prompt posted just before finish().
     */
    private void releasePlayer() {
        Runnable release = new Runnable() {
            @Override
            public void run() {
                // A prompt still sounding is let finish before the player is freed.
                if (player.isPlaying()) {
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                } else {
                    player.release();
                }
            }
        };
        // With no handler, the release runs at once on the calling thread.
        if (handler != null) {
            handler.post(release);
        } else {
            release.run();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The state is sent as a Parcelable extra whose key is the action string itself, so receivers
     * read it back with the same name.
     */
    public void sendMsg(String action, Parcelable state) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(action, state);
        intent.addFlags(16777216);
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // sportState turns to END as soon as the end dialog opens, so back works only from that
        // point until the dialog is cancelled.
        if (sportState != LocationEnum.END){
            MToast.showToast("请先结束运动");
        }else{
            super.onBackPressed();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results, other request codes and results that carry no data.
        if (resultCode != RESULT_CANCELED && requestCode == mRequestPhotoCode && data != null) {
            final String pathSavePhoto = data.getStringExtra("pathSavePhoto");
            // Stored before the empty check, so an empty path still overwrites any earlier
            // photoFile.
            photoFile=pathSavePhoto;
            if(TextUtils.isEmpty(pathSavePhoto)){
                MToast.showToast("上传图片失败");
                return;
            }
            // Decoding, compressing and uploading run on a new thread so the UI thread is not
            // blocked.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String strPath = pathSavePhoto;
                    try {
                        Bitmap photo=BitmapUtil.getBitmapByPath(pathSavePhoto);
                        // The copy always goes to the same file in external storage, replacing any
                        // earlier copy.
                        strPath = Environment.getExternalStorageDirectory()+"/"+IMAGE_FILE_NAME;
                        File file = new File(strPath);
                        if(file.exists()){
                            file.delete();
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            // The photo is re-encoded as JPEG at quality 80 before upload.
                            photo.compress(Bitmap.CompressFormat.JPEG, 80, os);
                            fileOutputStream.write(os.toByteArray());
                        } finally {
                            fileOutputStream.close();
                        }
                    }catch(Exception e){
                        // Any failure while copying, including running out of memory, falls back
                        // to uploading the camera's original file.
                        strPath = pathSavePhoto;
                    }catch(OutOfMemoryError e){
                        strPath = pathSavePhoto;
                        System.gc();
                    }
                    File uploadFile = new File(strPath);
                    MiaoSportImpl.getInstance().uploadFile(new MiaoSportUploadListener() {
                        @Override
                        public void onUploadResponse(String s) {
                            uploadImageUrl = s;
                            // An empty reply or the literal "unsuccessful" counts as a failed
                            // upload; either way the reply is kept in uploadImageUrl.
                            if(TextUtils.isEmpty(uploadImageUrl) || uploadImageUrl.equals("unsuccessful")){
                                MToast.showToast("图片上传失败");
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.e(TAG, "onError ===== "+ s);
                            MToast.showToast("图片上传失败");
                        }
                    }, strPath, uploadFile);
                }
            }).start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_start) {
                // The start button is treated as checked while running; a click that unchecks it
                // means the user asked to end the workout.
                if (btn_start.isChecked()) {
                    boolean gpsisOpen = SportUtils.isOPen(mContext);
                    if (false==gpsisOpen) {
                        showdialog();
                    } else {
                        Log.e(TAG, "发送开始广播");
                        sendMsg(Common.ACTION_BTN_STATE, LocationEnum.START);
                    }

                } else {
                    sendMsg(Common.ACTION_BTN_STATE, LocationEnum.PAUST);
                    // Re-checked at once, so the toggle never stays in the unchecked state.
                    btn_start.setChecked(true);

                    /**
                     * 运动时间小于1分钟不保存
                     */
                    if (sportData == null || sportData.getSportTime() - minSportTime < 0) {
                        // finishDialog() must run first, because it assigns tv_hint and btn_finish
                        // and resets their text before this branch sets them.
                        finishDialog();
                        // sportState becomes END as soon as the dialog opens, not on confirm.
                        sportState = LocationEnum.END;
                        isSave = false ;
                        tv_hint.setText("运动时长小于1分钟将不会保存数据");
                        tv_hint.setVisibility(View.VISIBLE);
                        btn_finish.setText("确认");
                    }else{
                        // With enough time recorded, saving depends only on the network check made
                        // at this moment.
                        if (NetUtil.chackNetStatus(mContext)){
                            finishDialog();
                            isSave = true;
                            sportState = LocationEnum.END;
                            tv_hint.setVisibility(View.GONE);
                            btn_finish.setText("确认");
                        }else{
                            finishDialog();
                            sportState = LocationEnum.END;
                            isSave = false;
                            tv_hint.setVisibility(View.GONE);
                            tv_hint.setText("当前网络不给力，数据无法保存，确认结束吗？");
                            tv_hint.setVisibility(View.VISIBLE);
                            btn_finish.setText("确认");
                        }

                    }
                }
        } else if (id == R.id.btn_pause) {
                // The controls swap before the GPS check, so the pause control shows even when GPS
                // is off.
                AnimUtil.setAlphaAnimationOut(btn_start);
                AnimUtil.setAlphaAnimationOut(btn_pause);
                AnimUtil.setAlphaAnimationIn(btn_suspend);


                boolean gpsisOpen = SportUtils.isOPen(mContext);
                if (false==gpsisOpen) {
                    showdialog();
                    // Keeps the resume toggle checked while the GPS dialog is shown.
                    btn_pause.setChecked(true);
                } else {
                    // Resume prompt (index 0), then the CONTINUE state goes out to listeners.
                    playMusic(0);
                    sendMsg(Common.ACTION_BTN_STATE, LocationEnum.CONTINUE);
                }

        } else if (id == R.id.btn_suspend) {
                AnimUtil.setAlphaAnimationIn(btn_start);
                AnimUtil.setAlphaAnimationIn(btn_pause);
                AnimUtil.setAlphaAnimationOut(btn_suspend);
                // Pause prompt (index 1).
                playMusic(1);
                sendMsg(Common.ACTION_BTN_STATE, LocationEnum.PAUST);
        } else if (id == R.id.iv_take_photo) {
                Intent intent =new Intent();
                intent.setClass(getApplicationContext(),CustomCameraActivity.class);
                startActivityForResult(intent,mRequestPhotoCode);
        } else if (id == R.id.btn_yes) {
                // Both branches broadcast END, close the dialog, play the end prompt (index 2) and
                // finish; only when saving is the SportSave screen opened first.
                if (isSave){
                    sendMsg(Common.ACTION_BTN_STATE, LocationEnum.END);
                    finishDialog.dismiss();
                    jumpSportSave(sportWayBean,uploadImageUrl,photoFile);
                    playMusic(2);
                    finish();
                }else{
                    sendMsg(Common.ACTION_BTN_STATE, LocationEnum.END);
                    finishDialog.dismiss();
                    playMusic(2);
                    finish();
                }
        } else if (id == R.id.btn_no) {
                // Cancelling puts sportState back to START so back is blocked again.
                sportState = LocationEnum.START;
                finishDialog.dismiss();
        } else if (id == R.id.btn_left) {
                // Same rule as onBackPressed.
                if (sportState != LocationEnum.END){
                    MToast.showToast("请先结束运动");
                }else{
                    super.onBackPressed();
                }
        }
    }

    /**
     * 弹出结束运动Dialog
     */
    public void finishDialog() {
        // The dialog is built once and reused; outside taps and the first back press do not close
        // it.
        if (finishDialog == null){
            finishDialog = new SportDialog(this, R.layout.mps_sport_blooth_device,
                    300f,200f);
            finishDialog.setCanceledOnTouchOutside(false);
            finishDialog.setOnKeyListener(keylistener);
        }
        finishDialog.show();
        // The views are looked up again on every show, and the text is reset to defaults that
        // callers then override.
        btn_finish = (Button) finishDialog.findViewById(R.id.btn_yes);
        btn_cancle = (Button) finishDialog.findViewById(R.id.btn_no);
        TextView title = (TextView) finishDialog.findViewById(R.id.title);
        title.setText("确认结束运动");
        btn_finish.setText("确认");
        btn_cancle.setText("取消");

        btn_finish.setTextColor(Standardization.THEME_COLOR);
        tv_hint = (TextView) finishDialog.findViewById(R.id.tv_data_source);
        tv_hint.setText("运动时长小于1分钟将不会保存数据");
        // Both buttons route to this activity's onClick, which tells them apart by the ids btn_yes
        // and btn_no.
        btn_finish.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
    }

    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode,
                             KeyEvent keyEvent) {
            // Consumes back key events with no repeat, so back cannot close the dialog; other keys
            // pass through.
            if(keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0){
                return true;
            }
            return false;
        }
    };
    private boolean getGPSState(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(context.LOCATION_SERVICE);
        // Reports only whether the GPS provider is switched on, not whether a fix has been
        // obtained.
        boolean isOpenGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpenGPS ;
    }

    public void ready(Context context) {
        gpsStatusReceiver = new GpsStatusReceiver();
        IntentFilter filter = new IntentFilter();
        // PROVIDERS_CHANGED fires when any location provider is switched on or off, so the
        // receiver checks GPS itself.
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        context.registerReceiver(gpsStatusReceiver, filter);
    }

    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                currentGPSState = getGPSState(context);
                // When GPS is turned off, a click on the resume toggle runs the btn_pause branch
                // of onClick; since GPS is off it shows the GPS dialog and leaves the toggle
                // checked.
                if (!currentGPSState) {
                    btn_pause.setChecked(true);
                    btn_pause.callOnClick();
                }
            }
        }
    }

    @Override
    public void permissionRationale(int action) {
    }

    @Override
    public void permissionCustomRationale(int action) {
    }

    @Override
    public void pageIntent(int action, Intent intent) {
    }

    //提示开启GPS
    protected void showdialog() {
        // Built once with both button handlers, then only shown again on later calls.
        if (hint_dialog == null) {
            hint_dialog = new GpsDialog(this, R.layout.mps_sport_gps_hint_dialog,300f, 300f);
            hint_dialog.findViewById(R.id.bt_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hint_dialog.dismiss();
                    // Leaves the app for the system location settings after closing the dialog.
                    SportUtils.gotoSetGPS(mContext);
                }
            });
            hint_dialog.findViewById(R.id.bt_dis).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hint_dialog.dismiss();
                    MToast.showToast("请开启GPS定位功能");
                }
            });
        }
        hint_dialog.show();
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SportRecordAct.this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。\\n\\n请点击\\\"设置\\\"-\\\"权限\\\"-打开所需权限。");

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining closes this screen, since tracking cannot run without the
                        // location permission.
                        finish();
                    }
                });

        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                });
        // Neither back nor an outside tap can close the dialog, so the user has to pick one of its
        // two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Null whenever no lock is held; releaseWakeLock sets it back to null so the next pause
     * creates a fresh lock.
     */
    PowerManager.WakeLock mWakeLock;

    /**
     * 获得唤醒锁,保持CPU运行
     */
    public void acquireWakeLock() {
        // Does nothing while a lock is already held, so repeated onPause calls do not stack locks.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());
            if (mWakeLock != null) {
                mWakeLock.acquire();
                // With reference counting off, a single release() frees the lock no matter how it
                // was acquired.
                mWakeLock.setReferenceCounted(false);
            }
        }
    }

    /**
     * 释放锁
     */
    public void releaseWakeLock() {
        // Calling this when no lock is held does nothing, so onResume and onDestroy can both call
        // it without harm.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
