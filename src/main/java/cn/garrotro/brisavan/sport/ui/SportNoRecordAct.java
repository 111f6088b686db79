/*
 * Runs a timed workout screen with GPS marked as not needed. The presenter delivers SportData into
 * onDataBack, which refreshes the elapsed time and calories and plays a voice clip each whole
 * minute. The buttons broadcast START, PAUST, CONTINUE and END under Common.ACTION_BTN_STATE. A
 * single reusable finish dialog decides, from duration and network, whether confirming opens
 * SportSave. A photo from CustomCameraActivity is recompressed and uploaded on a worker thread,
 * and the returned URL is later passed to SportSave. Every clip plays through handler on one
 * shared MediaPlayer, and a partial wake lock is held while the activity is paused.
 */
package cn.garrotro.brisavan.sport.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.bean.SportData;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesManager;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesUtil;
import cn.garrotro.brisavan.sport.map.NoLocationState;
import cn.garrotro.brisavan.sport.map.eume.LocationEnum;
import cn.garrotro.brisavan.sport.mvp.BaseMvpActivity;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.garrotro.brisavan.sport.mvp.sportnorecord.SportNoRecordModel;
import cn.garrotro.brisavan.sport.mvp.sportnorecord.SportNoRecordPresent;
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

import com.brisavan.util.Standardization;
import com.brisavan.basewebview.utils.MiaoUtil;
import com.miaopuls1.util.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SportNoRecordAct extends BaseMvpActivity<SportNoRecordPresent, SportNoRecordModel>  implements MvpInteface.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Latest record from the presenter. It is null until the first onDataBack, and the finish
     * check treats null as too short to save.
     */
    private SportData sportData;
    private TextView tv_kcal;
    private TextView tv_time;
    /**
     * Request code for CustomCameraActivity; onActivityResult handles only results carrying this
     * code.
     */
    private int mRequestPhotoCode = 1000;
    private ToggleButton btn_start;
    private ToggleButton btn_pause;
    private ButtonCircleView btn_suspend;
    private SharedPreferencesUtil cache;
    private SportDialog finishDialog;
    private Button btn_finish;
    private Button btn_cancle;
    private NoLocationState state;
    /**
     * Set by the finish-dialog branches of onClick. When true, confirming opens SportSave before
     * finishing.
     */
    private boolean isSave = false;
    /**
     * Minimum elapsed seconds for a record to be saved. For example, a record of 59 gives 59 - 60
     * < 0 and is discarded.
     */
    private long minSportTime = 60L;
    /**
     * Raw camera path, also forwarded to SportSave as the photoFile extra.
     */
    private String photoFile;
    /**
     * START while running and END once the finish dialog has been shown. Back and the title back
     * button are refused until END, and Cancel in the dialog sets it back to START.
     */
    private LocationEnum sportState = LocationEnum.START;
    /**
     * The recompressed photo is written under this name in external storage, replacing the
     * previous copy.
     */
    private String IMAGE_FILE_NAME = "mps_sport_photo.png";
    /**
     * One player serves every clip. Each play resets it first, so a new clip cuts off one that is
     * still playing.
     */
    private MediaPlayer player = new MediaPlayer();
    /**
     * Indexed by playMusic(int): 0 after btn_pause, 1 after btn_suspend and 2 when the end is
     * confirmed.
     */
    private String[] musicFileName = {"sportmusic/sportcontinue.mp3", "sportmusic/sportpause.mp3", "sportmusic/sportend.mp3"};
    /**
     * Stays null until the upload callback sets it. Confirming passes SportSave whatever value it
     * holds at that moment.
     */
    private String uploadImageUrl;
    private RelativeLayout title_layout;
    private TextView tv_title;
    private ImageButton btn_left;
    private TextView tv_hint;
    private ImageView iv_take_photo;

    @Override
    public int getContentViewName() {
        return R.layout.mps_sport_no_record;
    }

    @Override
    public void initView() {
         tv_title = (TextView) findViewById(R.id.tv_title);
         btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        this.tv_kcal = (TextView) findViewById(R.id.tv_kcal);
        this.tv_time = (TextView) findViewById(R.id.tv_time);
        // Both counters use the League Gothic font loaded from assets.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/League_Gothic.ttf");
        tv_time.setTypeface(typeFace);
        tv_kcal.setTypeface(typeFace);
        this.btn_start = (ToggleButton) findViewById(R.id.btn_start);
        this.btn_pause = (ToggleButton) findViewById(R.id.btn_pause);
        this.iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        this.state = new NoLocationState(this);
        this.btn_start.setOnClickListener(this);
        this.btn_pause.setOnClickListener(this);
        this.iv_take_photo.setOnClickListener(this);
        // Checking btn_start and firing its click runs the checked branch of onClick, so START is
        // broadcast as soon as the screen opens. That branch does not use cache, which is assigned
        // afterwards.
        this.btn_start.setChecked(true);
        this.btn_start.callOnClick();
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        this.cache = sp.getSharedPreferencesUtil(this.mContext, Common.SP_SPORT_WAY);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        // The title bar is 50 dp high and pushed down by the status bar height, because onResume
        // makes the status bar transparent over the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50));
        params.setMargins(0, MiaoUtil.getStatusBarHeight(this), 0, 0);
        title_layout.setLayoutParams(params);
        btn_suspend = (ButtonCircleView) findViewById(R.id.btn_suspend);
        btn_suspend.setOnClickListener(this);
        // btn_suspend takes the theme colour and the pause label here; onClick later fades it in
        // and out against btn_start and btn_pause.
        btn_suspend.setColor(Standardization.THEME_COLOR);
        btn_suspend.setImgResource(R.drawable.hold_on);
        btn_suspend.setText("暂停");

    }

    @Override
    public void initData() {
        // Requests DATA_RECORD updates from the presenter; they arrive in onDataBack.
        mPresenter.getData(this,Common.DATA_RECORD);
    }


    @Override
    public void onDataBack(String nameSpace, Object o) {
        if(nameSpace == Common.DATA_RECORD){
            sportData = (SportData) o;
            sportData.setNeedGps(false);
            // A SportWayDetail cached in shared preferences takes priority over the one passed in
            // the launching intent.
            if (SportUtils.GetDataToSp(cache) != null) {
                sportWayBean = SportUtils.GetDataToSp(cache);
            } else {
                sportWayBean = (SportWayDetail) getIntent().getParcelableExtra("SportWayData");
            }
            tv_title.setText(""+sportWayBean.getName());

            if (sportData != null) {
                // Plays a spoken prompt on each whole minute. For example, 180 elapsed seconds
                // gives 180 % 60 == 0 and the path sportmusic/sport3.mp3.
                if (sportData.getSportTime() % 60 == 0) {
                    playMusic("sportmusic/sport" + sportData.getSportTime() / 60 + ".mp3");
                }
                String time = TUtils.formatDate(sportData.getSportTime(), TUtils.format);
                tv_time.setText(time);
                if (sportWayBean != null) {
                    // Calories are computed from the way's degreasing value, um.getWeight() and
                    // the elapsed time divided by 60. The result is truncated to an int and stored
                    // on sportData, so SportSave receives it with the record.
                    int kcal = (int) SportUtils.getKcal(sportWayBean.getMei_degreasing(), um.getWeight(), sportData.getSportTime() / 60);
                    this.tv_kcal.setText(kcal+"");
                    sportData.setKcal(kcal);
                }
            }

        }
    }
    @Override
    public void onDataError(String nameSpace, String s) {

    }

    private void playMusic(final String path) {

        // Posting to handler keeps every player call in order on one thread, including the release
        // queued in onDestroy.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    player.reset();
                    AssetFileDescriptor descriptor = getAssets().openFd(path);
                    // openFd returns the asset's slice of the package file, so the player needs
                    // the start offset and length, not just the descriptor.
                    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    descriptor.close();
                    // prepare runs synchronously. An absent or unreadable asset lands in the
                    // IOException branch, and nothing plays.
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void playMusic( final int index) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A negative index plays nothing; onClick passes only 0, 1 and 2.
                    if (index < 0) {
                        return;
                    }
                    player.reset();
                    AssetFileDescriptor descriptor = getAssets().openFd(musicFileName[index]);
                    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    descriptor.close();
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Hands SportSave the way, the uploaded URL, the local photo path and the current record, with
     * Common.DATA_RECORD as the record's extra key.
     */
    private void jumpSportSave(SportWayDetail sportWayItem, String pathSavePhoto, String photoFile) {
        Intent it = new Intent(this, SportSave.class);
        it.putExtra("SportWayData", sportWayItem);
        it.putExtra("photoUrl", pathSavePhoto);
        it.putExtra("photoFile", photoFile);
        it.putExtra(Common.DATA_RECORD, this.sportData);
        startActivity(it);
    }

    /**
     * Puts the parcelable under an extra key equal to the action string, so receivers read it back
     * with that same string.
     */
    public void sendMsg(String action, Parcelable state) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(action, state);
        intent.addFlags(16777216);
        sendBroadcast(intent);
    }

    public void onBackPressed() {
        if (this.sportState != LocationEnum.END) {
            MToast.showToast("请先结束运动");
        } else {
            super.onBackPressed();
        }
    }

    protected void onResume() {
        super.onResume();
        MiaoUtil.transparentStatusBar(this, 0xff43404c);
        MiaoUtil.setDarkMode(this);
        // Returning to the foreground drops the wake lock taken in onPause, so the lock is held
        // only while the screen is not in front.
        releaseWakeLock();
    }

    protected void onPause() {
        super.onPause();
        // A partial wake lock keeps the CPU running while the activity is not in front.
        acquireWakeLock();
    }

    protected void onDestroy() {
        releaseWakeLock();
        // Posted after any pending clip so the end prompt can finish before the player is freed.
        handler.post(new Runnable() {
            @Override
            public void run() {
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
        });
        // Teardown of the presenter, NoLocationState and LocationService is wrapped so that any
        // exception from them is swallowed and destruction continues.
        super.onDestroy();
        try {
            mPresenter.onDestory();
            this.state.onDestory();
            stopService(new Intent(SportNoRecordAct.this, LocationService.class));
        } catch (Exception e) {

        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera does nothing.
        if (resultCode != RESULT_CANCELED && requestCode == this.mRequestPhotoCode && data != null) {
            // photoFile is stored before the emptiness check, so even an empty path replaces the
            // previous value.
            final String pathSavePhoto = data.getStringExtra("pathSavePhoto");
            this.photoFile = pathSavePhoto;
            if (TextUtils.isEmpty(pathSavePhoto)) {
                MToast.showToast("上传图片失败");
                return;
            }
            // Decoding, recompressing and uploading all run on a new thread, off the main thread.
            new Thread(new Runnable() {
                public void run() {
                    String newFileName;
                    try {
                        Bitmap bitmap = BitmapUtil.getBitmapByPath(pathSavePhoto);
                        // Recompression writes a JPEG at quality 80 to a fixed file in external
                        // storage, deleting any earlier copy first.
                        newFileName = Environment.getExternalStorageDirectory() + "/" + SportNoRecordAct.this.IMAGE_FILE_NAME;
                        File file = new File(newFileName);
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                            out.write(os.toByteArray());
                        } finally {
                            out.close();
                        }
                    } catch (Exception e) {
                        Log.e(SportNoRecordAct.this.TAG, e.getMessage());
                        // fall back to uploading the original photo
                        newFileName = pathSavePhoto;
                    } catch (OutOfMemoryError err) {
                        // Running out of memory also falls back to uploading the original photo,
                        // after which a garbage collection is requested.
                        Log.e(SportNoRecordAct.this.TAG, err.getMessage());
                        newFileName = pathSavePhoto;
                        System.gc();
                    }
                    // Whichever path survived, the recompressed copy or the original, is uploaded,
                    // and the response string becomes uploadImageUrl.
                    File photoFile = new File(newFileName);
                    MiaoSportImpl.getInstance().uploadFile(new MiaoSportUploadListener() {
                        @Override
                        public void onUploadResponse(String s) {
                            uploadImageUrl = s;
                            // An empty response or the literal "unsuccessful" counts as a failed
                            // upload, yet uploadImageUrl still keeps that value.
                            if(TextUtils.isEmpty(uploadImageUrl) || uploadImageUrl.equals("unsuccessful")){
                                MToast.showToast("图片上传失败");
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.e(TAG,"onError ===== "+s);
                            MToast.showToast("图片上传失败");
                        }
                    }, newFileName, photoFile);
                }
            }).start();
        }
        // Reached for every result except one with an empty photo path, which returns early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            // Same guard as onBackPressed.
            if (this.sportState != LocationEnum.END) {
                MToast.showToast("请先结束运动");
            } else {
                super.onBackPressed();
            }
        } else if (id == R.id.btn_start) {
            // A checked toggle means running, so only the state and the START broadcast change.
            if (this.btn_start.isChecked()) {
                this.sportState = LocationEnum.START;
                sendMsg(Common.ACTION_BTN_STATE, LocationEnum.START);
                return;
            }
            // Unchecking asks to finish. Tracking is paused, the toggle is re-checked so it keeps
            // its running look, and the dialog opens in one of three modes.
            sendMsg(Common.ACTION_BTN_STATE, LocationEnum.PAUST);
            this.btn_start.setChecked(true);
            // With no record yet or less than minSportTime, nothing is saved and the hint says so.
            // finishDialog must run before tv_hint and btn_finish are used, because it assigns
            // them.
            if (this.sportData == null || this.sportData.getSportTime() - this.minSportTime < 0) {
                finishDialog();
                this.isSave = false;
                this.tv_hint.setText("运动时长小于1分钟将不会保存数据");
                this.tv_hint.setVisibility(View.VISIBLE);
                this.sportState = LocationEnum.END;
                this.btn_finish.setText("确认");
            } else if (NetUtil.chackNetStatus(this.mContext)) {
                finishDialog();
                this.isSave = true;
                this.sportState = LocationEnum.END;
                this.tv_hint.setVisibility(View.GONE);
                this.btn_finish.setText("确认");
            } else {
                // Offline: nothing is saved, and a network warning replaces the duration hint.
                finishDialog();
                this.sportState = LocationEnum.END;
                this.isSave = false;
                this.tv_hint.setText("当前网络不给力，数据无法保存，确认结束吗？");
                this.tv_hint.setVisibility(View.VISIBLE);
                this.btn_finish.setText("确认");
            }
        } else if (id == R.id.btn_pause) {
            // Resume: fades the start and pause pair out and the suspend button in, plays clip 0
            // and broadcasts CONTINUE.
            AnimUtil.setAlphaAnimationOut(this.btn_start);
            AnimUtil.setAlphaAnimationOut(this.btn_pause);
            AnimUtil.setAlphaAnimationIn(this.btn_suspend);
            playMusic(0);
            sendMsg(Common.ACTION_BTN_STATE, LocationEnum.CONTINUE);
        } else if (id == R.id.btn_suspend) {
            // Pause: the reverse swap, clip 1 and a PAUST broadcast.
            AnimUtil.setAlphaAnimationIn(this.btn_start);
            AnimUtil.setAlphaAnimationIn(this.btn_pause);
            AnimUtil.setAlphaAnimationOut(this.btn_suspend);
            playMusic(1);
            sendMsg(Common.ACTION_BTN_STATE, LocationEnum.PAUST);
        } else if (id == R.id.iv_take_photo) {
            // The camera result comes back to onActivityResult with mRequestPhotoCode.
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), CustomCameraActivity.class);
            startActivityForResult(intent, this.mRequestPhotoCode);
        } else if (id == R.id.btn_yes) {
            // Both paths broadcast END, close the dialog, queue the end clip and finish. Only the
            // saving path opens SportSave first.
            if (this.isSave) {
                sendMsg(Common.ACTION_BTN_STATE, LocationEnum.END);
                this.finishDialog.dismiss();
                jumpSportSave(sportWayBean,this.uploadImageUrl,this.photoFile);
                playMusic(2);
                finish();
                return;
            }
            sendMsg(Common.ACTION_BTN_STATE, LocationEnum.END);
            this.finishDialog.dismiss();
            playMusic(2);
            finish();
        } else if (id == R.id.btn_no) {
            // Cancel only resets sportState and closes the dialog; no state is broadcast.
            this.sportState = LocationEnum.START;
            this.finishDialog.dismiss();
        }
    }

    /**
     * Creates the 300×200 dp dialog once and reuses it. Each call shows the dialog, fetches its
     * buttons and hint again and resets their texts, so callers set the mode-specific hint and
     * visibility after this returns.
     */
    public void finishDialog() {
        if (this.finishDialog == null) {
            this.finishDialog = new SportDialog(this, Integer.valueOf(R.layout.mps_sport_blooth_device), 300, 200);
            this.finishDialog.setCanceledOnTouchOutside(false);
            // Outside touches and Back both leave the dialog open, so only its two buttons close
            // it.
            this.finishDialog.setOnKeyListener(this.keylistener);
        }
        this.finishDialog.show();
        this.btn_finish = (Button) this.finishDialog.findViewById(R.id.btn_yes);
        this.btn_cancle = (Button) this.finishDialog.findViewById(R.id.btn_no);
        ((TextView) this.finishDialog.findViewById(R.id.title)).setText("确认结束运动");
        this.btn_finish.setText("确认");
        this.btn_cancle.setText("取消");
        this.btn_finish.setTextColor(Standardization.THEME_COLOR);
        this.tv_hint = (TextView) this.finishDialog.findViewById(R.id.tv_data_source);
        this.tv_hint.setText("运动时长小于1分钟将不会保存数据");
        this.btn_finish.setOnClickListener(this);
        this.btn_cancle.setOnClickListener(this);
    }


    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back events with no repeat are consumed; other keys fall through to the dialog's
            // default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }

    };
    /**
     * Held only from onPause until the next onResume or onDestroy.
     */
    PowerManager.WakeLock mWakeLock;
    public void acquireWakeLock() {
        // Only one lock is created; another onPause while it exists does nothing.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm
                    .newWakeLock(
                            PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                            this.getClass()
                                    .getCanonicalName());
            if (null != mWakeLock) {
                mWakeLock.acquire();
                // With reference counting turned off, the single release in releaseWakeLock frees
                // the lock.
                mWakeLock.setReferenceCounted(false);
            }
        }
    }

    public void releaseWakeLock() {
        // Clearing the field lets the next onPause build a fresh lock.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public void permissionRationale(int requestCode) {

    }

    @Override
    public void permissionCustomRationale(int requestCode) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void pageIntent(int requestCode, Intent intent) {

    }
}
