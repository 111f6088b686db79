/*
 * Shows a finished workout's summary and posts it to the server as a saved record. The SportData
 * record and optional SportWayDetail are read from the intent first, and the later setup depends
 * on both. GPS workouts also get a map trace and a delayed map snapshot, whose URL arrives through
 * handleMessages as MSG_UPLOAD_SOPRT_MAP_IMAGE. A picked photo is recompressed and uploaded on a
 * worker thread, and its URL arrives as MSG_UPLOAD_SOPRT_IMAGE. The upload button, sometimes after
 * a device question, calls saveData; its callbacks post UPLOAD_SUCCESS or UPLOAD_ERROR, and status
 * 1 broadcasts a refresh and closes the screen.
 */
package cn.priravex.sport.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.dataswap.common.URLs;
import cn.priravex.dataswap.request.CommonStatusRequestHelper;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import com.brarania.jetpack.net.CommonCookieUtil;
import cn.priravex.dataswap.utils.ShareUtil;
import cn.priravex.oldnet.DomCallbackListener;
import cn.priravex.oss.UploadRequest;
import cn.priravex.sport.Common;
import cn.priravex.sport.bean.SportData;
import cn.priravex.sport.bean.SportWayDetail;
import cn.priravex.sport.map.TraceSelect;
import cn.priravex.sport.map.eume.TraceEnum;
import cn.priravex.sport.mvp.BaseMvpActivity;
import cn.priravex.sport.mvp.base.ModelImpl;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.sportsave.SportSavePresent;
import cn.priravex.sport.utils.SportUtils;
import cn.priravex.sport.utils.TUtils;
import cn.priravex.sport.weight.MapLayer;
import cn.priravex.utils.CommonBitmapUtil;
import cn.priravex.utils.CommonImageUtil;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.YuanXingTransform;

import com.amap.api.maps.TextureMapView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * <p/>
 * 保存运动
 */

public class SportSave extends BaseMvpActivity<SportSavePresent, ModelImpl> implements
        MvpInteface.BaseView {


    private TextureMapView mMapView;
    private LinearLayout ll_gps;
    private LinearLayout ll_no_gps;
    private TextView tv_kcal;
    private ImageView iv_photo;
    private RelativeLayout rl_map;
    private Button btn_upload;
    private MapLayer layer;
    private ImageView picLayer;
    private TextView tv_distance;
    private TextView tv_duration;
    private TextView tv_avgSpeed;
    private TextView tv_address;
    private TextView tv_no_kcal;
    private TextView tv_sport_way;
    private TextView tv_sport_time;
    private ScrollView sv_content;
    private RelativeLayout rl_share_content;
    private LinearLayout ll_select_photo;
    private ImageView iv_select_photo;
    private TextView tv_no_duration;
    private LinearLayout ll_sport_share;
    private String sharepath;
    /**
     * Request code passed to the camera screen and matched again in onActivityResult.
     */
    private int mRequestPhotoCode = 1000;//选择照片
    /**
     * Fixed file name at the external storage root; each newly picked photo overwrites the
     * previous copy before upload.
     */
    private String IMAGE_FILE_NAME = "sport_photo";
    /**
     * File name for the screenshot that the share button builds and hands to ShareUtil.
     */
    private String SHARE_FILE_NAME = "sport_share_photo";
    /**
     * File name passed to SportUtils.getMapPic for the GPS trace snapshot.
     */
    private String MAP_FILE_NAME = "sport_map_photo";

    /**
     * Public message code; handleMessages keeps its msg.obj as the GPS image URL sent with the
     * save.
     */
    public static final int MSG_UPLOAD_SOPRT_MAP_IMAGE = 1002;//图片


    private final int MSG_UPLOAD_SOPRT_IMAGE = 1001;//图片
    private String uri = "";
    /**
     * Posted from the saveData success callback with the server status as msg.obj.
     */
    private final int UPLOAD_SUCCESS = 1;
    /**
     * Posted from the saveData error callback with the error string as msg.obj.
     */
    private final int UPLOAD_ERROR = 2;

    /**
     * Photo URL sent as image_urls; it can come from the "photoUrl" extra or from a later upload.
     */
    private String uploadImageUrl = "";
    /**
     * Map snapshot URL sent as gps_image; a failed map upload resets it to "".
     */
    private String uploadGpsImageUrl = "";
    private CommonStatusRequestHelper saveRequestHelperNew;
    /**
     * Default body weight for the calorie estimate; initData replaces it with the user's profile
     * weight.
     */
    private double weight = 60;
    /**
     * Default factor for SportUtils.getKcal; initView replaces it with the chosen sport way's
     * getMei_degreasing value.
     */
    private double mei = 7;

    private GpsDialog hint_dialog;
    private MiaoActivity mSlef = this;
    /**
     * Read from the intent without a null check and used throughout, so the Common.DATA_RECORD
     * extra is required.
     */
    private SportData data;
    /**
     * Created only for GPS workouts, so every use is guarded by data.isNeedGps().
     */
    private TraceSelect trace;
    /**
     * Sent as is_have_device; it stays 2 unless the device dialog's yes button sets 1.
     */
    private int is_have_device = 2;//是否有设备 1：是，2:没设备

    @Override
    public void handleMessages(Message msg) {
        super.handleMessages(msg);
        switch (msg.what) {
            case UPLOAD_SUCCESS:
                // The save request's status arrives as an Integer. Only 1 counts as saved; any
                // other value leaves the page open with a message.
                int mStatus = (Integer) msg.obj;
                if (1 == mStatus) {
                    MToast.showToast("保存成功");
                    sendMsg();
                    finish();
                } else {
                    MToast.showToast("保存数据失败");
                }
                break;
            case UPLOAD_ERROR:
                String tips = (String) msg.obj;
                MToast.showToast(tips);
                break;
            // An empty string or the literal "unsuccessful" counts as a failed photo upload.
            case MSG_UPLOAD_SOPRT_IMAGE:
                uploadImageUrl = (String) msg.obj;
                if (!TextUtils.isEmpty(uploadImageUrl)
                        && !uploadImageUrl.equals("unsuccessful")) {
                } else {
                    MToast.showToast("图片上传失败");
                }
                break;
            case MSG_UPLOAD_SOPRT_MAP_IMAGE:
                uploadGpsImageUrl = (String) msg.obj;
                if (!TextUtils.isEmpty(uploadGpsImageUrl)
                        && !uploadGpsImageUrl.equals("unsuccessful")) {
                } else {
                    // Clearing the value makes a failed map upload send an empty gps_image.
                    uploadGpsImageUrl = "";
                    MToast.showToast("图片上传失败");
                }
                break;
        }
    }


    @Override
    public int getContentViewName() {
        return R.layout.sport_save;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, ahead of any setup that reads data or
        // sportWayBean.
        data = (SportData) getIntent().getParcelableExtra(Common.DATA_RECORD);
        sportWayBean = (SportWayDetail) getIntent().getParcelableExtra("SportWayData");
        super.onCreate(savedInstanceState);
        // Map lifecycle and GPS setup run only for GPS workouts; other workouts keep the map
        // hidden.
        if (data.isNeedGps()) {
            mMapView.onCreate(savedInstanceState);
            initMyData();
        }

    }


    @Override
    protected void onResume() {
        statistisTag = "保存运动页面";
        super.onResume();
        // Hides the overlay that the share button shows, so returning from sharing restores the
        // normal screen.
        picLayer.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("保存运动");
        titleBarView.addRightImg(R.drawable.custom_miaomoment_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is made visible first, and the 200 ms delay lets it be drawn before
                // the screenshot of sv_content and ll_sport_share is taken.
                picLayer.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sharepath = SportUtils.saveScreenPicture(context, sv_content, ll_sport_share, SHARE_FILE_NAME);
                        ShareUtil.ShareView(context, sharepath);
                    }
                }, 200);
            }
        });
        mMapView = getViewById(R.id.map);
        ll_gps = getViewById(R.id.ll_gps);
        ll_no_gps = getViewById(R.id.ll_no_gps);
        tv_kcal = getViewById(R.id.tv_kcal);
        iv_photo = getViewById(R.id.iv_photo);
        rl_map = getViewById(R.id.rl_map);
        layer = getViewById(R.id.maplayer);
        picLayer = getViewById(R.id.layer);
        btn_upload = getViewById(R.id.btn_upload);
        tv_distance = getViewById(R.id.tv_distance);
        tv_duration = getViewById(R.id.tv_duration);
        tv_avgSpeed = getViewById(R.id.tv_avgSpeed);
        tv_address = getViewById(R.id.tv_address);
        tv_no_kcal = getViewById(R.id.tv_no_kcal);
        tv_sport_way = getViewById(R.id.tv_sport_way);
        tv_sport_time = getViewById(R.id.tv_sport_time);
        sv_content = getViewById(R.id.sv_content);
        rl_share_content = getViewById(R.id.ll_share_content);
        ll_select_photo = getViewById(R.id.ll_select_photo);
        iv_select_photo = getViewById(R.id.iv_select_photo);
        tv_no_duration = getViewById(R.id.tv_no_duration);

        ll_sport_share = getViewById(R.id.ll_sport_share);

        // This activity's onClick handles all three clickable views by id.
        btn_upload.setOnClickListener(this);
        iv_select_photo.setOnClickListener(this);
        // The photo preview stays hidden until a photo exists, via the "photoFile" extra or a
        // camera result.
        iv_select_photo.setVisibility(View.GONE);
        ll_select_photo.setOnClickListener(this);
        // GPS workouts show the map and the GPS stats panel; other workouts show only the plain
        // panel.
        if (data.isNeedGps()) {
            rl_map.setVisibility(View.VISIBLE);
            ll_gps.setVisibility(View.VISIBLE);
        } else {
            ll_no_gps.setVisibility(View.VISIBLE);
        }


        // With no head picture, sex 2 gets the woman default, 1 the man default, and any other
        // value the neutral one. Otherwise the picture is loaded at 33 dp and passed through
        // YuanXingTransform.
        if (TextUtils.isEmpty(um.getHeadpic())) {
            if (2 == um.getSex()) {
                iv_photo.setImageResource(R.drawable.sport_default_photo_woman);
            } else if (1 == um.getSex()) {
                iv_photo.setImageResource(R.drawable.sport_default_photo_man);
            } else {
                iv_photo.setImageResource(R.drawable.sport_default_no_sex);
            }
        } else {
            String moodurl = CommonImageUtil.handleImagePath(iv_photo, um.getHeadpic(), DensityUtil.dip2px(mContext, 33), false);
            Picasso.with(this).load(moodurl).transform(new YuanXingTransform()).into(iv_photo);
        }


        // mei is set here, so later calorie estimates use the sport way's factor when one was
        // passed in.
        if (sportWayBean != null) {
            mei = sportWayBean.getMei_degreasing();
        }

    }


    /**
     * GPS-only setup: draws the trace, fills the GPS stats panel and schedules the map snapshot.
     */
    private void initMyData() {
        //画线
        trace = new TraceSelect(context, mMapView, layer, false);
        // The trace switches to ORIGIN after 2000 ms, and the snapshot below runs at 2500 ms, 500
        // ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                trace.changeState(TraceEnum.ORIGIN);
            }
        }, 2000);
        String time = TUtils.formatDate(data.getSportTime(), TUtils.format2);
        double mkcal = SportUtils.getKcal(mei, weight, data.getSportTime() / 60);
        tv_kcal.setText(SportUtils.FourToFive(mkcal) + "");
        // Formatted to one decimal place, e.g. 5.26 shows as "5.3".
        tv_avgSpeed.setText(String.format("%.1f", data.getAvSpeed()));
        tv_distance.setText(String.format("%.1f", data.getDistance()));
        tv_duration.setText(time);
        //公用数据
        setCommonData();
        //保存轨迹图片，为上传准备
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen's handler goes to getMapPic together with the overlay view.
                SportUtils.getMapPic(mSlef, mMapView.getMap(), MAP_FILE_NAME, picLayer, handler);
            }
        }, 2500);
    }

    @Override
    public void initData() {
        // Runs for every workout and fills the non-GPS panel; GPS workouts also get the map panel
        // from initMyData.
        weight = um.getWeight();
        String time = TUtils.formatDate(data.getSportTime(), TUtils.format2);
        tv_address.setText(data.getLocation());
        double mkcal = SportUtils.getKcal(mei, weight, data.getSportTime() / 60);
        tv_no_kcal.setText(SportUtils.FourToFive(mkcal) + "");
        tv_no_duration.setText(time);
        //公用数据
        setCommonData();
    }


    private void setCommonData() {
        // A "photoFile" extra fills the preview. The "photoUrl" extra becomes the image URL, so a
        // photo chosen before this screen is saved without uploading it again.
        String photoFile = getIntent().getStringExtra("photoFile");//图片文件
        uploadImageUrl = getIntent().getStringExtra("photoUrl");//图片url
        if (!TextUtils.isEmpty(photoFile)) {
            ll_select_photo.setVisibility(View.GONE);
            iv_select_photo.setVisibility(View.VISIBLE);
            Picasso.with(this).load(photoFile).into(iv_select_photo);
        }
        if (sportWayBean != null) {
            tv_sport_way.setText(sportWayBean.getName() + "");
        } else {
            // Falls back to the label "跑步" when no sport way was passed in.
            tv_sport_way.setText("跑步");
        }
        // The displayed time is the current time, passed to getTime as epoch seconds in a string.
        tv_sport_time.setText(CommonTimeUtil.getTime(System.currentTimeMillis() / 1000 + ""));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // trace exists only for GPS workouts, so the guard avoids a null dereference.
        if (data.isNeedGps()) {
            trace.closeThreadPool();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_select_photo) {
            ModuleJumpUtil_New.jumpToCustomCameraActivity(this, mRequestPhotoCode);

        } else if (v.getId() == R.id.btn_upload) {
            // Saving needs a sport way; with none, the button does nothing. A non-empty data
            // source first asks whether the device was carried, and otherwise the save sends
            // is_have_device 2.
            if (sportWayBean != null) {
                if (!TextUtils.isEmpty(sportWayBean.getData_source())) {
                    showdialog();
                } else {
                    saveData();
                }
            }


        } else if (v.getId() == R.id.iv_select_photo) {
            ModuleJumpUtil_New.jumpToCustomCameraActivity(this, mRequestPhotoCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the trace thread pool and the map view, which exist only for GPS workouts.
        if (data.isNeedGps()) {
            trace.closeThreadPool();
            mMapView.onDestroy();
        }
    }

    private void sendMsg() {
        Intent intent = new Intent();
        // Broadcasts SportMainAct.REFRESH so receivers of that action can reload after a
        // successful save.
        intent.setAction(SportMainAct.REFRESH);
        sendBroadcast(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Within this method, data is the result Intent and hides the SportData field of the same
        // name.
        if (resultCode != RESULT_CANCELED && requestCode == mRequestPhotoCode) {//选择照片
            if (data != null) {
                final String pathSavePhoto = data.getStringExtra("pathSavePhoto");
                // An empty path returns early with a toast, before super.onActivityResult is
                // reached.
                if (TextUtils.isEmpty(pathSavePhoto)) {
                    MToast.showToast("上传图片失败");
                    return;
                }
                ll_select_photo.setVisibility(View.GONE);
                iv_select_photo.setVisibility(View.VISIBLE);
                Picasso.with(this).load(pathSavePhoto).into(iv_select_photo);
                // Decoding, recompressing and the blocking upload run off the main thread; the
                // result returns as a handler message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String strPath = "";
                        try {
                            Bitmap photo = CommonBitmapUtil.getBitmapByPath(pathSavePhoto);
                            strPath = Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME;
                            File file = new File(strPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            FileOutputStream out = null;
                            out = new FileOutputStream(file);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            try {
                                // Recompresses as JPEG at quality 80 into memory, then writes the
                                // bytes to the fixed file.
                                photo.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                                out.write(baos.toByteArray());
                            } finally {
                                out.close();
                            }
                        } catch (Exception e) {
                            // On any exception or out-of-memory error the original file is
                            // uploaded instead.
                            strPath = pathSavePhoto;
                        } catch (OutOfMemoryError error) {
                            strPath = pathSavePhoto;
                            System.gc(); //告诉系统回收垃圾
                        }
                        // The upload returns a URL string or a failure value, and
                        // MSG_UPLOAD_SOPRT_IMAGE checks it in handleMessages.
                        String uploonUrl = new UploadRequest(context, CommonCookieUtil.makeHeader(0L),
                                AppConfig.UPLOAD_BUKET,
                                AppConfig.UPLOAD_URL_PATH,
                                AppConfig.GET_OSS_UPLOAD_INFO).putObjectFromLocalFile(strPath);
                        CommonLog.d(TAG, "hcb==>result" + uploonUrl);
                        sendHandlerMessage(MSG_UPLOAD_SOPRT_IMAGE, 0, 0, uploonUrl);

                    }
                }).start();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveData() {
        // The progress dialog is hidden in both callbacks.
        showProgressBarDialog();
        saveRequestHelperNew = new CommonStatusRequestHelper(SportSave.this, Common.SPORT_UPLOAD_DATA);
        saveRequestHelperNew.setUiDataListener(new DomCallbackListener() {
            @Override
            public void onDataChanged(String tag, Object data) {//请求成功
                hideProgressBar();
                // Only the success for this request's tag is forwarded; handleMessages casts the
                // object to an Integer status.
                if (tag.equals(Common.SPORT_UPLOAD_DATA)) {
                    sendHandlerMessage(UPLOAD_SUCCESS, 0, 0, data);
                }
            }

            @Override
            public void onError(String tag, String resultCode) {
                hideProgressBar();
                sendHandlerMessage(UPLOAD_ERROR, 0, 0, resultCode);
            }
        });


        // "" + null would produce the text "null", so both URLs are set to "" first.
        if (TextUtils.isEmpty(uploadImageUrl)) {
            uploadImageUrl = "";
        }
        if (TextUtils.isEmpty(uploadGpsImageUrl)) {
            uploadGpsImageUrl = "";
        }

        // Truncates rather than rounds, e.g. a distance of 3.4567 gives 3456.
        final int distace = (int) (this.data.getDistance() * 1000);
        // Inside this anonymous HashMap initializer, data still means the SportData field, since
        // saveData has no local of that name.
        HashMap<String, String> params = new HashMap<String, String>() {
            {
                // sportWayBean is non-null here, because onClick only calls saveData after
                // checking it.
                put("item_id", "" + sportWayBean.getItem_id());
                put("distance", "" + distace);
                put("sport_times", "" + data.getSportTime());
                put("speed", "" + data.getAvSpeed());
                // Sends the record's own getKcal(), not the value computed for display.
                put("calories", "" + data.getKcal());
                put("image_urls", "" + uploadImageUrl);
                put("gps_image", "" + uploadGpsImageUrl);
                put("is_have_device", "" + is_have_device);
                put("type", "2");

            }
        };

        saveRequestHelperNew.sendPOSTRequest(URLs.getSPORT_DATA_SAVE(), params);
    }


    protected void showdialog() {
        // Both buttons record the answer in is_have_device before saveData runs, then close the
        // dialog.
        hint_dialog = new GpsDialog(SportSave.this, R.layout.sport_have_device, 320, 250);
        hint_dialog.show();
        hint_dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                is_have_device = 1;
                saveData();
                hint_dialog.dismiss();
            }
        });
        TextView tv = (TextView) hint_dialog.findViewById(R.id.tv_data_source);
        // The prompt text appends the sport way's data source.
        tv.setText("是否随身携带" + sportWayBean.getData_source());
        hint_dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_have_device = 2;
                saveData();
                hint_dialog.dismiss();
            }
        });
    }


}
