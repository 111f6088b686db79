/*
 * Shows a measurement report for one device type, read from the "type" intent extra. initData
 * attaches the presenter, then asks for static page data and for the report itself. onPageDataBack
 * stores the page bean (level labels, background, unit, progress scale). onReportDataBack fills
 * the measured values, the interpretation text and up to two service entry icons, and animates the
 * progress bar, which drags the avatar along. Tapping an entry icon opens its parsed jump action,
 * either as a web page or as a module route.
 */
package cn.priravex.plus.vp.report;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.plus.bean.report.GluceReportBean;
import cn.priravex.plus.bean.report.ReportHomeBean;
import cn.priravex.plus.vp.connectdevice.MPDeviceType;
import cn.priravex.plus.vp.report.adapter.ReportAdapter;
import cn.priravex.plus.widget.HorizontalProgressView;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;
import cn.priravex.utils.YuanXingTransform;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MPReportActivity extends MiaoActivity implements IReportContract.IReportView {
    /**
     * Splits the report's service string into entries, each shaped "iconType==action".
     */
    private static final String SEPARATOR = "&";
    /**
     * A jump action that starts with this prefix is opened as a web page rather than a module
     * route.
     */
    private static final String HTTP = "http";

    private Context mContext;
    private ReportAdapter mAdapter;
    private MPReportPresent mPresent;

    private ImageView msimagePhoto;
    private ImageView msimageEnterOne;
    private ImageView msimageEnterTwo;
    private TextView tvUnscramble;
    private TextView mMuscle;
    private TextView mBone;
    private TextView mWater;
    private TextView mMetabolism;
    private TextView tvMeasureTime;
    private TextView tvDataSurce;
    private TextView tvGlucoseValue;
    private RelativeLayout rlPhoto;
    private RelativeLayout mLevelbg;

    private RecyclerView rvVlaue;
    private TextView mTvUnit;

    /**
     * Both actions stay empty until onReportDataBack parses them from the first and second service
     * entries.
     */
    private String jumpaction1 = "";
    private String jumpaction2 = "";
    /**
     * This list is handed to ReportAdapter; onPageDataBack clears it, refills it and then notifies
     * the adapter.
     */
    private List<String> datas = new ArrayList<>();
    /**
     * Used only when the intent carries no non-empty "type" extra.
     */
    private String defaultType = MPDeviceType.getDeviceTypeName(2);
    private HorizontalProgressView dataUnscrambleProgress;

    private ReportHomeBean mReportBean;   //页面静态数据实体类
    private MPDeviceType deviceType;   //本次测量的设备类型
    private LinearLayout llfat;

    /**
     * Indexed by icon type minus one, so types 1 to 9 map to entries 0 to 8. Used when the service
     * string has a single entry.
     */
    private int[] functionIconLarges = {R.mipmap.mp_large_function1, R.mipmap.mp_large_function2, R.mipmap
            .mp_large_function3,
            R.mipmap.mp_large_function4, R.mipmap.mp_large_function5, R.mipmap.mp_large_function6,
            R.mipmap.mp_large_function7, R.mipmap.mp_large_function8, R.mipmap.mp_large_function9};

    /**
     * Same indexing as the large icons; used for every entry when the service string has two or
     * more entries.
     */
    private int[] functionIconSmalls = {R.mipmap.mp_small_function1, R.mipmap.mp_small_function2, R.mipmap
            .mp_small_function3, R.mipmap.mp_small_function4, R.mipmap.mp_small_function5, R.mipmap
            .mp_small_function6,
            R.mipmap.mp_small_function7, R.mipmap.mp_small_function8, R.mipmap.mp_small_function9};

    @Override
    public int getContentViewName() {
        return R.layout.mp_activity_report;
    }

    @Override
    public void initView() {
        titleBarView.setTitleText("数据解读");
        mContext = getApplicationContext();

        llfat = getViewById(R.id.llfat);
        mMuscle = getViewById(R.id.tvMuscle);
        mBone = getViewById(R.id.tvBone);
        mWater = getViewById(R.id.tvWater);
        mMetabolism = getViewById(R.id.tvMetabolism);
        rlPhoto = getViewById(R.id.rl_photo);
        tvGlucoseValue = getViewById(R.id.tv_glucose_value);
        CommonUtils.settingCommonNumberFonts2(context, mMuscle);
        CommonUtils.settingCommonNumberFonts2(context, mBone);
        CommonUtils.settingCommonNumberFonts2(context, mWater);
        CommonUtils.settingCommonNumberFonts2(context, mMetabolism);
        CommonUtils.settingCommonNumberFonts2(context, tvGlucoseValue);

        msimagePhoto = findViewById(R.id.msimage_photo);
        UserManager user = UserManager.getInstance(this.getApplicationContext());
        String headpic = user.getHeadpic();
        // The avatar is loaded and cropped only when a head picture is set; otherwise the layout's
        // default image stays.
        if (!TextUtils.isEmpty(headpic)) {
            Picasso.with(this).load(headpic).fit().transform(new YuanXingTransform()).into(msimagePhoto);
        }

        // 分割进度条
        dataUnscrambleProgress = findViewById(R.id.data_unscramble_progress);
        // Each progress update moves the avatar container to the bar's current position, so the
        // photo rides along with the filling bar.
        dataUnscrambleProgress.setUpdateProgressListener(new HorizontalProgressView.UpdateProgressListener() {
            @Override
            public void updateprogress(float currentValue) {
                // Start and end are equal and the duration is zero, so the animator just sets
                // translationX to currentValue at once.
                ObjectAnimator animator = ObjectAnimator.ofFloat(rlPhoto, "translationX", currentValue,
                        currentValue);
                animator.setDuration(0);
                animator.start();
            }
        });

        msimageEnterOne = findViewById(R.id.msimage_enter_one);
        msimageEnterTwo = findViewById(R.id.msimage_enter_two);
        // The activity is the listener for both icons; onNoDoubleClick below tells them apart by
        // view identity.
        msimageEnterOne.setOnClickListener(this);
        msimageEnterTwo.setOnClickListener(this);
        tvUnscramble = (TextView) findViewById(R.id.tv_unscramble);
        tvMeasureTime = (TextView) findViewById(R.id.tv_measure_time);
        tvDataSurce = (TextView) findViewById(R.id.tv_data_source);
        rvVlaue = getViewById(R.id.rvValue);
        mLevelbg = getViewById(R.id.rlLevelBg);
        mTvUnit = getViewById(R.id.tvUnit);
        // The level labels scroll in one horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,
                false);
        rvVlaue.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initData() {
        // The presenter must be attached before any data call, because each presenter call reports
        // straight back through the attached view.
        mPresent = new MPReportPresent(mContext);
        mPresent.attachView(this);

        String temp = getIntent().getStringExtra("type");
        // A missing "record_id" extra becomes 0.
        long recordId = getIntent().getLongExtra("record_id", 0);
        if (!TextUtils.isEmpty(temp)) {
            defaultType = temp;
        }
        deviceType = MPDeviceType.getDeviceType(defaultType);
        // The adapter is created before getPageData because onPageDataBack calls
        // mAdapter.notifyDataSetChanged. Swapping the order would make that call run on a null
        // adapter.
        mAdapter = new ReportAdapter(mContext, datas, rvVlaue);
        rvVlaue.setAdapter(mAdapter);
        // MPReportPresent.getPageData calls onPageDataBack before returning, so mReportBean is
        // already set by the check below. The report itself arrives later through
        // onReportDataBack.
        mPresent.getPageData(deviceType);
        mPresent.getReportData(deviceType, recordId);

        // Blood glucose uses a fixed scale of 250. Every other type uses the page bean's progress
        // value for level 0 as the bar's maximum.
        if (mReportBean != null){
            if (deviceType == MPDeviceType.BLOOD_GLUCOSE){
                dataUnscrambleProgress.setMax(250);
            }else {
                dataUnscrambleProgress.setMax(mReportBean.getProgress(0));
            }
        }
        // The muscle, bone, water and metabolism row is made visible only for body fat; for other
        // types it keeps the layout's visibility.
        if(deviceType == MPDeviceType.BODY_FAT){
            llfat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        // The intent only carries data on the web path, where the action is passed as the "url"
        // extra to "AllH5V".
        Intent intent = new Intent();
        if (v == msimageEnterOne) {
            // Any action starting with "http" (so "https" too) opens as a web page. Anything else,
            // including an empty action, goes to the router as is.
            if (jumpaction1.startsWith(HTTP)) {
                intent.putExtra("url", jumpaction1);
                ModuleJumpUtil_New.toJump(this, "AllH5V", intent, false);
            } else {
                ModuleJumpUtil_New.toJump(this, jumpaction1);
            }

        } else if (v == msimageEnterTwo) {
            if (jumpaction2.startsWith(HTTP)) {
                intent.putExtra("url", jumpaction2);
                ModuleJumpUtil_New.toJump(this, "AllH5V", intent, false);
            } else {
                ModuleJumpUtil_New.toJump(this, jumpaction2);
            }
        }
    }

    /**
     * 数据解读回调
     *
     * @param reportBean
     */
    @Override
    public void onReportDataBack(final GluceReportBean reportBean) {
        // A null report is ignored, leaving every view as it was.
        if (reportBean != null) {
            String service = reportBean.getService();
            if (!TextUtils.isEmpty(service)) {
                // Example: "3==pageA&5==pageB" gives two entries. The first icon takes small icon
                // 3 (index 2) and action "pageA"; the second takes small icon 5 and "pageB". With
                // only "3==pageA", the first icon uses the large set instead. Entries after the
                // second are ignored. An entry without "==" still shows its icon, but its action
                // and background stay unchanged.
                String[] split = service.split(SEPARATOR);
                for (int j = 0; j < split.length; j++) {
                    String item = split[j];
                    if (j == 0) {
                        msimageEnterOne.setVisibility(View.VISIBLE);
                        String[] itemArray = item.split("==");
                        if (itemArray != null && itemArray.length > 1) {
                            jumpaction1 = itemArray[1];
                            if (split.length == 1) {
                                setBackgroundLarge(itemArray[0], msimageEnterOne);
                            } else {
                                setBackgroundSmall(itemArray[0], msimageEnterOne);
                            }
                        }
                    } else if (j == 1) {
                        msimageEnterTwo.setVisibility(View.VISIBLE);
                        String[] itemArray = item.split("==");
                        if (itemArray != null && itemArray.length > 1) {
                            jumpaction2 = itemArray[1];
                            setBackgroundSmall(itemArray[0], msimageEnterTwo);
                        }
                    }
                }
            } else {
                msimageEnterOne.setVisibility(View.GONE);
                msimageEnterTwo.setVisibility(View.GONE);
            }
            // The frames around the icons copy the icons' visibility, so a hidden icon also hides
            // its frame.
            findViewById(R.id.fl_enter_one).setVisibility(msimageEnterOne.getVisibility());
            findViewById(R.id.fl_enter_two).setVisibility(msimageEnterTwo.getVisibility());

            // Only the four known device types fill the main value. "%.1f" rounds to one decimal
            // in the default locale, e.g. 23.456 becomes "23.5". Weight is shown unformatted, and
            // blood pressure as "high/low", e.g. "120/80".
            if (deviceType == MPDeviceType.SLIMMING) {
                tvGlucoseValue.setText(reportBean.getWeight() + "");
            } else if (deviceType == MPDeviceType.BODY_FAT) {
                mMuscle.setText(String.format("%.1f", reportBean.getMuscle()) + "kg");
                mBone.setText(String.format("%.1f", reportBean.getBone_mass()) + "kg");
                mWater.setText(String.format("%.1f", reportBean.getMoisture()) + "%");
                mMetabolism.setText(String.format("%.1f", reportBean.getMetabolism()) + "kcal");
                tvGlucoseValue.setText(String.format("%.1f", reportBean.getFat_ratio()));
            } else if (deviceType == MPDeviceType.BLOOD_GLUCOSE) {
                float value = reportBean.getGlucose_value();
                tvGlucoseValue.setText(String.format("%.1f", value));
            } else if (deviceType == MPDeviceType.BLOOD_PRESSURE) {
                tvGlucoseValue.setText(reportBean.getHigh_press() + "/" + reportBean.getLow_press());
            }
            // The unscramble text is preferred; unscramble_content is shown only when it is empty.
            if (TextUtils.isEmpty(reportBean.getUnscramble())) {
                tvUnscramble.setText(reportBean.getUnscramble_content());
            } else {
                tvUnscramble.setText(reportBean.getUnscramble());
            }
            // Bar color and animation need the page bean, so without page data the bar stays
            // unpainted and still.
            if (mReportBean != null) {
                int colorId = mReportBean.getProgressColor(reportBean.getLevel());
                dataUnscrambleProgress.setReachBarColor(getResources().getColor(colorId));
                // The animation starts 500 ms later. Its duration scales with the fraction of the
                // bar filled: with max 250 and progress 125, time is 0.5 and the run takes 1000
                // ms.
                dataUnscrambleProgress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int progress;
                        float time;
                        if (deviceType == MPDeviceType.BLOOD_GLUCOSE){
                            // Glucose progress comes from the page bean using the measurement part
                            // type and the glucose value; other types map their level to a
                            // progress value.
                            progress = mReportBean.getSugarProgress(reportBean.getPart_type(), reportBean.getGlucose_value());
                            time = progress / (dataUnscrambleProgress.getMax() * 1.0f);
                        }else {
                            progress = mReportBean.getProgress(reportBean.getLevel());
                            time = progress / (dataUnscrambleProgress.getMax() * 1.0f);
                        }
                        dataUnscrambleProgress.runProgressAnim(progress, (long) (time * 2000));
                    }
                }, 500);
            }

            // The measure time is shown like "2024年01月02日 08:30", using CommonTimeUtil's
            // conversion of the stored timestamp.
            String dateStr = CommonTimeUtil.getFormatTimeFromTimestamp(reportBean.getMeasure_time(),
                    "yyyy年MM月dd日 HH:mm");
            tvMeasureTime.setText(dateStr);
            tvDataSurce.setText(reportBean.getData_source());
        }
    }


    /**
     * Type 0 keeps the current background. Type "4" picks functionIconLarges[3]. A non-numeric,
     * negative or above-9 type throws; the exception is caught and printed, and the background
     * stays unchanged.
     */
    private void setBackgroundLarge(String type, ImageView imageView) {
        try {
            int intType = Integer.parseInt(type);
            if (intType == 0) {
                return;
            } else {
                imageView.setBackgroundResource(functionIconLarges[intType - 1]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as setBackgroundLarge, but reads from the small icon array; "4" picks
     * functionIconSmalls[3].
     */
    private void setBackgroundSmall(String type, ImageView imageView) {
        try {
            int intType = Integer.parseInt(type);
            if (intType == 0) {
                return;
            } else {
                imageView.setBackgroundResource(functionIconSmalls[intType - 1]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新静态内容(文案,背景)
     *
     * @param reportHomeBean
     */
    @Override
    public void onPageDataBack(ReportHomeBean reportHomeBean) {
        // A null bean is ignored. Otherwise it is kept in mReportBean, which initData and
        // onReportDataBack read for the progress scale, color and level.
        if (reportHomeBean != null) {
            mReportBean = reportHomeBean;
            mLevelbg.setBackgroundResource(reportHomeBean.getLevelBg());
            mTvUnit.setText(reportHomeBean.getUnit());
            datas.clear();
            datas.addAll(reportHomeBean.getReportLevel());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void showLoding(String message) {

    }

    @Override
    public void hideLoding() {

    }
}
