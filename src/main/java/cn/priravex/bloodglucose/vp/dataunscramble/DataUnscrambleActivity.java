/*
 * Shows the interpretation of one glucose record: initData reads record_id, shows a progress
 * dialog and asks DataUnscramblePresenter for the report, which comes back through setData or
 * onError, both of which hide the dialog. setData fills the value, interpretation, time and
 * source, colours and animates a 0 to 250 bar from the level and value, and turns the service
 * string into up to two shortcut buttons. The jump targets parsed there are kept in JUMPACTION1
 * and JUMPACTION2 and read by onNoDoubleClick when a shortcut is tapped, while the user's head
 * picture slides along with the bar.
 */
package cn.priravex.bloodglucose.vp.dataunscramble;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.bloodglucose.bean.DataReportBean;
import cn.priravex.plus.widget.HorizontalProgressView;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.utils.CommonImageUtil;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;
import cn.priravex.utils.YuanXingTransform;

import com.squareup.picasso.Picasso;

public class DataUnscrambleActivity extends MiaoActivity implements DataUnscrambleContract.IDataUnscrambleView {
    private DataUnscramblePresenter presenter;
    private HorizontalProgressView data_unscramble_progress;
    private TextView tv_glucose_value;
    private RelativeLayout rl_photo;
    private TextView tv_unscramble;
    private ImageView msimage_photo;
    private TextView tv_measure_time;
    private TextView tv_data_source;

    private ImageView msimage_enter_one;
    private ImageView msimage_enter_two;
    /**
     * Jump targets for the two shortcut buttons; they stay empty until setData parses a service
     * entry that has an action part.
     */
    private String JUMPACTION1 = "";
    private String JUMPACTION2 = "";
    /**
     * Separator between service entries; each entry is then split on "==" into an icon number and
     * an action.
     */
    String SEPARATOR = "&";
    /**
     * Prefix marking an action as a web address to open in the AllH5V page instead of a route.
     */
    String HTTP = "http";
    /**
     * Icon number n in a service entry maps to index n - 1, so valid numbers run from 1 to 8; this
     * large set is used when only one shortcut is shown.
     */
    int[] function_icon_larges = {
            R.drawable.bglu_large_function1,
            R.drawable.bglu_large_function2,
            R.drawable.bglu_large_function3,
            R.drawable.bglu_large_function4,
            R.drawable.bglu_large_function5,
            R.drawable.bglu_large_function6,
            R.drawable.bglu_large_function7,
            R.drawable.bglu_large_function8};
    /**
     * Small icons, used for both shortcuts whenever the service string has two or more entries.
     */
    int[] function_icon_smalls = {
            R.drawable.bglu_small_function1,
            R.drawable.bglu_small_function2,
            R.drawable.bglu_small_function3,
            R.drawable.bglu_small_function4,
            R.drawable.bglu_small_function5,
            R.drawable.bglu_small_function6,
            R.drawable.bglu_small_function7,
            R.drawable.bglu_small_function8};


    @Override
    public int getContentViewName() {
        return R.layout.activity_data_unscramble;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers a 750 by 1334 design size before super.onCreate, and scaling is applied to the
        // data_root view only after super.onCreate returns.
        AutoUtils.setSize(this, false, 750, 1334);
        super.onCreate(savedInstanceState);
        AutoUtils.auto(this.findViewById(R.id.data_root));
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        presenter = new DataUnscramblePresenter(this, context);
        setHeaderTitleName("数据解读", getResources().getColor(R.color.resColorFont));
        tv_glucose_value = (TextView) findViewById(R.id.tv_glucose_value);
        CommonUtils.settingCommonNumberFonts(this, tv_glucose_value);
        rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
        msimage_photo = (ImageView) findViewById(R.id.msimage_photo);
        UserManager userManager = UserManager.getInstance(getApplicationContext());
        String url = userManager.getHeadpic();
        if (!TextUtils.isEmpty(url)) {
            // The path is adjusted for a 30 dp image size before Picasso loads it with a
            // placeholder and the YuanXingTransform.
            url = CommonImageUtil.handleImagePath(msimage_photo, url, DensityUtil.dip2px(this, 30));
            Picasso.with(this).load(url).placeholder(R.drawable.res_default_no_sex).transform(new YuanXingTransform()).into(msimage_photo);
        }

        data_unscramble_progress = (HorizontalProgressView) findViewById(R.id.data_unscramble_progress);
        // Matches the 0 to 250 range returned by getSugarProgress.
        data_unscramble_progress.setMax(250);
        data_unscramble_progress.setUpdateProgressListener(new HorizontalProgressView.UpdateProgressListener() {
            @Override
            public void updateprogress(float currentValue) {
                // Animating from currentValue to currentValue with zero duration just sets
                // rl_photo's translationX, so the photo follows the bar on every update.
                ObjectAnimator animator = ObjectAnimator.ofFloat(rl_photo, "translationX", currentValue, currentValue);
                animator.setDuration(0);
                animator.start();
            }
        });

        msimage_enter_one = (ImageView) findViewById(R.id.msimage_enter_one);
        msimage_enter_two = (ImageView) findViewById(R.id.msimage_enter_two);
        msimage_enter_one.setOnClickListener(this);
        msimage_enter_two.setOnClickListener(this);
        tv_unscramble = (TextView) findViewById(R.id.tv_unscramble);
        tv_measure_time = (TextView) findViewById(R.id.tv_measure_time);
        tv_data_source = (TextView) findViewById(R.id.tv_data_source);

    }

    @Override
    public void initData() {
        // Set by the row click in HistoryAdapter; 0 is used when the extra is absent.
        long record_id = getIntent().getLongExtra("record_id", 0);
        // The dialog stays up until setData or onError hides it.
        showProgressBarDialog();
        presenter.getData(record_id);
    }

    @Override
    public void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        Intent intent = new Intent();
        // Actions starting with "http" go to the AllH5V page as the url extra; anything else,
        // including an empty action, is passed to ModuleJumpUtil_New as a route.
        if (view == msimage_enter_one) {
            if (JUMPACTION1.startsWith(HTTP)){
                intent.putExtra("url", JUMPACTION1);
                ModuleJumpUtil_New.toJump(this, "AllH5V", intent, false);
            }else{
                ModuleJumpUtil_New.toJump(this, JUMPACTION1);
            }
        } else if (view == msimage_enter_two) {
            if (JUMPACTION2.startsWith(HTTP)){
                intent.putExtra("url", JUMPACTION2);
                ModuleJumpUtil_New.toJump(this, "AllH5V", intent, false);
            }else{
                ModuleJumpUtil_New.toJump(this, JUMPACTION2);
            }
        }
    }

    @Override
    public void setPresenter(DataUnscrambleContract.IDataUnscramblePresenter presenter) {
    }


    @Override
    public void setData(DataReportBean reportBean) {
        hideProgressBar();
        // A null report only hides the dialog and leaves the screen unfilled.
        if (reportBean != null) {
            String service = reportBean.getService();
            if (!TextUtils.isEmpty(service)){
                // Example: "2==a&5==b" gives two entries, so shortcut one gets small icon 2 with
                // action "a" and shortcut two small icon 5 with action "b"; "2==a" alone gives
                // shortcut one large icon 2. Entries after the second are ignored.
                String[] services = service.split(SEPARATOR);
                for (int i = 0; i < services.length; i++) {
                    String value = services[i];
                    if (i == 0) {
                        msimage_enter_one.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_enter_one).setVisibility(View.VISIBLE);
                        String[] items = value.split("==");
                        // An entry without "==" still makes its button visible but leaves its icon
                        // and action unchanged.
                        if (items != null && items.length > 1) {
                            JUMPACTION1 = items[1];
                            if (services.length == 1) {
                                setBackgroundLarge(items[0], msimage_enter_one);
                            } else {
                                setBackgroundSmall(items[0], msimage_enter_one);
                            }
                        }
                    } else if (i == 1) {
                        msimage_enter_two.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_enter_two).setVisibility(View.VISIBLE);
                        String[] items = value.split("==");
                        if (items != null && items.length > 1) {
                            JUMPACTION2 = items[1];
                            setBackgroundSmall(items[0], msimage_enter_two);
                        }
                    }
                }
            }else{
                // An empty or null service string hides both shortcut buttons and their labels.
                msimage_enter_one.setVisibility(View.GONE);
                findViewById(R.id.tv_enter_one).setVisibility(View.GONE);
                msimage_enter_two.setVisibility(View.GONE);
                findViewById(R.id.tv_enter_two).setVisibility(View.GONE);
            }
            tv_glucose_value.setText("" + reportBean.getGlucose_value());
            tv_unscramble.setText(reportBean.getUnscramble());

            int textColorId;
            int level = reportBean.getLevel();
            if (-1 == level || -2 == level) {
                textColorId = R.color.bglu_lowColor;
            } else if (1 == level) {
                textColorId = R.color.bglu_highlColor;
            } else if (4 == level || 2 == level || 3 == level) {
                textColorId = R.color.bglu_badlColor;
            } else {
                textColorId = R.color.bglu_normalColor;
            }
            data_unscramble_progress.setReachBarColor(getResources().getColor(textColorId));
            // The progress is set first and then animated; part type picks which thresholds
            // getSugarProgress applies.
            data_unscramble_progress.setProgress(getSugarProgress(reportBean.getPart_type(), reportBean.getGlucose_value()));
            data_unscramble_progress.runProgressAnim(1000);

            String time = CommonTimeUtil.getFormatTimeFromTimestamp(reportBean.getMeasure_time(), "yyyy年MM月dd日 HH:mm");
            tv_measure_time.setText(time + " " + setMeasuringTime(reportBean.getPart_of_day()));
            tv_data_source.setText(reportBean.getData_source());
        }
    }

    /**
     * Parses the icon number; 0 means no icon, and a non-number or a number outside 1 to 8 throws,
     * is caught and printed, leaving the background as it was.
     */
    private void setBackgroundSmall(String item, ImageView view) {
        try {
            int service = Integer.parseInt(item);
            if (service != 0) {
                view.setBackgroundResource(function_icon_smalls[service - 1]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setBackgroundSmall but with the large icon set, used when the record has a single
     * shortcut.
     */
    private void setBackgroundLarge(String item, ImageView view) {
        try {
            int service = Integer.parseInt(item);
            if (service != 0) {
                view.setBackgroundResource(function_icon_larges[service - 1]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Hides the dialog opened in initData and shows the message received.
        hideProgressBar();
        MToast.showToast(msg);
    }

    //1空腹，2 早餐后，3午餐前，4午餐后，5晚餐前，6晚餐后，7睡前 8凌晨
    private String setMeasuringTime(int part_of_day) {
        // Unlike the adapter's version, codes outside 1 to 8 yield the after-breakfast label
        // rather than an empty string.
        String part_of_day_str = "早餐后";
        if (1 == part_of_day) {
            part_of_day_str = "空腹";
        } else if (2 == part_of_day) {
            part_of_day_str = "早餐后";
        }else if (3 == part_of_day) {
            part_of_day_str = "午餐前";
        }else if (4 == part_of_day) {
            part_of_day_str = "午餐后";
        }else if (5 == part_of_day) {
            part_of_day_str = "晚餐前";
        }else if (6 == part_of_day) {
            part_of_day_str = "晚餐后";
        }else if (7 == part_of_day) {
            part_of_day_str = "睡前";
        }else if (8 == part_of_day) {
            part_of_day_str = "凌晨";
        }
        return part_of_day_str;
    }

    /**
     * 按血糖值分段映射到0~250的进度
     */
    private int getSugarProgress(int trpe, float data) {
        // Clamps the value to 0..25 and maps it piecewise: up to 3.9 maps to 0..55, part type 1
        // uses breakpoints 6.1 and 7 for 55..125 and 125..195, other types use 7.8 and 11.1, and
        // the last segment up to 25 maps to 195..250. Example: type 1 with 10.0 gives 55 * 3 / 18
        // = 9.17, truncated to 9, plus 195 = 204.
        int progress = 0;
        if (data < 0) data = 0;
        if (data > 25) data = 25;
        // This test uses the float 3.9f, so a value of exactly 3.9 lands here and maps to 55; the
        // later tests compare with the double 3.9.
        if (data < 3.9f || data == 3.9f) progress = (int) (data * 55f / 3.9);
        else {
            if (1 == trpe) {
                if (data > 3.9 && data <= 6.1)
                    progress = (int) (55d + 70d * (data - 3.9) / 2.2d);
                else if (data > 6.1 && data <= 7)
                    progress = (int) (125d + 70d * (data - 6.1) / 0.9d);
                else if (data > 7 && data <= 25)
                    progress = (int) (55f * (data - 7) / 18f) + 195;
            } else {
                if (data > 3.9 && data <= 7.8)
                    progress = (int) (55d + 70d * (data - 3.9) / 3.9d);
                else if (data > 7.8 && data <= 11.1)
                    progress = (int) (125d + 70d * (data - 7.8) / 3.3d);
                else if (data > 11.1 && data <= 25)
                    progress = (int) (55d * (data - 11.1) / 13.9d) + 195;
            }

        }
        return progress;
    }

    @Override
    protected void onResume() {
        // The statistics tag is assigned before the base onResume runs.
        statistisTag = "血糖–数据解读";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the case where no presenter exists; unBind makes the presenter drop its reference
        // to this view.
        if (null == presenter) return;
        presenter.unBind();
        presenter = null;
    }

}
