/*
 * Scanning screen that builds on CaptureActivity. It sets up a title bar with back and album
 * actions, beep and vibration feedback, and a moving scan line whose hint text depends on network
 * state. Decoded text reaches handleDecode, which routes by prefix to the device-binding screen,
 * the MoTie screen, store sign-in or an H5 page, and otherwise shows the raw text in a dialog.
 * Sign-in may first switch the user's primary site, and ends by posting a SignSuccessFlag on
 * EventBus. The file also holds code that loads a province/city/area tree into three parallel
 * lists and shows a three-level picker that fills province_id, city_id and area_id.
 */
package cn.priravex.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MTitleBarView;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.AreaBean;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.eventbus.SignSuccessFlag;
import cn.priravex.custom.dialog.CommonMsgDialog2;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.zxing2.CaptureActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonNetUtil;
import cn.priravex.widget.dialog.pickerview.builder.OptionsPickerBuilder;
import cn.priravex.widget.dialog.pickerview.listener.CustomListener;
import cn.priravex.widget.dialog.pickerview.listener.OnOptionsSelectListener;
import cn.priravex.widget.dialog.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Overrides the CaptureActivity hooks getContentViewName, initView, initData, handleDecode and
 * handleError; the camera decoding is not done in this class.
 */
public class ScanQRCodeActivity extends CaptureActivity {

    // 警告
    private static final String qCodeErrorTip = "二维码图片格式错误~";
    // 震动时长
    private static final long VIBRATE_DURATION = 200L;
    // 声音大小
    private static final float BEEP_VOLUME = 0.50f;
    /**
     * Read by initBeepSound and playBeepSoundAndVibrate; when false no player is created and no
     * sound plays, though vibration still happens.
     */
    private boolean playBeep = true;

    /**
     * Created once in initBeepSound, started on each decode, then released and set to null in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;

    private TextView scan_net_tip, scan_net_tip2;
    private CommonMsgDialog2 scanDialog;

    /**
     * Kept in a field so the sign-in success handler can dismiss it if it is still showing.
     */
    private CommonMsgDialog2 switchSiteDialog;

    private Vibrator vibrator;

    /**
     * Level one of the picker data; options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(c) holds the areas of city c in province i, so the three lists must
     * keep matching indices.
     */
    private List<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AreaBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean>>> options3Items = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private boolean isLoaded = false;
    /**
     * Reset to 0 on every picker selection, so a level with no entries reports 0.
     */
    public int province_id, city_id, area_id;

    @Override
    public int getContentViewName() {
        return R.layout.h5_scan_report_layout;
    }

    @Override
    public void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Transparent first, then replaced by white below when a title bar exists.
        setStatusBarBackgroundColor(Color.TRANSPARENT);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        String name = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(name)) {
        }
        if (titleBarView != null) {
            setStatusBarBackgroundColor(Color.WHITE);
            // Clears any inherited actions so only back and album remain.
            titleBarView.removeAllActions();
            titleBarView.setBackgroundColor(Color.WHITE);
            titleBarView.setTitleText("扫描二维码");
            titleBarView.addLeftAction(new MTitleBarView.ImageAction(R.drawable.base_back_black) {
                @Override
                public void performAction(View view) {
                    finish();
                }
            });
            titleBarView.addRightAction(new MTitleBarView.TextAction("相册") {
                @Override
                public void performAction(View view) {
                    chooseAlbum();
                }
            }.setTextColor(Color.BLACK));
        }

        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Prepares the beep before any decode, so the first successful scan can play it at once.
        initBeepSound(playBeep);
        RelativeLayout captureContainer = (RelativeLayout) findViewById(R.id.capture_containter);
        RelativeLayout captureCropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);

        SurfaceView previewView = (SurfaceView) findViewById(R.id.preview_view);

        scan_net_tip = (TextView)findViewById(R.id.scan_net_tip);

        scan_net_tip2 = (TextView)findViewById(R.id.scan_net_tip2);
        scan_net_tip2.setVisibility(View.VISIBLE);
        ImageView mQrLineView = (ImageView) findViewById(R.id.capture_scan_line);
        // The scan line stays hidden unless the network check below passes.
        mQrLineView.setVisibility(View.INVISIBLE);

        if (CommonNetUtil.checkNetStatus(this)) {
            //有网:正常扫描二维码，显示扫描线动画
            scan_net_tip.setVisibility(View.GONE);
            scan_net_tip2.setText("将二维码置于方形框内，扫描获取内容");

            mQrLineView.setVisibility(View.VISIBLE);
            // X stays fixed at 0; Y runs from 0 to 0.9 of the parent's height, so the line sweeps
            // the top 90% of its container. With 1500 ms per pass and REVERSE repeat it goes down
            // and back up every 3000 ms, forever.
            TranslateAnimation mAnimation = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
            mAnimation.setDuration(1500);//动画持续时间
            mAnimation.setRepeatCount(TranslateAnimation.INFINITE);//重复次数(无限循环)
            mAnimation.setRepeatMode(Animation.REVERSE);//重复方式（重来/倒放）
            mAnimation.setFillAfter(true);//当前位置为动画结束位置（防止跳到开始位置）
            mAnimation.setInterpolator(new LinearInterpolator());//匀速移动
            mQrLineView.setAnimation(mAnimation);
        } else {
            //无网：提示先拍照，有网后再扫相册
            scan_net_tip.setVisibility(View.VISIBLE);
            scan_net_tip2.setText("您可以先拍照片，在有网络条件下通过扫描相册二维码查看内容");
        }

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Frees the native player before the activity is torn down; the null keeps later checks
        // from touching a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化声音
     *
     * @param playBeep 是否播放提示音
     */
    private void initBeepSound(boolean playBeep) {
        // The null check keeps repeated calls from creating a second player.
        if (playBeep && mediaPlayer == null) {
            // 使音量键控制媒体音量
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // A raw resource lives inside the package file, so the descriptor needs its start
            // offset and length to point at just the beep data.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed once the player has been given the data source.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 当扫描成功后的回调
     *
     * @param result 扫描结果
     */
    @Override
    public void handleDecode(String result, Bitmap bitmap) {
        // Feedback comes first, before any routing or screen change.
        playBeepSoundAndVibrate();
        Intent toIntent = new Intent();

        // 体检机绑定
        if (result.startsWith("cwi_device")) {
            toIntent.setClass(this, BrisaVanMachineInputActivity.class);
            // Takes the text after the first "=" as the report number, e.g. "cwi_device?no=R100"
            // gives "R100"; with no "=" the extra is simply not set.
            String [] params = result.split("=");
            if (params!=null&&params.length>1) {
                String reportNumber = params[1];
                toIntent.putExtra("reportNumber", reportNumber);
            }
            startActivity(toIntent);
            finish();
        }
        //墨贴
        else if (result.startsWith("https://cmsapi.example")&&result.contains("w?p=")){
            toIntent.setClass(this, MoTieActivity.class);
            toIntent.putExtra("url", result);
            startActivity(toIntent);
            finish();
        }
        // 门店签到
        else if (result.startsWith("cwi://signIn")) {
            String [] params = result.split("\\?");
            if (params!=null&&params.length>1){
                String [] siteParams = params[1].split("=");
                if (siteParams!=null&&siteParams.length>1){
                    final String siteId = siteParams[1];
                    //判断门店是否匹配
                    if (UserManager.getInstance(this).geMLoginInfo().getPrimary_site() != Long.parseLong(siteId)) {
                        // 弹框提示：是否切换当前场馆为主场馆
                        showSwitchSiteDialog(Long.parseLong(siteId));
                    } else {
                        // 门店签到
                        signIn(Long.parseLong(siteId));
                    }

                }
            }

        }
        // 跳转H5页面处理
        else if (result.startsWith("http")) {
            toIntent.putExtra("url", result);
            if (result.contains("medicalReport/bindDevice/beforeEnter.html")) {
                // Only this binding page gets the noPadding extra.
                toIntent.putExtra("noPadding", true);
            }
            // Opens the page through the "AllH5V" route, carrying the url extra, and closes the
            // scanner.
            ModuleJumpUtil_New.toJump(this,"AllH5V",
                    toIntent,false);
            finish();
        } else {
            // Fallback for any other content: shows the raw text, and the close button dismisses
            // the dialog and finishes the activity.
            CommonMsgDialog2.Builder builder = new CommonMsgDialog2.Builder(this, "扫描结果", result, "");
            builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            scanDialog = builder.create();
            scanDialog.setCanceledOnTouchOutside(true);
            scanDialog.show();
        }
    }

    /**
     * "Yes" switches the primary site, then signs in after the switch succeeds; "No" signs in at
     * the scanned site without changing the primary site.
     */
    private void showSwitchSiteDialog(final long siteId) {
        CommonMsgDialog2.Builder builder = new CommonMsgDialog2.Builder(this, "温馨提示", "是否切换当前场馆为主场馆?", "");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switchSite(siteId);
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                signIn(siteId);
            }
        });
        switchSiteDialog = builder.create();
        switchSiteDialog.setCanceledOnTouchOutside(true);
        switchSiteDialog.show();
    }

    /**
     * 执行异常后的操作
     *
     * @param errorMessage 错误信息
     */
    @Override
    public void handleError(String errorMessage) {
        // Shows the message, then calls the inherited reset.
        MToast.showToast(errorMessage);
        reset();
    }

    private void signIn(final long siteId) {
        // On success it dismisses the switch prompt, posts the server status in a SignSuccessFlag
        // and closes the scanner; the status is not checked here, so receivers must interpret it.
        NetModel.getModel().signIn(siteId, new ProgressSuscriber<PostStatusBean>(new ProgressDialog(this)) {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);
                if (switchSiteDialog!=null&&switchSiteDialog.isShowing()){
                    switchSiteDialog.dismiss();
                }

                SignSuccessFlag flag = new SignSuccessFlag();
                flag.setState(postStatusBean.getStatus());
                EventBus.getDefault().post(flag);
                finish();
            }
        });
    }

    /**
     * 场馆切换
     *
     * @param siteId 场馆id
     */
    private void switchSite(final long siteId) {
        NetModel.getModel().setPrimarySite(siteId, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);
                // Only status 1 counts as success: the new primary site is saved locally, then
                // sign-in follows; any other status just shows a retry toast.
                if (postStatusBean.getStatus() == 1) {
                    UserManager.getInstance(ScanQRCodeActivity.this).savePrimarySite(siteId);
                    MToast.showToast("切换主场馆成功");
                    signIn(siteId);
                } else {
                    MToast.showToast("切换失败，请重试");
                }
            }
        });
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the next start() plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            // The beep needs an existing player; the 200 ms vibration runs either way.
            mediaPlayer.start();
        }
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }

    /**
     * 获取省市区列表
     */
    private void getAreaDate() {
        // Flattens the server tree: each province's getAreaTreeDTOList gives its cities, and each
        // city's list gives its areas. A province with city C1 (areas A, B) and city C2 (no areas)
        // adds [C1, C2] to options2Items and [[A, B], []] to options3Items. The picker opens once
        // the lists are built.
        NetModel.getModel().getAreaList(new ProgressSuscriber<List<AreaBean>>() {
            @Override
            public void onNext(List<AreaBean> areaBeans) {
                super.onNext(areaBeans);
                // Level one is replaced by the server list, while levels two and three are
                // appended to.
                options1Items = areaBeans;
                for (int i = 0; i < areaBeans.size(); i++) {//遍历省份
                    ArrayList<AreaBean> cityList = new ArrayList<>();//该省的城市列表（第二级）
                    ArrayList<ArrayList<AreaBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
                    for (int c = 0; c < areaBeans.get(i).getAreaTreeDTOList().size(); c++) {//遍历该省份的所有城市
                        cityList.add(areaBeans.get(i).getAreaTreeDTOList().get(c));
                        ArrayList<AreaBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                        City_AreaList.addAll(areaBeans.get(i).getAreaTreeDTOList().get(c).getAreaTreeDTOList());
                        Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                    }
                    options2Items.add(cityList);
                    options3Items.add(Province_AreaList);
                }
                isLoaded = true;
                showPickerView();
            }
        });
    }

    /**
     * 省市区选择回调
     */
    private OnOptionsSelectListener onOptionsSelectListener = new OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int options2, int options3, View v) {
            //返回的分别是三个级别的选中位置
            CommonLog.d("onOptionsSelect", "options1 = " + options1 + ", options2 = " + options2 + ", options3 = " + options3);
            // Cleared first so any level skipped below keeps 0.
            province_id = 0;
            city_id = 0;
            area_id = 0;
            // Each label is guarded by a size check, so an empty level gives an empty string
            // instead of an index error.
            String opt1tx = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
            String opt2tx = options2Items.size() > 0
                    && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2).getAreaName() : "";
            String opt3tx = options2Items.size() > 0
                    && options3Items.get(options1).size() > 0
                    && options3Items.get(options1).get(options2).size() > 0 ?
                    options3Items.get(options1).get(options2).get(options3).getAreaName() : "";
            String tx = opt1tx + " " + opt2tx + " " + opt3tx;
            Toast.makeText(ScanQRCodeActivity.this, tx, Toast.LENGTH_SHORT).show();

            // With the example data, choosing (0, 1, 0) picks city C2, which has no areas, so
            // city_id is C2's number and area_id stays 0.
            province_id = options1Items.size() > 0 ? options1Items.get(options1).getAreaNumber() : 0;
            if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                city_id = options2Items.get(options1).get(options2).getAreaNumber();
                if (options3Items.get(options1).get(options2).size() > 0) {
                    area_id = options3Items.get(options1).get(options2).get(options3).getAreaNumber();
                }
            }
            CommonLog.d("scanArea", "province_id = " + province_id + ", city_id = " + city_id + ", area_id = " + area_id);
        }
    };

    private void showPickerView() {// 弹出选择器
        // The picker is built and fed the three lists only once; later calls reuse it and show it
        // only if it is not already visible.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(ScanQRCodeActivity.this, onOptionsSelectListener)
                    .setTitleText("城市选择")
                    .setDividerColor(getResources().getColor(R.color.color_cecece))
                    .setTextColorCenter(Color.BLACK)
                    .setCancelColor(getResources().getColor(R.color.color_00c4bf))
                    .setSubmitColor(getResources().getColor(R.color.color_00c4bf))
                    .setContentTextSize(20)
                    .setLayoutRes(R.layout.activity_select_area_picker, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The custom finish button calls returnData, which passes the
                                    // current selection to onOptionsSelectListener.
                                    pvOptions.returnData();
                                }
                            });
                        }
                    })
                    .build();
            pvOptions.setPicker(options1Items, options2Items, options3Items);
            pvOptions.show();
        } else {
            if (!pvOptions.isShowing())
                pvOptions.show();
        }
    }
}
