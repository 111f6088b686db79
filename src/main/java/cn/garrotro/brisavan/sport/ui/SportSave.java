/*
 * Shows the summary of a finished workout and saves it to the server. The intent's SportData
 * decides the layout: GPS workouts get a map with a drawn trace and a map snapshot, and other
 * workouts only get calories and duration. The user can attach a photo from CustomCameraActivity;
 * it is re-encoded and uploaded on a worker thread, and its URL is kept in uploadImageUrl.
 * Pressing upload checks the network and asks the server for the data source. Depending on the
 * answer, the page either saves at once or runs a dialog chain that connects a Bluetooth device or
 * the phone's step counter under a 15-tick timeout. Saving sends the summary with any image URLs
 * and closes the page on success.
 */
package cn.garrotro.brisavan.sport.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.bean.SportData;
import cn.garrotro.brisavan.sport.imageload.MyUtil;
import cn.garrotro.brisavan.sport.imageload.picasso.RoundTransform;
import cn.garrotro.brisavan.sport.map.TraceSelect;
import cn.garrotro.brisavan.sport.map.eume.TraceEnum;
import cn.garrotro.brisavan.sport.mvp.BaseMvpActivity;
import cn.priravex.sport.mvp.base.ModelImpl;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.garrotro.brisavan.sport.mvp.sportsave.SportSavePresent;
import cn.garrotro.brisavan.sport.net.MiaoDataSourceListener;
import cn.garrotro.brisavan.sport.net.MiaoSportImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportSaveListener;
import cn.garrotro.brisavan.sport.net.MiaoSportUploadListener;
import cn.garrotro.brisavan.sport.utils.BitmapUtil;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.baseview.MToast;
import cn.garrotro.brisavan.sport.utils.NetworkUtil;
import cn.garrotro.brisavan.sport.utils.SportUtils;
import cn.garrotro.brisavan.sport.utils.Util;
import cn.priravex.utils.timer.MUnlimitedCountDownTimer;
import cn.garrotro.brisavan.sport.weight.LoadingDialog;
import cn.priravex.sport.weight.MapLayer;
import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoLocalDataListener;
import cn.jalvovio.lib.model.DataBean;

import com.amap.api.maps.TextureMapView;
import com.brisavan.basewebview.utils.MiaoUtil;
import com.brisavan.util.Standardization;
import com.brisavan.util.utils.StandardizationLog;
import com.miaopuls1.util.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 运动保存页面
 */
public class SportSave extends BaseMvpActivity<SportSavePresent,ModelImpl> implements MvpInteface.BaseView,View.OnClickListener {

    private Button btn_upload;
    private TextureMapView mMapView;
    private LinearLayout ll_gps,ll_no_gps;
    private TextView tv_kcal;
    private ImageButton btn_left;
    private RelativeLayout rl_map;
    private MapLayer layer;
    private ImageView picLayer;
    private TraceSelect trace;
    private SportData data;
    private TextView tv_distance,tv_duration,tv_avgSpeed,tv_address,tv_no_kcal,tv_sport_way,tv_sport_time;
    private ScrollView sv_content;
    /**
     * Corner radius handed to RoundTransform when the photo thumbnail is drawn.
     */
    private int mRadius=15;
    private LinearLayout ll_select_photo;
    private ImageView iv_select_photo,delete;
    /**
     * Request code used to open CustomCameraActivity; onActivityResult only handles results that
     * carry this code.
     */
    private int mRequestPhotoCode=1000;
    /**
     * Local path of the chosen photo. It comes either from the intent's "photoFile" extra or from
     * the camera result's "pathSavePhoto" extra.
     */
    private String photoFile;
    /**
     * Target size for the Picasso resize. The width starts as the screen width in initMyData and
     * is replaced by the measured thumbnail width when that is nonzero; the height always comes
     * from the measurement.
     */
    private int mImgWeith,mImgHeight;
    /**
     * Base name of the re-encoded photo. Because ".jpg" is appended to it, the file written is
     * mps_sport_photo.png.jpg at the root of external storage.
     */
    private String IMAGE_FILE_NAME="mps_sport_photo.png";
    private String SHARE_FILE_NAME="sport_share_photo";
    private String MAP_FILE_NAME="sport_map_photo";
    private GpsDialog take_dialog,connect_dialog,blooth_dialog,reconnect_dialog,not_blooth_dialog;
    private ImageView gif_view;
    private TextView connectTv;
    private String deviceId;//设备id
    private int mLinkType;//连接方式 1升位同步
    /**
     * Serial and number reported by getDataSource. A serial of "-1" selects the phone's built-in
     * step counter in connectDevice and the not-Bluetooth branch in showTakeDialog.
     */
    private String mDevice_sn,mDevice_no;
    private String mName;//数据源（运动宝 乐动力）
    /**
     * Remaining ticks before a connect attempt times out. It is decremented on each tick and reset
     * to 15 by clearTimer, by the timeout and when sync starts.
     */
    private int connectTime=15;//连接设备的时间
    private MUnlimitedCountDownTimer connectTimer;//计时
    /**
     * True while a connect attempt is in progress. setConnectState shows the reconnect dialog and
     * the sync toast only while it is set.
     */
    private boolean isShowToast=false;
    private TextView tv_no_duration;
    private String uri="";
    /**
     * URLs of the uploaded photo and the uploaded map image; an empty string means none.
     * saveSportData only sends a URL when it is non-empty.
     */
    private String uploadImageUrl="",uploadGpsImageUrl="";
    private GpsDialog hint_dialog;

    private View map_layout;

    /**
     * Message codes dispatched by handleMessages.
     */
    public static final int MSG_UPLOAD_SOPRT_MAP_IMAGE = 1002;
    public static final int MSG_IMG_PHOTO_SHOW = 1003;

    /**
     * Body weight used in the calorie formula. It stays at 60.0 until initData replaces it with
     * um.getWeight().
     */
    private double weight=60.0;
    /**
     * Handles handler messages on the activity. MSG_IMG_PHOTO_SHOW is only sent after the
     * thumbnail has been measured, so mImgHeight is set before the resize uses it.
     */
    @Override
    public void handleMessages(Message msg) {
        switch (msg.what) {
            // obj is the uploaded map image URL. It is stored before the check, cleared when the
            // upload failed, and is sent as gps_image when saveSportData runs.
            case MSG_UPLOAD_SOPRT_MAP_IMAGE://转换图片
                uploadGpsImageUrl = (String) msg.obj;
                if (TextUtils.isEmpty(uploadGpsImageUrl)||uploadGpsImageUrl.equals("unsuccessful")) {
                    uploadGpsImageUrl="";
                    MToast.showToast("图片上传失败");
                    return;
                }
                break;
            case MSG_IMG_PHOTO_SHOW:
                // Loads the local photo as a file URI, resized to the measured thumbnail size. For
                // example, a 1080-wide view that is 400 high yields a 1080×400 image with rounded
                // corners.
                Picasso.with(getApplicationContext()).load("file://" + photoFile)//加载图片
                        .resize(mImgWeith,mImgHeight)
                        .transform(new RoundTransform(mRadius))//裁剪图片
                        .into(iv_select_photo);//填充到imageview中
                break;
        }
    }

    @Override
    public void permissionCustomRationale(int requestCode) {

    }

    @Override
    public void pageIntent(int requestCode, Intent intent) {

    }

    @Override
    public void permissionRationale(int requestCode) {

    }

    @Override
    public int getContentViewName() {
        return R.layout.mps_sport_save;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The record and the sport-way bean are read before super.onCreate, because initView and
        // initData dereference data and read sportWayBean. A missing DATA_RECORD extra leaves data
        // null, which fails at data.isNeedGps().
        data=getIntent().getParcelableExtra(Common.DATA_RECORD);
        sportWayBean=getIntent().getParcelableExtra("SportWayData");
        super.onCreate(savedInstanceState);
        // Map setup runs only for GPS workouts. The map view's onCreate is forwarded before
        // TraceSelect uses the view in initMyData.
        if(data.isNeedGps()){
            mMapView.onCreate(savedInstanceState);
            initMyData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map snapshot overlay is hidden again every time the page returns to the foreground.
        picLayer.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        mMapView = (TextureMapView) findViewById(R.id.map);
        ll_gps=(LinearLayout) findViewById(R.id.ll_gps);
        ll_no_gps=(LinearLayout) findViewById(R.id.ll_no_gps);
        tv_kcal=(TextView) findViewById(R.id.tv_kcal);
        rl_map=(RelativeLayout) findViewById(R.id.rl_map);
        layer=(MapLayer) findViewById(R.id.maplayer);
        picLayer=(ImageView) findViewById(R.id.layer);
        btn_upload=(Button) findViewById(R.id.btn_upload);
        tv_distance=(TextView) findViewById(R.id.tv_distance);
        tv_duration=(TextView) findViewById(R.id.tv_duration);
        tv_avgSpeed=(TextView) findViewById(R.id.tv_avgSpeed);
        tv_address=(TextView) findViewById(R.id.tv_address);
        tv_no_kcal=(TextView) findViewById(R.id.tv_no_kcal);
        tv_sport_way=(TextView) findViewById(R.id.tv_sport_way);
        tv_sport_time=(TextView) findViewById(R.id.tv_sport_time);
        sv_content=(ScrollView) findViewById(R.id.sv_content);
        ll_select_photo=(LinearLayout) findViewById(R.id.ll_select_photo);
        iv_select_photo=(ImageView) findViewById(R.id.iv_select_photo);
        tv_no_duration=(TextView) findViewById(R.id.tv_no_duration);
        btn_upload.setOnClickListener(this);
        iv_select_photo.setOnClickListener(this);
        iv_select_photo.setVisibility(View.GONE);
        ll_select_photo.setOnClickListener(this);
        map_layout=findViewById(R.id.map_layout);
        delete=(ImageView) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        // Only the GPS branch reveals the map and explicitly hides ll_no_gps; otherwise the no-GPS
        // panel is shown and the other views keep their layout defaults.
        if(data.isNeedGps()){
            rl_map.setVisibility(View.VISIBLE);
            ll_gps.setVisibility(View.VISIBLE);
            ll_no_gps.setVisibility(View.GONE);
        }else{
            ll_no_gps.setVisibility(View.VISIBLE);
        }
        // MET value for the calorie formula. A zero from the bean falls back to 3.5, and with no
        // bean the field default of 7.0 stays.
        if(sportWayBean!=null){
            mei_degreasing = sportWayBean.getMei_degreasing();
            if(mei_degreasing==0){
                mei_degreasing=3.5;
            }
        }
        btn_left=(ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingDialog = new LoadingDialog(this);
        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("保存运动");

        title_layout=(RelativeLayout) findViewById(R.id.title_layout);
        // Sets the title bar to 50 dp high and pushes it down by the status bar height, so that it
        // starts below the status bar.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this,50));
        params.setMargins(0, MiaoUtil.getStatusBarHeight(this),0,0);
        title_layout.setLayoutParams(params);
    }

    /**
     * Fills the GPS summary. It draws the trace, formats calories, speed, distance and minutes,
     * and schedules a snapshot of the map.
     */
    private void initMyData() {

        // The trace works on the map view and MapLayer. onBackPressed and onDestroy close its
        // thread pool only when isNeedGps is true, which is the only case where trace is created.
        trace = new TraceSelect(mContext, mMapView,layer,false);

        // Switches the trace to its ORIGIN state 2000 ms after setup.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                trace.changeState(TraceEnum.ORIGIN);
            }
        }, 2000);

        // Calories come from MET, weight and minutes, where minutes are sportTime/60; for example,
        // 1800 gives 30 minutes.
        double mkcal = SportUtils.getKcal(mei_degreasing, weight, data.getSportTime() / 60);

        tv_kcal.setTypeface(Util.getTypeFace(mContext));
        tv_avgSpeed.setTypeface(Util.getTypeFace(mContext));
        tv_distance.setTypeface(Util.getTypeFace(mContext));
        tv_duration.setTypeface(Util.getTypeFace(mContext));

        tv_kcal.setText(""+ SportUtils.FourToFive(mkcal));
        // Speed and distance are shown with one decimal, so 3.256 becomes "3.3". Duration shows
        // whole minutes, so 1830 becomes "30".
        tv_avgSpeed.setText(String.format("%.1f",data.getAvSpeed()));
        tv_distance.setText(String.format("%.1f",data.getDistance()));
        tv_duration.setText(""+((int)(data.getSportTime()/60)));
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The screen width serves as the photo width until the thumbnail has been measured.
        mImgWeith = wm.getDefaultDisplay().getWidth();
        setCommonData();

        // The map snapshot is taken 1500 ms after setup, which is earlier than the 2000 ms ORIGIN
        // switch. It is saved under MAP_FILE_NAME, with picLayer and the handler passed along.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SportUtils.getMapPic(mSlef,mMapView.getMap(),MAP_FILE_NAME,picLayer,handler);
            }
        },1500);
    }

    /**
     * Fills the non-GPS summary. It reads the weight from um, then shows the location, the
     * calories rounded by FourToFive and the whole minutes. setCommonData is also called from
     * initMyData.
     */
    @Override
    public void initData() {
        weight=um.getWeight();
        tv_address.setText(data.getLocation());
        double mkcal = SportUtils.getKcal(mei_degreasing, weight, data.getSportTime() / 60);
        tv_no_kcal.setTypeface(Util.getTypeFace(mContext));
        tv_no_duration.setTypeface(Util.getTypeFace(mContext));
        tv_no_kcal.setText(""+ SportUtils.FourToFive(mkcal));
        tv_no_duration.setText(""+((int)(data.getSportTime()/60)));
        setCommonData();
    }

    /**
     * A photo passed in by the caller is shown at once: the thumbnail is revealed, measured, and
     * then drawn through MSG_IMG_PHOTO_SHOW. Its upload URL arrives alongside it in the "photoUrl"
     * extra.
     */
    private void setCommonData(){
        photoFile=getIntent().getStringExtra("photoFile");
        uploadImageUrl=getIntent().getStringExtra("photoUrl");

        if(!TextUtils.isEmpty(photoFile)){
            ll_select_photo.setVisibility(View.GONE);
            iv_select_photo.setVisibility(View.VISIBLE);
            MyUtil.getViewWidth(iv_select_photo, new MyUtil.OnViewListener() {
                @Override
                public void onView(int width, int height) {
                    if(width!=0){
                        mImgWeith=width;
                    }
                    mImgHeight=height;
                    handler.sendEmptyMessage(MSG_IMG_PHOTO_SHOW);//显示选择图片
                }
            });

        }

        // Without a sport-way bean, the label falls back to 跑步.
        if(sportWayBean!=null){
            tv_sport_way.setText(""+sportWayBean.getName());
        }else{
            tv_sport_way.setText("跑步");
        }
        // Shows the current time, taken in seconds, as the workout time instead of a time stored
        // in the record.
        tv_sport_time.setText(CommonTimeUtil.getTime(""+System.currentTimeMillis()/1000));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(data.isNeedGps()){
            trace.closeThreadPool();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every device connection held by the health manager, including any opened by
        // connectDevice.
        MiaoApplication.getMiaoHealthManager().disConnectAll();
        if(data.isNeedGps()){
            trace.closeThreadPool();
            mMapView.onDestroy();
        }
    }

    /**
     * 发送广播
     */
    private void sendMsg(){
        Intent intent=new Intent();
        sendBroadcast(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_CANCELED from the camera page is accepted.
        if (resultCode != RESULT_CANCELED && requestCode == mRequestPhotoCode) {// 摄像，取消时不显示内容
            // A null result intent is ignored. An empty photo path shows an error toast and leaves
            // the layout unchanged.
            if (data != null) {
                photoFile=data.getStringExtra("pathSavePhoto");//图像本地地址
                if(TextUtils.isEmpty(photoFile)){
                    MToast.showToast("上传图片失败");
                    return;
                }
                ll_select_photo.setVisibility(View.GONE);
                // A hidden thumbnail has no size yet, so it is measured before drawing. A
                // thumbnail that is already visible is simply redrawn with the stored size.
                if(iv_select_photo.getVisibility()==View.GONE){
                    MyUtil.getViewWidth(iv_select_photo, new MyUtil.OnViewListener() {
                        @Override
                        public void onView(int width, int height) {
                            if(width!=0){
                                mImgWeith=width;
                            }
                            mImgHeight=height;
                            handler.sendEmptyMessage(MSG_IMG_PHOTO_SHOW);//显示选择图片
                        }
                    });
                    iv_select_photo.setVisibility(View.VISIBLE);
                }else{
                    handler.sendEmptyMessage(MSG_IMG_PHOTO_SHOW);
                }
                delete.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
                // Re-encoding and uploading run on a worker thread, so file and network work stay
                // off the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String strPath = "";
                        FileOutputStream out = null;
                        try {
                            Bitmap photo = BitmapUtil.getBitmapByPath(photoFile);
                            // The photo is recompressed as JPEG at quality 80 into a fixed file,
                            // and any previous file is deleted first. If decoding, writing or
                            // memory fails, strPath falls back to the original photoFile and that
                            // file is uploaded instead.
                            strPath = Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME + ".jpg";
                            File file = new File(strPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            out = new FileOutputStream(file);
                            ByteArrayOutputStream baos=new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.JPEG, 80,baos);
                            out.write(baos.toByteArray());
                            out.close();
                        } catch (Exception e) {
                            strPath = photoFile;
                        }catch(OutOfMemoryError error){
                            strPath = photoFile;
                            System.gc();
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        File uploadFile=new File(strPath);
                        // The upload result is only stored in uploadImageUrl. A save that starts
                        // before the result arrives therefore sends no image_url.
                        MiaoSportImpl.getInstance().uploadFile(new MiaoSportUploadListener() {

                            @Override
                            public void onError(int code, String msg) {
                                MToast.showToast("图片上传失败");
                            }

                            @Override
                            public void onUploadResponse(String result) {
                                if (TextUtils.isEmpty(result)||result.equals("unsuccessful")) {
                                    MToast.showToast("图片上传失败");
                                } else {
                                    uploadImageUrl = result;
                                }
                            }
                        }, strPath, uploadFile);
                    }
                }).start();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存运动数据
     */
    private void saveData(){
        // The network is checked first; without a connection, nothing is requested or sent.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            MToast.showToast("无网络连接，请检查网络设置");
            return;
        }
        getDataSource();
    }

    /**
     * 上传运动数据至服务器保存
     */
    private void saveSportData(){
        // The loading dialog shown here is dismissed in every branch of the save callbacks.
        loadingDialog.show();
        if(TextUtils.isEmpty(uploadImageUrl)){
            uploadImageUrl="";
        }
        if(TextUtils.isEmpty(uploadGpsImageUrl)){
            uploadGpsImageUrl="";
        }
        // Distance is scaled by 1000 and truncated; for example, 3.2567 becomes 3256.
        final int distace=(int)(data.getDistance()*1000);
        HashMap<String,Object> params = new HashMap<String,Object>(){
            {
                // sportWayBean is dereferenced here without a check; onClick only reaches saveData
                // when the bean is non-null.
                put("type_no",""+sportWayBean.getType_no());
                put("distance",""+distace);
                put("sport_times",""+data.getSportTime());
                // Rounds speed to two decimals: 5.678 becomes round(567.8) = 568, which becomes
                // 5.68.
                float speed=(float)Math.round(data.getAvSpeed()*100)/100;
                put("speed",""+speed);
                float calories;
                // A record with zero kcal gets calories computed from MET, the user's weight and
                // minutes, with MET 3.5 when the bean has zero. The value 210 is used when um or
                // data is null.
                if(data.getKcal()==0f){
                    double mei = sportWayBean.getMei_degreasing();
                    if(mei==0){
                        mei=3.5;
                    }
                    if(um==null||data==null){
                        calories=210;
                    }else{
                        calories = SportUtils.getKcal(mei, um.getWeight(), data.getSportTime() / 60);
                    }
                }else{
                    calories=data.getKcal();
                }
                // Rounds HALF_UP to two decimals; for example, 123.456 becomes 123.46.
                BigDecimal b = new BigDecimal(calories);
                calories= b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
                put("calories",""+calories);
                if(!TextUtils.isEmpty(uploadImageUrl)){
                    put("image_url",""+uploadImageUrl);
                }
                // The map image is sent only for sport types with is_gps equal to 1, and only when
                // its upload produced a URL.
                if(sportWayBean.getIs_gps()==1&&!TextUtils.isEmpty(uploadGpsImageUrl)){
                    put("gps_image",""+uploadGpsImageUrl);
                }
                put("type","2");
                put("date_time", CommonTimeUtil.getFormatTimeFromTimestamp(System.currentTimeMillis(),
                        "yyyy-MM-dd"));
            }
        };
        // Serial and number are blanked right before the save, so the request never carries the
        // device picked in getDataSource.
        mDevice_sn="";
        mDevice_no="";
        // A server result of "1" means the data was saved and closes the page. Any other result or
        // an error keeps the page open with a toast, so the user can press upload again.
        MiaoSportImpl.getInstance().sportDataSave(this,mDevice_sn,mDevice_no,params,new MiaoSportSaveListener(){
            @Override
            public void onError(int code, final String msg) {
                StandardizationLog.d("code= "+code+"   msg==="+msg);
                SportSave.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        MToast.showToast(msg);
                    }
                });
            }

            @Override
            public void onSportSavedResponse(String result) {
                StandardizationLog.d("onSportSavedResponse=====" +" "+result);
                if ("1".equals(result)) {//运动数据已成功保存到服务器
                    SportSave.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            MToast.showToast("已成功保存数据");
                            SportSave.this.finish();
                        }
                    });
                } else {
                    SportSave.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            MToast.showToast("保存数据失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取用户选择的数据源
     */
    private void getDataSource(){
        // Link type 0 saves at once. Any other type stores the device details and asks whether the
        // user carried the device. Both paths are posted to the UI thread because they show
        // dialogs and touch views.
        MiaoSportImpl.getInstance().getDataSource(this, new MiaoDataSourceListener() {
            @Override
            public void onError(int code, final String msg) {
                SportSave.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MToast.showToast(msg);
                    }
                });
            }

            @Override
            public void onDataResponse(String device_sn, String device_no, String name, String device_id, int link_type) {
                mLinkType = link_type;
                if (mLinkType == 0) {
                    SportSave.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveSportData();
                        }
                    });
                } else {
                    mDevice_sn = device_sn;
                    mDevice_no = device_no;
                    deviceId = device_id;
                    mName = name;
                    SportSave.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTakeDialog();
                        }
                    });
                }
            }

        });
    }


    /**
     * 提示是否携带设备
     */
    protected void showTakeDialog() {
        // "Yes" leads to the Bluetooth sync dialog only for link type 1 with a serial other than
        // "-1"; every other case gets the not-Bluetooth dialog. "No" saves the workout directly.
        take_dialog=new GpsDialog(this,R.layout.mps_sport_have_device,300,200);
        take_dialog.show();
        Button btn_yes=(Button) take_dialog.findViewById(R.id.btn_yes);
        Button btn_no=(Button) take_dialog.findViewById(R.id.btn_no);
        btn_yes.setTextColor(Standardization.THEME_COLOR);
        btn_no.setTextColor(Standardization.THEME_COLOR);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that Util.isFastDoubleClick flags are dropped, so a quick second tap does
                // not run the step twice.
                if (Util.isFastDoubleClick()) {
                    return;
                }
                take_dialog.dismiss();
                if(mLinkType==1&&!mDevice_sn.equals("-1")){//直联
                    showBloothDialog();
                }else{
                    showNotBloothDialog();
                }
            }
        });
        TextView tv=(TextView) take_dialog.findViewById(R.id.tv_data_source);
        tv.setText(""+mName);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                take_dialog.dismiss();
                saveSportData();
            }
        });
    }

    /**
     * Built once and then reused. "Yes" closes it and starts a new connection through
     * showConnectDialog. "No" closes it and any open Bluetooth dialog, then leaves the page
     * without saving.
     */
    protected void showReconnectDialog(){
        if(reconnect_dialog==null){
            reconnect_dialog=new GpsDialog(this,R.layout.mps_sport_reconnect_device,300,150);
            Button btn_yes=(Button) reconnect_dialog.findViewById(R.id.btn_yes);
            Button btn_no=(Button) reconnect_dialog.findViewById(R.id.btn_no);
            btn_yes.setTextColor(Standardization.THEME_COLOR);
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    SportSave.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (reconnect_dialog != null && reconnect_dialog.isShowing()) {
                                reconnect_dialog.dismiss();
                            }
                            showConnectDialog();
                        }
                    });
                }
            });
            TextView tv=(TextView) take_dialog.findViewById(R.id.tv_data_source);
            tv.setText(""+mName);
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    if (reconnect_dialog != null && reconnect_dialog.isShowing()) {
                        reconnect_dialog.dismiss();
                    }
                    if (blooth_dialog != null && blooth_dialog.isShowing()) {
                        blooth_dialog.dismiss();
                    }
                    finish();
                }
            });
        }
        reconnect_dialog.show();
    }
    /**
     * 检测蓝牙
     */
    protected void showBloothDialog(){
        // "同步数据" closes the dialog, clears blooth_dialog and starts connecting. "我知道了" just closes
        // this dialog and the take dialog.
        blooth_dialog=new GpsDialog(this,R.layout.mps_sport_blooth_device,300,200);
        blooth_dialog.show();
        Button btn_yes=(Button) blooth_dialog.findViewById(R.id.btn_yes);
        Button btn_no=(Button) blooth_dialog.findViewById(R.id.btn_no);
        btn_yes.setText("同步数据");
        btn_no.setText("我知道了");
        btn_yes.setTextColor(Standardization.THEME_COLOR);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                blooth_dialog.dismiss();
                blooth_dialog=null;
                SportSave.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showConnectDialog();
                    }
                });
            }
        });
        TextView tv=(TextView) take_dialog.findViewById(R.id.tv_data_source);
        tv.setText(""+mName);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                blooth_dialog.dismiss();
                take_dialog.dismiss();
            }
        });
    }

    protected void showNotBloothDialog() {
        not_blooth_dialog = new GpsDialog(this, R.layout.mps_sport_not_blooth_device, 300, 200);
        not_blooth_dialog.show();
        Button btn_no=(Button) not_blooth_dialog.findViewById(R.id.btn_no);
        btn_no.setTextColor(Standardization.THEME_COLOR);
        // The single button closes this dialog and the take dialog, then leaves the page.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                not_blooth_dialog.dismiss();
                take_dialog.dismiss();
                finish();
            }
        });
    }

    protected void showConnectDialog(){
        // Reuses the connect dialog when it already exists; in both branches the label and the
        // connecting animation are reset. The dialog is not cancelable, so it only closes through
        // setConnectState. connectDevice then starts the attempt.
        if(connect_dialog!=null){
            connectTv=(TextView) connect_dialog.findViewById(R.id.connect_tv);
            connectTv.setText("正在连接设备...");
            gif_view=(ImageView) connect_dialog.findViewById(R.id.device_connect);
            gif_view.setImageResource(R.drawable.mps_connect_device_anim);
            AnimationDrawable anim = (AnimationDrawable) gif_view.getDrawable();
            anim.start();
        }else{
            connect_dialog=new GpsDialog(this,R.layout.mps_sport_connect_device,300,145);
            connect_dialog.setCancelable(false);
            connectTv=(TextView) connect_dialog.findViewById(R.id.connect_tv);
            connectTv.setText("正在连接设备...");
            gif_view=(ImageView) connect_dialog.findViewById(R.id.device_connect);
            gif_view.setImageResource(R.drawable.mps_connect_device_anim);
            AnimationDrawable anim = (AnimationDrawable) gif_view.getDrawable();
            anim.start();
        }
        connect_dialog.show();
        connectDevice();
    }

    /**
     * Starts a timeout timer and a connection. Callbacks map onto the codes of setConnectState: 2
     * means synced, 1 means syncing, 0 means failed and -1 means timed out.
     */
    private void connectDevice(){
        isShowToast=true;
        // clearTimer runs first, so a retry never leaves an older timer running.
        clearTimer();
        connectTimer=new MUnlimitedCountDownTimer(1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                connectTime--;
                // The timeout fires once connectTime drops below zero: starting at 15, the
                // sixteenth tick makes it -1. The timer is nulled before setConnectState(-1), so
                // the clearTimer call there does nothing, and connectTime is reset here instead.
                if(connectTime<1&&connectTime<0){//超时
                    if(connectTimer!=null){
                        connectTimer.stop();
                    }
                    connectTimer=null;
                    connectTime=15;
                    setConnectState(-1);
                    isShowToast=false;
                }
            }
        };
        connectTimer.start();

        if(mDevice_sn.equals("-1")){
            //使用手机内置计步
            MiaoApplication.getMiaoHealthManager().getCurrentSteps(new MiaoLocalDataListener() {
                @Override
                public <T extends DataBean> void onLocalDataResponse(T dataBean) {
                    SportSave.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setConnectState(2);
                            isShowToast=false;
                        }
                    });
                }

                @Override
                public void onError(final int code, final String msg) {
                    StandardizationLog.d("sportWayItem=========="+code+"        "+msg);
                    SportSave.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(code==-1){
                                setConnectState(2);
                            }else{
                                setConnectState(0);
                            }
                            isShowToast=false;
                        }
                    });
                }
            });
        }else{
            // BLE status 2 marks the start of sync, while status 3 and device message 0 count as
            // failure. Any data reply counts as synced, and an error counts as failure.
            MiaoApplication.getMiaoHealthManager().fetchBLEConnect(deviceId, mDevice_sn,
                    mDevice_no, new HashMap<>(), 0,
                    null, null, new MiaoConnectBleListener() {
                        @Override
                        public void onBleStatusChange(int state, String msg) {
                            if (state == 2) {//开始同步连接设备
                                SportSave.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setConnectState(1);
                                    }
                                });
                            }else if(state==3){//状态监听结束
                                SportSave.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setConnectState(0);
                                        isShowToast=false;
                                    }
                                });
                            }
                        }

                        @Override
                        public void onBleDeviceMsg(int deviceCode, Object object) {
                            if (deviceCode == 0) {//连接设备返回
                                SportSave.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setConnectState(0);
                                        isShowToast=false;
                                    }
                                });
                            }
                        }

                        @Override
                        public <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T bleDataBean) {
                            StandardizationLog.d("onBleDataResponse===" + dataTypeEnum + "    bleDataBean===" + bleDataBean);
                            SportSave.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setConnectState(2);
                                    isShowToast=false;
                                }
                            });
                        }

                        @Override
                        public void onError(int i, String s) {
                            SportSave.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setConnectState(0);
                                    isShowToast=false;
                                }
                            });
                        }

                    });
        }
    }

    /**
     * States -1 and 0 are handled alike: the timer is stopped, the dialogs are closed and the
     * reconnect dialog is offered. Callers clear isShowToast only after this returns, so the first
     * failure still opens the dialog. Later failure callbacks find isShowToast false and skip it.
     */
    private void setConnectState(int state){
        StandardizationLog.d("setConnectState====="+state);
        switch(state){
            case -1://超时
                clearTimer();
                if(connect_dialog!=null&&connect_dialog.isShowing()){
                    connect_dialog.dismiss();
                }
                if (take_dialog != null && take_dialog.isShowing()) {
                    take_dialog.dismiss();
                }
                if(isShowToast){
                    //显示连接设备失败信息 弹出对话框
                    showReconnectDialog();
                }
                break;
            case 0://连接失败
                clearTimer();
                if(connect_dialog!=null&&connect_dialog.isShowing()){
                    connect_dialog.dismiss();
                }
                if (take_dialog != null && take_dialog.isShowing()) {
                    take_dialog.dismiss();
                }
                if(isShowToast){
                    //显示连接设备失败信息 弹出对话框
                    showReconnectDialog();
                }
                break;
            case 1://连接成功 正在进行数据同步

                // The start of sync resets the countdown to 15 while the timer keeps running,
                // which gives the sync a full new timeout window.
                connectTime=15;
                if(connectTv!=null){
                    connectTv.setText("正在进行数据同步");
                }
                if(gif_view!=null){
                    gif_view.setImageResource(R.drawable.mps_upload_anim);
                    AnimationDrawable anim = (AnimationDrawable) gif_view.getDrawable();
                    anim.start();
                }
                break;
            case 2://连接成功 数据同步成功
                clearTimer();
                if(isShowToast){
                    MToast.showToast("已完成数据同步");
                }
                if(connect_dialog!=null&&connect_dialog.isShowing()){
                    connect_dialog.dismiss();
                }
                if (take_dialog != null && take_dialog.isShowing()) {
                    take_dialog.dismiss();
                }
                // A completed sync closes the page directly, without calling saveSportData.
                finish();
                break;

        }

    }

    /**
     * connectTime is reset only when a timer existed; with no timer, the counter keeps its current
     * value.
     */
    private void clearTimer(){
        if(connectTimer!=null){
            connectTimer.stop();
            connectTimer=null;
            connectTime=15;
        }
    }

    /**
     * Reuses the have-device layout. "Yes" leaves the page, and "no" sets is_have_device to 2 and
     * goes through saveData.
     */
    protected void showdialog(){
        hint_dialog=new GpsDialog(this,R.layout.mps_sport_have_device,320,250);
        hint_dialog.show();
        hint_dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hint_dialog.dismiss();
                finish();
            }
        });
        TextView tv=(TextView) hint_dialog.findViewById(R.id.tv_data_source);
        tv.setText("是否携带"+mName);
        hint_dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_have_device=2;
                saveData();
                hint_dialog.dismiss();
            }
        });
    }

    /**
     * Set only in showdialog.
     */
    private int is_have_device=2;
    private double mei_degreasing=7.0;
    /**
     * Passed to SportUtils.getMapPic as the activity for the map snapshot.
     */
    private BaseActivity mSlef = this;

    private LoadingDialog loadingDialog;
    private RelativeLayout title_layout;
    private TextView tv_title;

    @Override
    public void onClick(View v) {
        // The placeholder and the thumbnail both open CustomCameraActivity with the same request
        // code, so retaking a photo follows the same result path.
        if(v.getId() == R.id.ll_select_photo) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), CustomCameraActivity.class);
            startActivityForResult(intent, mRequestPhotoCode);
        }
        else if(v.getId()==R.id.btn_upload) {
            // Upload taps are ignored when there is no sport-way bean, because saveSportData reads
            // it without a check.
            if (sportWayBean != null) {
                saveData();
            }
        } else if(v.getId()== R.id.iv_select_photo) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), CustomCameraActivity.class);
            startActivityForResult(intent, mRequestPhotoCode);
        } else if(v.getId()== R.id.delete) {
            // Deleting clears only the uploaded URL and restores the placeholder; photoFile keeps
            // its value.
            uploadImageUrl= "";
            ll_select_photo.setVisibility(View.VISIBLE);
            iv_select_photo.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            findViewById(R.id.tv_delete).setVisibility(View.GONE);
        }
    }
}
