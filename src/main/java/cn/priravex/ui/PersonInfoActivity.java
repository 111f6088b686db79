/*
 * Shows the logged-in user's profile under a three-tab bar, lets the user replace the portrait and
 * saves the basic-info fields. initView wires the views and initData fills the portrait, phone and
 * community from the cached login info, then opens tab 0. A new portrait goes through a chooser
 * dialog, the camera (after the permission grant) or the gallery, then a crop screen and a
 * background upload. The upload URL comes back through handleMessages into headpic. save reads the
 * detail fragment's widgets directly, maps the picked labels to numeric codes, and hands the built
 * User to that fragment to send.
 */
package cn.priravex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.priravex.R;
import cn.priravex.account.User;
import cn.priravex.account.UserManager;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.common.Constant;
import com.brarania.jetpack.net.CommonCookieUtil;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.oss.UploadRequest;
import cn.priravex.permission.MiaoPermissionBean;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.utils.CommonUtils;
import cn.priravex.utils.PhotoUtils;
import cn.priravex.utils.YuanXingTransform;
import cn.priravex.webview.H5Fragment;

import com.blankj.utilcode.util.BarUtils;
import com.squareup.picasso.Picasso;

/**
 * Profile screen with three tabs: the editable basic-info fragment and two H5 pages. Each fragment
 * is created on first visit and after that only hidden or shown, so it keeps its state across tab
 * switches. The portrait upload result comes back on the handler as message MSG_CHANGE_ICON.
 */
public class PersonInfoActivity extends MiaoActivity {
    /**
     * Tab currently shown, 0 to 2; only showFragment changes it.
     */
    private int index = 0;
    private ImageView iv_back;
    private TextView tv_save;
    private RelativeLayout tab1;
    private RelativeLayout tab2;
    private RelativeLayout tab3;
    private TextView tab1_tv;
    private TextView tab2_tv;
    private TextView tab3_tv;
    private ImageView tab1_iv;
    private ImageView tab2_iv;
    private ImageView tab3_iv;
    /**
     * Transaction for the current showFragment call; hideAllPunchCardFragment queues its hide
     * operations on it, so it must be begun before that call.
     */
    private FragmentTransaction ft;
    private PersonDetailInfoFragment personDetailInfoFragment;
    private H5Fragment h1;
    private H5Fragment h2;
    private UserManager um;
    private ImageView portrait;
    private ImageView iv_photo;
    private TextView phone;
    /**
     * One instance is reused for every save, so a field that save skips (the ID card when the box
     * is empty, head_pic before any upload) keeps the value from an earlier save.
     */
    private User userTmp = new User();
    private boolean isVip;
    private LinearLayout ll_community;
    private TextView tv_community;
    /**
     * URL of the last successful portrait upload; while empty, save leaves head_pic unset on
     * userTmp.
     */
    private String headpic;
    /**
     * 调用系统相机相关参数
     */
    private static final int SYSTEM_CAMERA = 1;
    private static final int SYSTEM_PICTURE = 0;

    /**
     * Request code that onActivityResult treats as the crop screen's result, which triggers the
     * upload.
     */
    private static final int RESULT_CROP = 2;
    /**
     * Where the camera writes its photo; set in permissionGranted and read back when the camera
     * returns.
     */
    private Uri imageUri;
    private PhotoUtils photoUtils;
    private String tempPortraitFileName = "temp_portrait.jpeg";

    private NetModel netModel;

    /**
     * Region ids copied into the save request as they stand; they start at 0 and nothing in this
     * class assigns them.
     */
    public int province_id;
    public int city_id;
    public int area_id;

    /**
     * ID card number from login info, sent instead of the field text when that text is masked with
     * '*'.
     */
    private String id_number;

    /**
     * Order defines the codes sent to the server: getkey returns position plus one, so "已婚" maps
     * to 2.
     */
    private static final String[] MARITAL_STATUS = {"未婚", "已婚", "丧偶", "离异", "其他"};
    private static final String[] EDUCATION_LEVELS = {"初中", "高中", "中专及技校", "大学本科/大专", "研究生及以上"};
    private static final String[] PROFESSION = {"国家公务员", "专业技术人员", "职员", "企业管理员", "工人", "农民", "学生", "现役军人", "自由职业者", "个体经营者", "无业人员", "退(离)休人员", "其他"};
    private static final String[] MEDICAL_INSURANCE = {"城镇职工医保", "城镇居民医保", "新农合医保", "无", "其他"};


    @Override
    public void handleMessages(Message msg) {
        // The base class handles its own messages first; only the upload result is handled here.
        super.handleMessages(msg);
        // 头像上传结果
        if (msg.what == Constant.MSG_CHANGE_ICON) {
            String url = (String) msg.obj;
            // An empty result or the literal "unsuccessful" counts as a failed upload and leaves
            // headpic unchanged.
            if (TextUtils.isEmpty(url) || url.equals("unsuccessful")) {
                MToast.showToast("上传失败");
            } else {
                // Keeping the URL makes the next save send the new portrait; the view is updated
                // right away with a circular transform.
                headpic = url;
                Picasso.with(PersonInfoActivity.this).load(headpic).transform(new YuanXingTransform()).into(portrait);
            }
        }
    }

    @Override
    public void initView() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        netModel = NetModel.getModel();
        photoUtils = new PhotoUtils();
        // The base title bar is hidden because this layout carries its own back and save controls.
        titleBarView.setVisibility(View.GONE);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_save = (TextView) findViewById(R.id.tv_save);
        // Save and the tabs go through onNoDoubleClick rather than their own listeners.
        tv_save.setOnClickListener(this);
        portrait = (ImageView) findViewById(R.id.portrait);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        // Gallery or camera choice; the chosen image ends in the crop and upload chain.
        iv_photo.setOnClickListener(v -> showPhotoDialog());
        phone = (TextView) findViewById(R.id.phone);
        CommonUtils.settingCommonNumberFonts(this, phone);
        ll_community = (LinearLayout) getViewById(R.id.ll_community);
        tv_community = (TextView) getViewById(R.id.tv_community);
        tab1 = (RelativeLayout) findViewById(R.id.tab1);
        tab2 = (RelativeLayout) findViewById(R.id.tab2);
        tab3 = (RelativeLayout) findViewById(R.id.tab3);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);

        tab1_tv = (TextView) findViewById(R.id.tab1_tv);
        tab2_tv = (TextView) findViewById(R.id.tab2_tv);
        tab3_tv = (TextView) findViewById(R.id.tab3_tv);

        tab1_iv = (ImageView) findViewById(R.id.tab1_iv);
        tab2_iv = (ImageView) findViewById(R.id.tab2_iv);
        tab3_iv = (ImageView) findViewById(R.id.tab3_iv);
    }

    @Override
    public void initData() {
        isVip = getIntent().getBooleanExtra("isvip", false);

        // Login info read once here; the ID number is kept for masked fields at save time.
        User user = UserManager.getInstance(this).geMLoginInfo();

        id_number = user.getId_card();
        // Without a portrait URL the default drawable is set as the background.
        if (TextUtils.isEmpty(user.getHead_pic())) {
            portrait.setBackgroundResource(R.drawable.default_my_portrait_gray);
        } else {
            Picasso.with(this).load(user.getHead_pic()).transform(new YuanXingTransform()).into(portrait);
        }
        phone.setText(user.getMobile());

        um = UserManager.getInstance(this);
        // The community row is only made visible when an address exists; otherwise it keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(um.geMLoginInfo().getCommunityAddress())) {
            ll_community.setVisibility(View.VISIBLE);
            tv_community.setText(um.geMLoginInfo().getCommunityAddress());
        }
        // Opening tab 0 also creates the detail fragment that save reads from.
        showFragment(index);
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_person_info;
    }

    /**
     * The network request itself lives in the detail fragment.
     */
    private void changeProfileRequest(User user) {
        personDetailInfoFragment.changeProfileRequest(user);
    }

    /**
     * Save is visible only on tab 0. Every created fragment is hidden, then the chosen one is
     * added on first visit or shown, all in one transaction; for example, the first switch from
     * tab 0 to 1 hides the detail fragment and adds h1.
     */
    private void showFragment(int index) {
        this.index = index;
        tv_save.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        setTabSelect(index);

        ft = getSupportFragmentManager().beginTransaction();
        hideAllPunchCardFragment();

        switch (index) {
            case 0:
                if (personDetailInfoFragment == null) {
                    personDetailInfoFragment = new PersonDetailInfoFragment();
                    ft.add(R.id.fragmentContainer, personDetailInfoFragment);
                } else {
                    ft.show(personDetailInfoFragment);
                }
                break;
            case 1:
                if (h1 == null) {
                    // The page address is passed in the fragment arguments under "url".
                    Bundle b1 = new Bundle();
                    b1.putString("url", H5Urls.H5_DISEASE_HISTORY);
                    h1 = (H5Fragment) H5Fragment.instantiate(this, H5Fragment.class.getName(), b1);
                    ft.add(R.id.fragmentContainer, h1);
                } else {
                    ft.show(h1);
                }
                break;
            case 2:
                if (h2 == null) {
                    Bundle b2 = new Bundle();
                    b2.putString("url", H5Urls.H5_LIFE_WAY);
                    h2 = (H5Fragment) H5Fragment.instantiate(this, H5Fragment.class.getName(), b2);
                    ft.add(R.id.fragmentContainer, h2);
                } else {
                    ft.show(h2);
                }
        }

        // Commits even after state is saved, so a tab switch at that moment cannot throw, but it
        // may be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * The selected tab gets 18sp bold text and a visible indicator, the others 16sp normal with
     * the indicator gone; an index outside 0 to 2 leaves the styling unchanged.
     */
    private void setTabSelect(int index) {

        switch (index) {
            case 0:
                //基本信息
                tab1_tv.setTextSize(18);
                tab1_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab1_iv.setVisibility(View.VISIBLE);

                tab2_tv.setTextSize(16);
                tab2_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab2_iv.setVisibility(View.GONE);

                tab3_tv.setTextSize(16);
                tab3_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab3_iv.setVisibility(View.GONE);
                break;
            case 1:
                //疾病史
                tab2_tv.setTextSize(18);
                tab2_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab2_iv.setVisibility(View.VISIBLE);

                tab1_tv.setTextSize(16);
                tab1_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab1_iv.setVisibility(View.GONE);

                tab3_tv.setTextSize(16);
                tab3_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab3_iv.setVisibility(View.GONE);

                break;
            case 2:
                //生活习惯
                tab3_tv.setTextSize(18);
                tab3_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab3_iv.setVisibility(View.VISIBLE);

                tab2_tv.setTextSize(16);
                tab2_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab2_iv.setVisibility(View.GONE);

                tab1_tv.setTextSize(16);
                tab1_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab1_iv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each fragment created so far is hidden in the pending transaction, so only the one
     * showFragment then shows or adds stays visible.
     */
    private void hideAllPunchCardFragment() {
        if (personDetailInfoFragment != null) {
            ft.hide(personDetailInfoFragment);
        }
        if (h1 != null) {
            ft.hide(h1);
        }
        if (h2 != null) {
            ft.hide(h2);
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        switch (v.getId()) {
            case R.id.tab1:
                showFragment(0);
                break;
            case R.id.tab2:
                showFragment(1);
                break;
            case R.id.tab3:
                showFragment(2);
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    /**
     * Reads the detail fragment's fields, turns labels into codes, fills userTmp and sends it; an
     * event is logged on every tap.
     */
    private void save() {
        StatisticsUtil.statisticsOnEvent(this, "2020app-personalInformationPreservation-btn");

        String user_name = personDetailInfoFragment.et_name.getText().toString().trim();
        String nick = personDetailInfoFragment.et_nick.getText().toString().trim();

        String marital_status_name = personDetailInfoFragment.tv_marriage.getText().toString().trim();
        String education_levels_name = personDetailInfoFragment.tv_degree.getText().toString().trim();
        String profession_name = personDetailInfoFragment.tv_job.getText().toString().trim();
        String medical_insurance_name = personDetailInfoFragment.tv_insurance.getText().toString().trim();
        // A label that matches no entry, such as a blank field, gives -1, which is sent as is.
        int marital_status = getkey(marital_status_name, MARITAL_STATUS);
        // Education is shifted one higher: "高中" gives 2 + 1 = 3, and an unmatched label stays -1.
        int education_levels = getkey(education_levels_name, EDUCATION_LEVELS);
        if (-1 != education_levels) {
            education_levels += 1;
        }
        int profession = getkey(profession_name, PROFESSION);
        int medical_insurance = getkey(medical_insurance_name, MEDICAL_INSURANCE);


        userTmp.setReal_name(nick);
        userTmp.setUser_name(user_name);
        // Masked text containing '*' means the user left the number alone, so the stored number is
        // sent; empty text sets nothing.
        if (!TextUtils.isEmpty(personDetailInfoFragment.et_id_number.getText().toString())) {
            if (!(personDetailInfoFragment.et_id_number.getText().toString().contains("*"))) {
                userTmp.setId_card(personDetailInfoFragment.et_id_number.getText().toString());
            } else {
                userTmp.setId_card(id_number);
            }
        }
        // The last option, "其他", gets code 99 instead of its position: marital and insurance
        // position 5, profession position 13.
        if (5 == marital_status) {
            marital_status = 99;
        }
        if (13 == profession) {
            profession = 99;
        }
        if (5 == medical_insurance) {
            medical_insurance = 99;
        }
        userTmp.setMarital_status(marital_status);
        userTmp.setEducation_levels(education_levels);
        userTmp.setProfession(profession);
        userTmp.setMedicalInsurance(medical_insurance);
        userTmp.setProvince_id(province_id);
        userTmp.setCity_id(city_id);
        userTmp.setArea_id(area_id);

        if (!TextUtils.isEmpty(headpic)) {
            userTmp.setHead_pic(headpic);
        }
        // Not edited here: kept as loaded, so the save and the cached login info keep them.
        userTmp.setReduce_weight_type(UserManager.getInstance(this).geMLoginInfo().getReduce_weight_type());
        userTmp.setEnterprise_name(UserManager.getInstance(this).geMLoginInfo().getEnterprise_name());
        changeProfileRequest(userTmp);
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    /**
     * Exact, case-sensitive match; returns the 1-based position, so "初中" in EDUCATION_LEVELS gives
     * 1 before save adds its offset, or -1 when nothing matches.
     */
    private int getkey(String text, String[] temp) {
        for (int i = 0; i < temp.length; i++) {
            if (text.equals(temp[i])) {
                return i + 1;
            }
        }
        return -1;
    }

    private void showPhotoDialog() {
        String[] items = new String[]{"拍照", "从照片选取"};
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.mediaDialog));
        // The camera option only asks for permission; the camera opens in permissionGranted. The
        // gallery opens at once, and a failure to start it is caught and printed.
        dialogBuilder.setCancelable(true).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        miaoPermissionBeans.add(MiaoPermissionBean.CAMERA());
                        requesetPermissions(miaoPermissionBeans, false);
                        break;
                    case 1:
                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, SYSTEM_PICTURE);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        dialogBuilder.show();
    }

    @Override
    public void permissionGranted(int permissionCode) {
        super.permissionGranted(permissionCode);
        if (permissionCode == MiaoPermissionBean.CAMERA().getPermissionCode()) {
            //调用系统相机
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageUri = photoUtils.getOutputMediaFileUri(PersonInfoActivity.this);
            if (imageUri == null) {
                return;
            }
            //将拍照结果保存至imageUri
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentCamera.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intentCamera, SYSTEM_CAMERA);
        }
    }

    @Override
    public void permissionDenied(int permissionCode) {
        super.permissionDenied(permissionCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) {
            return; // 取消裁剪或者取消拍照
        } else {
            switch (requestCode) {
                case SYSTEM_PICTURE:
                    //调用系统相册
                    photoUtils.gotoCrop(PersonInfoActivity.this, data.getData());
                    break;
                case SYSTEM_CAMERA:
                    //调用系统照相机
                    photoUtils.gotoCrop(PersonInfoActivity.this, imageUri);
                    break;
                case RESULT_CROP:
                    getImageToView();
                    break;
            }
        }

    }

    /**
     * 上传裁剪之后的图片
     */
    private void getImageToView() {
        // Uploads off the main thread; with no cropped file path nothing is sent and no message
        // follows.
        if (null != photoUtils.getTempCameraImageFilePath()) {
            new Thread(() -> {
                UploadRequest uploadRequest = new UploadRequest(context, CommonCookieUtil.makeHeader(0L),
                        AppConfig.UPLOAD_BUKET, AppConfig.UPLOAD_URL_PATH, AppConfig.GET_OSS_UPLOAD_INFO);
                String url = uploadRequest.putObjectFromLocalFile(photoUtils.getTempCameraImageFilePath());
                Message message = Message.obtain();
                message.obj = url;
                message.what = Constant.MSG_CHANGE_ICON;
                // The URL, or an empty or failure value, reaches handleMessages through the
                // handler.
                handler.sendMessage(message);
            }).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Logged on every stop, including when another app covers the screen, not only on leaving.
        StatisticsUtil.statisticsOnEvent(this, "2020app-personalInformationReturn-btn");
    }
}
