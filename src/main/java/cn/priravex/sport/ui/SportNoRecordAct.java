/*
 * Runs a workout session without GPS. The session starts as soon as the view is built.
 * Elapsed-time data from the presenter updates the time and calorie labels and plays per-minute
 * voice clips. Start, pause, continue and end states are broadcast to other components. Turning
 * off the start toggle opens a bottom dialog whose finish button either passes the session data,
 * the sport-way item and the photo values to SportSave, or just ends the session. A camera photo
 * is re-encoded and uploaded on a background thread, and the result returns through the handler.
 */
package cn.priravex.sport.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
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

import cn.priravex.R;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseview.MToast;
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import com.brarania.jetpack.net.CommonCookieUtil;
import cn.priravex.oss.UploadRequest;
import cn.priravex.sport.Common;
import cn.priravex.sport.bean.SportData;
import cn.priravex.sport.bean.SportWayDetail;
import cn.priravex.sport.map.NoLocationState;
import cn.priravex.sport.map.eume.LocationEnum;
import cn.priravex.sport.mvp.BaseMvpActivity;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.sportnorecord.SportNoRecordModel;
import cn.priravex.sport.mvp.sportnorecord.SportNoRecordPresent;
import cn.priravex.sport.service.location.LocationService;
import cn.priravex.sport.service.receiver.PowerReceiver;
import cn.priravex.sport.utils.SportUtils;
import cn.priravex.sport.utils.TUtils;
import cn.priravex.utils.CommonBitmapUtil;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonNetUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述：非gps模式
 */
public class SportNoRecordAct extends BaseMvpActivity<SportNoRecordPresent, SportNoRecordModel> implements MvpInteface.View, View.OnClickListener {

    private ToggleButton btn_pause, btn_start;

    private SportData sportData;//运动传输数据

    private Button btn_finish, btn_cancle;
    private Dialog dialog; //背景dialog
    private TextView tv_kcal, tv_time;

    private ImageView iv_take_photo;

    private TextView tv_hint;

    /**
     * Request code handed to the camera screen and matched again in onActivityResult.
     */
    private int mRequestPhotoCode = 1000;
    private SharedPreferencesUtil cache;

    /**
     * Set only by the stop-dialog branches; it is true only when the session reached minSportTime
     * and the network check passed, and the finish button uses it to decide whether SportSave
     * opens.
     */
    private boolean isSave = false;

    /**
     * Compared with getSportTime() in onClick: at 59 s, 59 - 60 < 0, so the short-session branch
     * runs, while 60 s or more qualifies for saving.
     */
    private long minSportTime = 1 * 60; //运动时长（秒）低于此值时结束不保存

    /**
     * onBackPressed lets the user leave only once this is END.
     */
    private LocationEnum sportState = LocationEnum.START;//运动状态

    private NoLocationState state;


    /**
     * Single file under the external storage root; each new photo replaces it before upload.
     */
    private String IMAGE_FILE_NAME = "sport_photo";

    /**
     * Holds whatever string the upload returned, including the failure marker, and is passed to
     * SportSave as photoUrl; it stays null until an upload has finished.
     */
    private String uploadImageUrl;

    private final int MSG_UPLOAD_SOPRT_IMAGE = 1003;

    private String photoFile;


    @Override
    public void handleMessages(Message msg) {
        super.handleMessages(msg);
        // Only the upload-result code is handled here; super.handleMessages sees every message
        // first.
        switch (msg.what) {

            case MSG_UPLOAD_SOPRT_IMAGE: {
                uploadImageUrl = (String) msg.obj;
                // An empty result or the literal "unsuccessful" counts as a failure, but the value
                // is still kept in uploadImageUrl.
                if (TextUtils.isEmpty(uploadImageUrl) || uploadImageUrl.equals("unsuccessful")) {
                    MToast.showToast("图片上传失败");
                }
            }

        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.sport_no_record;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.parseColor("#9880e6"));
        setHeaderTitleName("运动追踪", getResources().getColor(R.color.white));
        titleBarView.removeLeftActionAt(0);
        titleBarView.setBackgroundColor(getResources().getColor(R.color.c9880e6));
        titleBarView.setDividerHeight(0);

        tv_kcal = getViewById(R.id.tv_kcal);
        tv_time = getViewById(R.id.tv_time);

        btn_start = getViewById(R.id.btn_start);
        btn_pause = getViewById(R.id.btn_pause);

        iv_take_photo = getViewById(R.id.iv_take_photo);


        state = new NoLocationState(this);
        btn_start.setOnClickListener(this);
        btn_pause.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);

        // Checking the toggle and firing its click runs the START branch of onClick, so the
        // session begins and START is broadcast right after the view is built.
        btn_start.setChecked(true);
        btn_start.callOnClick();

        //缓存，
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        // Read in onDataBack to load the stored sport-way item.
        cache = sp.getSharedPreferencesUtil(context, Common.SP_SPORT_WAY);

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
    }

    /**
     * Plays an asset clip by path on the handler's thread; reset() first lets the one shared
     * player be reused, and a missing asset only prints a stack trace.
     */
    private void playMusic(final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    player.reset();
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

    /**
     * Plays one of the fixed clips: 0 is continue, 1 is pause, 2 is end; a negative index does
     * nothing and valid indexes run from 0 to 2.
     */
    private void playMusic(final int index) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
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

    private MediaPlayer player = new MediaPlayer();

    private String[] musicFileName = new String[]{"sportmusic/sportcontinue.mp3", "sportmusic/sportpause.mp3", "sportmusic/sportend.mp3"};

    @Override
    public void initData() {
        // Results arrive in onDataBack under the tag DATA_RECORD.
        mPresenter.getData(this, Common.DATA_RECORD);
    }

    @Override
    public void onDataBack(String tag, Object data) {
        if (tag == Common.DATA_RECORD) {
            sportData = (SportData) data;
            // Marks the record as non-GPS before it is passed on to SportSave.
            sportData.setNeedGps(false);

            // A stored item from the cache takes priority over the "SportWayData" intent extra.
            if (SportUtils.GetDataToSp(cache) != null) {
                sportWayBean = SportUtils.GetDataToSp(cache);
            } else {
                sportWayBean = getIntent().getParcelableExtra("SportWayData");
            }
            if (sportData != null) {
                // A clip named after the whole minute plays when the elapsed seconds are an exact
                // multiple of 60; at 180 s it loads sportmusic/sport3.mp3.
                if ((sportData.getSportTime()) % 60 == 0) {
                    playMusic("sportmusic/sport" + sportData.getSportTime() / 60 + ".mp3");
                }
                String time = TUtils.formatDate(sportData.getSportTime(), TUtils.format);
                tv_time.setText(time);
                if (sportWayBean != null) {
                    // Minutes come from integer division, so 150 s counts as 2; the result is
                    // truncated to int and stored on sportData for the save screen.
                    int kcal = (int) SportUtils.getKcal(sportWayBean.getMei_degreasing(), um.getWeight(), sportData.getSportTime() / 60);
                    tv_kcal.setText("" + kcal);
                    sportData.setKcal(kcal);
                }
            }
        }

    }

    @Override
    public void onDataError(String tag, String data) {

    }

    private void jumpSportSave(SportWayDetail sportWayItem, String photoUrl, String photoFile) {
        Intent intent = new Intent(SportNoRecordAct.this, SportSave.class);
        intent.putExtra("SportWayData", sportWayItem);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("photoFile", photoFile);
        intent.putExtra(Common.DATA_RECORD, sportData);
        startActivity(intent);
    }

    /**
     * The action string is also used as the extra key, so receivers read the state under the same
     * name.
     */
    public void sendMsg(String action, Parcelable state) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(action, state);
        sendBroadcast(intent);
    }


    @Override
    public void onBackPressed() {
        if (sportState != LocationEnum.END) {
            MToast.showToast("请结束运动");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        statistisTag = "运动追踪（非gps）页面";
        super.onResume();
        // The lock is released on resume and acquired on pause, so it is held only while the page
        // is not in the foreground.
        releaseWakeLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        acquireWakeLock();
    }

    @Override
    protected void onDestroy() {
        releaseWakeLock();
        player.release();
        super.onDestroy();

        // Presenter, state and LocationService teardown run after super.onDestroy, and any
        // exception is ignored so destruction still completes.
        try {
            mPresenter.onDestory();
            state.onDestory();
            stopService(new Intent(this, LocationService.class));
        } catch (Exception e) {

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 0 is Activity.RESULT_CANCELED, so any other result for the camera
        // request is processed.
        if (resultCode != 0 && requestCode == mRequestPhotoCode) {
            if (data != null) {
                String pathSavePhoto = data.getStringExtra("pathSavePhoto");
                // The path is stored even when empty and later passed to SportSave as photoFile.
                photoFile = pathSavePhoto;
                if (TextUtils.isEmpty(pathSavePhoto)) {
                    MToast.showToast("上传图片失败");
                    return;
                }
                // Decoding, re-encoding and uploading run off the main thread; the result comes
                // back as MSG_UPLOAD_SOPRT_IMAGE to handleMessages.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String strPath = "";
                        try {
                            Bitmap photo = CommonBitmapUtil.getBitmapByPath(pathSavePhoto);
                            // The photo is re-encoded as JPEG at quality 80 into the fixed file,
                            // and any older copy is deleted first.
                            strPath = Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME;
                            File file = new File(strPath);
                            if (file.exists()) {
                                // 如果目标文件已经存在，则删除。
                                file.delete();
                            }
                            FileOutputStream outputStream = null;
                            outputStream = new FileOutputStream(file);
                            try {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                photo.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                                outputStream.write(baos.toByteArray());
                            } finally {
                                outputStream.close();
                            }
                        } catch (Exception e) {
                            strPath = pathSavePhoto;
                        } catch (OutOfMemoryError e) {
                            strPath = pathSavePhoto;
                            System.gc();
                        }

                        UploadRequest uploadRequest = new UploadRequest(context, CommonCookieUtil.makeHeader(0),
                                AppConfig.UPLOAD_BUKET,
                                AppConfig.UPLOAD_URL_PATH,
                                AppConfig.GET_OSS_UPLOAD_INFO);

                        String result = uploadRequest.putObjectFromLocalFile(strPath);
                        CommonLog.d(TAG, "dev==>result" + result);

                        sendHandlerMessage(MSG_UPLOAD_SOPRT_IMAGE, 0, 0, result);


                    }
                }).start();


            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go) { //去选择

        } else if (id == R.id.btn_start) {
            // isChecked already holds the toggled value, so false here means the user tapped to
            // stop.
            if (btn_start.isChecked()) {//开始运动
                sportState = LocationEnum.START;
                sendMsg(Common.ACTION_BTN_STATE, LocationEnum.START);
            } else {  //暂停运动
                // Pause is broadcast and the toggle is re-checked, so the session is held while
                // the dialog is open; cancel then sends CONTINUE and finish sends END.
                sendMsg(Common.ACTION_BTN_STATE, LocationEnum.PAUST);
                btn_start.setChecked(true);
                // A null sportData, meaning no data has arrived yet, is treated like a short
                // session.
                if (sportData != null && (sportData.getSportTime() - minSportTime) >= 0) {
                    if (CommonNetUtil.checkNetStatus(context)) {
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
                    // For a short session the hint shows the layout's own text, because
                    // finishDialog re-inflates the dialog content on every call; nothing is saved.
                    finishDialog();
                    isSave = false;
                    tv_hint.setVisibility(View.VISIBLE);
                    sportState = LocationEnum.END;
                    btn_finish.setText("结束");

                }

            }

        } else if (id == R.id.btn_pause) {
            // A checked pause button means paused and plays clip 1; unchecking plays clip 0 and
            // broadcasts CONTINUE.
            if (btn_pause.isChecked()) {  //暂停
                playMusic(1);
                sendMsg(Common.ACTION_BTN_STATE, LocationEnum.PAUST);
            } else {   //继续
                playMusic(0);
                sendMsg(Common.ACTION_BTN_STATE, LocationEnum.CONTINUE);
            }

        } else if (id == R.id.iv_take_photo) {
            ModuleJumpUtil_New.jumpToCustomCameraActivity(this, mRequestPhotoCode);

        } else if (id == R.id.btn_finish) { //结束运动
            // Both branches broadcast END, close the dialog, play the end clip and finish. Only
            // the saving branch opens SportSave, with uploadImageUrl as set by the last finished
            // upload.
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
            // Returning to CONTINUE blocks the back button again until the session ends.
            sportState = LocationEnum.CONTINUE;
            sendMsg(Common.ACTION_BTN_STATE, LocationEnum.CONTINUE);
            dialog.dismiss();//继续

        }
    }

    /**
     * The dialog is created once and reused, but its content view is set and its views looked up
     * on every call. This makes btn_finish, btn_cancle and tv_hint point at the fresh views, so
     * callers must call this before touching them.
     */
    public void finishDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.sport_dialog_c);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(keylistener);
        }
        dialog.show();

        // Makes the window full width and bottom-aligned, with no decor padding.
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(R.layout.sport_dialog);
        btn_finish = dialog.findViewById(R.id.btn_finish);
        btn_cancle = dialog.findViewById(R.id.btn_cancle);
        tv_hint = dialog.findViewById(R.id.tv_hint);
        btn_finish.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);

    }

    /**
     * Consumes back-key events with a repeat count of 0, so the back key cannot close the dialog
     * and the user must pick finish or cancel.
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

    PowerManager.WakeLock mWakeLock;// 锁屏时选用
    private PowerReceiver powerReceiver = null;
    private boolean isRegisterPower;
    private PowerManager.WakeLock wakeLock = null;
    private PowerManager powerManager = null;

    /**
     * Creates and acquires a partial wake lock, which keeps the CPU running while the screen may
     * turn off, only when none is stored. setReferenceCounted(false) means one release frees it.
     */
    public void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    this.getClass().getCanonicalName());
            if (mWakeLock != null) {
                mWakeLock.acquire();
                mWakeLock.setReferenceCounted(false);
            }
        }
    }

    public void releaseWakeLock() {
        // Clearing the field after release lets the next pause create a new lock.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }


}
