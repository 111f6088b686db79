/*
 * Drives a live workout-tracking screen: it starts location tracking on a map, shows time,
 * calories, distance and speed as the presenter delivers SportData, and plays spoken cues. Start,
 * pause, continue and end are not applied here directly; onClick turns button presses into
 * broadcasts of a LocationEnum under Common.ACTION_BTN_STATE, and GPS being switched off forces
 * the pause path through the same click handler. Ending opens a bottom dialog, and whether the
 * record is handed to SportSave depends on elapsed time and network state. A photo taken
 * mid-session is recompressed and uploaded on a worker thread, and its URL comes back through
 * handleMessages. A partial wake lock is held only while the activity is paused.
 */
package cn.priravex.sport.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;

import cn.priravex.R;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseview.MToast;
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import com.brarania.jetpack.net.CommonCookieUtil;
import cn.priravex.oss.UploadRequest;
import cn.priravex.sport.Common;
import cn.priravex.sport.bean.SportData;
import cn.priravex.sport.bean.SportWayDetail;
import cn.priravex.sport.map.GaodeLocation;
import cn.priravex.sport.map.LocatonTool;
import cn.priravex.sport.map.eume.LocationEnum;
import cn.priravex.sport.mvp.BaseMvpActivity;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.sportrecord.SportRecordModel;
import cn.priravex.sport.mvp.sportrecord.SportRecordPresent;
import cn.priravex.sport.service.location.LocationService;
import cn.priravex.sport.service.receiver.PowerReceiver;
import cn.priravex.sport.utils.SportUtils;
import cn.priravex.sport.utils.TUtils;
import cn.priravex.utils.CommonBitmapUtil;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonNetUtil;

import com.amap.api.maps.MapView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implements MvpInteface.View so the presenter can deliver results to onDataBack, and acts as the
 * click listener for both toggles, the photo icon and both buttons of the end dialog.
 */
public class SportRecordAct extends BaseMvpActivity<SportRecordPresent, SportRecordModel> implements MvpInteface.View, View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private ToggleButton btn_start;
    private ToggleButton btn_pause;
    private TextView tv_kcal;
    private TextView tv_time;
    private TextView tv_speed;
    private TextView tv_distance;
    private MapView mapView;
    private ImageView iv_take_photo;
    private SharedPreferencesUtil cache;
    /**
     * Request code for the camera screen; onActivityResult handles results only when they carry
     * this code.
     */
    private int mRequestPhotoCode = 1000;
    /**
     * Threshold compared with sportData.getSportTime(), in the same units that onDataBack divides
     * by 60 to get minutes; a shorter session cannot be saved.
     */
    private long minSportTime = 60;
    /**
     * Set when the end dialog opens; it is true only when the session is long enough and the
     * network is up, and the finish button reads it to decide whether SportSave is opened.
     */
    private boolean isSave = false;
    /**
     * Only END lets the back key leave the screen; it becomes END when the end dialog opens and
     * returns to CONTINUE on cancel.
     */
    private LocationEnum sportState = LocationEnum.START;
    private Dialog dialog;
    private TextView tv_hint;
    private Button btn_cancle;
    private Button btn_finish;
    private LocatonTool locatonTool;
    private String IMAGE_FILE_NAME = "sport_photo";
    /**
     * Upload result as delivered to handleMessages; it stays null until an upload reports, and it
     * may hold the failure value.
     */
    private String uploadImageUrl;
    private final int MSG_UPLOAD_SOPRT_IMAGE = 1002;
    /**
     * Local path of the last photo returned by the camera, recorded even when that path is empty.
     */
    private String photoFile;
    private SportData sportData;
    private boolean currentGPSState = false;
    private GpsStatusReceiver gpsStatusReceiver;
    private PowerReceiver powerReceiver = null;
    private boolean isRegisterPower = false;
    PowerManager.WakeLock mWakeLock;
    private PowerManager.WakeLock wakeLock = null;
    private PowerManager powerManager = null;
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    @Override
    public void handleMessages(Message msg) {
        super.handleMessages(msg);
        switch (msg.what) {
            // The upload thread reports here through the handler; an empty result or the literal
            // "unsuccessful" only shows a toast, and the value is still stored and later passed to
            // SportSave.
            case MSG_UPLOAD_SOPRT_IMAGE:
                uploadImageUrl = (String) msg.obj;
                if(TextUtils.isEmpty(uploadImageUrl) || uploadImageUrl.equals("unsuccessful")){
                    MToast.showToast("图片上传失败");
                }
                break;
            default:
                break;
        }

    }

    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.location.PROVIDERS_CHANGED")) {
                currentGPSState = getGPSState(context);
                if (!currentGPSState) {
                    // Checking the pause toggle and then invoking its click handler reuses
                    // onClick's pause branch, which plays the pause cue and broadcasts PAUST as if
                    // the user had tapped pause.
                    btn_pause.setChecked(true);
                    btn_pause.callOnClick();
                }
            }
        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.sport_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is assigned in initView, which must have run before this line; the map needs
        // this call before it is used.
        mapView.onCreate(savedInstanceState);
        initMyData();
    }

    private void initMyData() {
        // The result comes back through onDataBack under the same tag.
        mPresenter.getData(this, Common.DATA_RECORD);
        GaodeLocation gaodeLocation = new GaodeLocation(this, mapView);
        locatonTool = new LocatonTool(gaodeLocation);
        locatonTool.startLocation(true);
        //一打开就开始运动
        btn_start.setChecked(true);
        // callOnClick runs onClick's btn_start branch with the toggle checked, so START is
        // broadcast only if GPS is on; otherwise the GPS dialog is shown.
        btn_start.callOnClick();
    }

    @Override
    public void initData() {

    }

    private MediaPlayer player = new MediaPlayer();

    // 通过handler在主线程里播放
    private void playMusic(final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The single shared player is reset before each clip, so a new cue cuts off
                    // any cue still playing.
                    player.reset();
                    AssetFileDescriptor fileDescriptor = getAssets().openFd(path);
                    player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    // The descriptor can be closed once setDataSource has taken it; prepare runs
                    // synchronously, and a missing asset ends in the IOException branch with no
                    // sound.
                    fileDescriptor.close();
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Indexed by playMusic(int): 0 is the continue cue, 1 the pause cue and 2 the end cue.
     */
    private String[] musicFileName = {"sportmusic/sportcontinue.mp3", "sportmusic/sportpause.mp3", "sportmusic/sportend.mp3"};

    private void playMusic(final int index) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A negative index plays nothing.
                    if (index < 0) {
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
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("运动追踪");
        this.titleBarView.removeLeftActionAt(0);
        mapView = (MapView) getViewById(R.id.map);
        tv_kcal = (TextView) getViewById(R.id.tv_kcal);
        tv_time = (TextView) getViewById(R.id.tv_time);
        tv_speed = (TextView) getViewById(R.id.tv_speed);
        tv_distance = (TextView) getViewById(R.id.tv_distance);
        btn_start = (ToggleButton) getViewById(R.id.btn_start);
        btn_pause = (ToggleButton) getViewById(R.id.btn_pause);
        iv_take_photo = (ImageView) getViewById(R.id.iv_take_photo);
        btn_start.setOnClickListener(this);
        btn_pause.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        // Cache of the selected sport type; onDataBack reads the sport-way bean from here first.
        cache = sp.getSharedPreferencesUtil(context, Common.SP_SPORT_WAY);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Registers the GPS-provider receiver; onDestroy unregisters it.
        ready(context);
    }

    @Override
    public void onDataBack(String TAG, Object data) {
        // Each presenter update under this tag refreshes the whole panel.
        if (TAG == Common.DATA_RECORD) {
            this.sportData = (SportData) data;
            sportData.setNeedGps(true);
            // The cached sport type takes precedence over the one passed in the launching intent
            // under "SportWayData"; GetDataToSp is called twice, once to test and once to read.
            if (SportUtils.GetDataToSp(cache) != null) {
                sportWayBean = SportUtils.GetDataToSp(cache);
            } else {
                sportWayBean = getIntent().getParcelableExtra("SportWayData");
            }
            if (sportData != null) {
                String time = TUtils.formatDate(sportData.getSportTime(), TUtils.format);
                // 运动时间每满一分钟，播放对应分钟数的语音
                if (sportData.getSportTime() % 60 == 0) {
                    // For example, a sport time of 120 builds sportmusic/sport2.mp3; a time of 0
                    // also matches and builds sport0.mp3.
                    playMusic("sportmusic/sport" + sportData.getSportTime() / 60 + ".mp3");
                }
                tv_time.setText(time);
                if (sportWayBean != null) {
                    // 根据运动时长计算热量
                    float kcal = SportUtils.getKcal(sportWayBean.getMei_degreasing(), um.getWeight(), sportData.getSportTime() / 60);
                    // Calories come from the sport type's value, the user's weight and the time
                    // divided by 60. The value is stored on sportData so SportSave receives it,
                    // and the display drops the fraction, so 12.8 shows as 12.
                    sportData.setKcal(kcal);
                    int ikcal = (int) kcal;
                    tv_kcal.setText("" + ikcal);
                }
                // Distance and average speed are shown with one decimal place.
                tv_distance.setText(String.format("%.1f", sportData.getDistance()));
                tv_speed.setText(String.format("%.1f", sportData.getAvSpeed()));
            }
        }
    }

    @Override
    public void onDataError(String TAG, String errMsg) {

    }

    /**
     * Hands everything SportSave needs over as extras; uploadImageUrl may still be null if the
     * upload thread has not reported yet.
     */
    private void jumpSportSave(SportWayDetail sportWayItem, String photoUrl, String photoFile) {
        Intent intent = new Intent(this, SportSave.class);
        intent.putExtra("SportWayData", sportWayItem);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("photoFile", photoFile);
        intent.putExtra(Common.DATA_RECORD, sportData);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        statistisTag = "运动追踪（gps）页面";
        super.onResume();
        CommonLog.e("devlog", "onResume");
        mapView.onResume();
        checkGps();
        // Returning to the foreground drops the wake lock taken in onPause.
        releaseWakeLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonLog.e("devlog", "onPause");
        mapView.onPause();
        // A partial wake lock taken while the activity is in the background keeps the CPU running,
        // so tracking can continue with the screen off.
        acquireWakeLock();
    }

    private void checkGps() {
    }

    @Override
    protected void onDestroy() {
        // The wake lock and player are released first. Stopping LocationService and unregistering
        // the receiver sit in a try that swallows any Throwable, so teardown goes on if either
        // step fails.
        releaseWakeLock();
        player.release();
        super.onDestroy();
        mapView.onDestroy();
        mPresenter.onDestory();
        locatonTool.onDestroy();
        try {
            stopService(new Intent(SportRecordAct.this, LocationService.class));
            if (gpsStatusReceiver != null) {
                this.unregisterReceiver(gpsStatusReceiver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    //发送广播消息
    public void sendMsg(String action, Parcelable mParcelableButton) {
        Intent intent = new Intent();
        intent.setAction(action);
        // The action string is also the extra key, so a receiver reads the LocationEnum under the
        // same name it filtered on.
        intent.putExtra(action, mParcelableButton);
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // Back is refused until the end dialog has been opened and sportState has been set to END.
        if (sportState != LocationEnum.END) {
            MToast.showToast("请结束运动");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than 0, which is RESULT_CANCELED, is handled.
        if (resultCode != 0) {
            if (requestCode == mRequestPhotoCode && data != null) {
                final String pathSavePhoto = data.getStringExtra("pathSavePhoto");
                photoFile = pathSavePhoto;
                if (TextUtils.isEmpty(pathSavePhoto)) {
                    MToast.showToast("上传图片失败");
                    return;
                }
                // Decoding, compressing and uploading run on a plain thread, off the main thread;
                // the result returns through sendHandlerMessage.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String strPath;
                        try {
                            Bitmap bitmap;
                            bitmap = CommonBitmapUtil.getBitmapByPath(pathSavePhoto);
                            // The photo is re-encoded as JPEG at quality 80 into a fixed file in
                            // external storage, replacing any previous one.
                            strPath = Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME;
                            File file = new File(strPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            FileOutputStream out;
                            out = new FileOutputStream(file);

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            try {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                                out.write(baos.toByteArray());
                            } finally {
                                out.close();
                            }

                        } catch (Exception e) {
                            // If decoding or writing fails, or memory runs out, the original photo
                            // path is uploaded instead.
                            strPath = pathSavePhoto;
                        } catch (OutOfMemoryError e) {
                            strPath = pathSavePhoto;
                            System.gc();
                        }

                        UploadRequest request = new UploadRequest(context, CommonCookieUtil.makeHeader(0L),
                                AppConfig.UPLOAD_BUKET, AppConfig.UPLOAD_URL_PATH, AppConfig.GET_OSS_UPLOAD_INFO);
                        // The returned string is what handleMessages stores as uploadImageUrl.
                        String result = request.putObjectFromLocalFile(strPath);
                        CommonLog.d(TAG, "dev==>result" + result);
                        sendHandlerMessage(MSG_UPLOAD_SOPRT_IMAGE, 0, 0, result);
                    }
                }).start();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_start) {
            // Checked means the user is starting, and START is broadcast only when GPS is on.
            if (btn_start.isChecked()) {
                if (!SportUtils.isOPen(context)) {
                    showdialog();
                } else {
                    CommonLog.e(TAG, "发送开始广播");
                    sendMsg(Common.ACTION_BTN_STATE, LocationEnum.START);
                }
            } else {
                // Unchecking means stop: tracking is paused first, and the toggle is set back to
                // checked so it still shows started if the user cancels.
                sendMsg(Common.ACTION_BTN_STATE, LocationEnum.PAUST);
                btn_start.setChecked(true);
                // Saving needs sportData and at least minSportTime. A time of 75 gives 75 - 60 =
                // 15 and reaches the network check, while 45 gives -15 and shows the too-short
                // message; a null sportData also lands there.
                if (sportData != null && sportData.getSportTime() - minSportTime >= 0) {
                    if (CommonNetUtil.checkNetStatus(context)) {
                        // finishDialog must run before tv_hint and btn_finish are touched, because
                        // it looks them up from the dialog's freshly set content.
                        finishDialog();
                        isSave = true;
                        sportState = LocationEnum.END;
                        tv_hint.setVisibility(View.GONE);
                        btn_finish.setText("结束并保存");

                    } else {
                        finishDialog();
                        sportState = LocationEnum.END;
                        isSave = false;
                        tv_hint.setText("当前网络不给力，数据无法保存，确认结束吗？");
                        tv_hint.setVisibility(View.VISIBLE);
                        btn_finish.setText("结束");
                    }
                } else {
                    finishDialog();
                    sportState = LocationEnum.END;
                    isSave = false;
                    tv_hint.setText("本次运动时间太短，无法保存，确定要结束吗？");
                    tv_hint.setVisibility(View.VISIBLE);
                    btn_finish.setText("结束");
                }
            }
        } else if (id == R.id.btn_pause) {
            // A checked pause toggle plays the pause cue and broadcasts PAUST.
            if (btn_pause.isChecked()) {
                playMusic(1);
                sendMsg(Common.ACTION_BTN_STATE, LocationEnum.PAUST);
            } else {
                // Resuming with GPS off shows the GPS dialog and re-checks the toggle, so the
                // screen stays paused.
                if (!SportUtils.isOPen(context)) {
                    showdialog();
                    btn_pause.setChecked(true);
                } else {
                    playMusic(0);
                    sendMsg(Common.ACTION_BTN_STATE, LocationEnum.CONTINUE);
                }
            }
        } else if (id == R.id.iv_take_photo) {
            ModuleJumpUtil_New.jumpToCustomCameraActivity(SportRecordAct.this, mRequestPhotoCode);
        } else if (id == R.id.btn_finish) {
            // Both branches broadcast END and close the screen; only a savable session opens
            // SportSave first.
            if (isSave) {
                sendMsg(Common.ACTION_BTN_STATE, LocationEnum.END);
                dialog.dismiss();
                jumpSportSave(sportWayBean, uploadImageUrl, photoFile);
                playMusic(2);
                finish();
            } else {
                sendMsg(Common.ACTION_BTN_STATE, LocationEnum.END);
                dialog.dismiss();
                playMusic(2);
                finish();
            }
        } else if (id == R.id.btn_cancle) {
            // Cancel resumes tracking and takes sportState off END, so back is blocked again; the
            // pause toggle is left as it was.
            sportState = LocationEnum.CONTINUE;
            sendMsg(Common.ACTION_BTN_STATE, LocationEnum.CONTINUE);
            dialog.dismiss();
        }
    }

    /**
     * Builds the dialog once and reuses it; the content view is set again on every call, so the
     * buttons and hint are looked up and given listeners each time.
     */
    public void finishDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.sport_dialog_c);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(keylistener);
        }
        // show runs before the window is adjusted; then the window is stretched to full width and
        // anchored at the bottom with no decor padding.
        dialog.show();
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(R.layout.sport_dialog);// 设置布局
        btn_finish = (Button) dialog.findViewById(R.id.btn_finish);
        btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
        tv_hint = (TextView) dialog.findViewById(R.id.tv_hint);
        btn_finish.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
    }

    /**
     * Swallows the first back-key event, so the back key cannot dismiss the end dialog; other keys
     * get default handling.
     */
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    private boolean getGPSState(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        // True when the GPS provider is enabled in system settings.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void ready(Context context) {
        gpsStatusReceiver = new GpsStatusReceiver();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.location.PROVIDERS_CHANGED");
        // Listens for location-provider changes, which drive GpsStatusReceiver.
        context.registerReceiver(gpsStatusReceiver, intentfilter);
    }

    protected void showdialog() {
        // The positive button opens GPS settings through SportUtils; cancel only repeats the
        // request as a toast.
        CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(this, "提示", "请开启GPS定位功能", null);
        builder
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SportUtils.gotoSetGPS(context);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MToast.showToast("请开启GPS定位功能");
            }
        }).create().show();
    }

    /**
     * The dialog cannot be cancelled: cancel closes the activity, and settings opens this app's
     * details page.
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SportRecordAct.this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。\\n\\n请点击\\\"设置\\\"-\\\"权限\\\"-打开所需权限。");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
    /**
     * 申请电源锁
     **/
    public void acquireWakeLock() {
        // A lock is created only when none exists, so repeated pauses do not stack;
        // releaseWakeLock nulls the field so the next pause builds a fresh one.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
            if (mWakeLock != null) {
                mWakeLock.acquire();
                // The lock is not reference counted, so the single release in releaseWakeLock
                // frees it.
                mWakeLock.setReferenceCounted(false);
            }
        }
    }

    /**
     * 释放电源锁
     **/
    public void releaseWakeLock() {
        // Does nothing when no lock is held.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
