/*
 * Shows the interpretation of one blood pressure record whose id arrives as the "record_id" intent
 * extra. initView creates the presenter and binds the views, and initData then asks that presenter
 * for the record, so initView has to run first. The presenter answers through setData. setData
 * fills in the reading, places the level bar and avatar, and turns the service string into up to
 * two buttons, whose clicks reach jump through onNoDoubleClick. onDestroy unbinds the presenter.
 */
package cn.priravex.bloodpressure.vp.bpdataunscramble;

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
import cn.priravex.plus.widget.HorizontalProgressView;
import cn.priravex.bloodpressure.bean.BpReportBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.utils.CommonImageUtil;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;
import cn.priravex.utils.YuanXingTransform;

import com.squareup.picasso.Picasso;

public class BpDataUnscrambleActivity extends MiaoActivity implements BpDataUnscrambleContract.IDataUnscrambleView {


    private TextView         tv_glucose_value;
    private RelativeLayout   rl_photo;
    private ImageView        msimage_photo;
    private HorizontalProgressView data_unscramble_progress;
    private ImageView        msimage_enter_one, msimage_enter_two;
    /**
     * Jump actions for the two service buttons. setData fills them from the part after "==" in
     * each service item, and they stay empty if no such part arrives.
     */
    private String           JUMPACTION1 = "", JUMPACTION2 = "";

    private TextView         tv_unscramble, tv_measure_time, tv_data_source;
    private BpDataUnscramblePresenter presenter;
    /**
     * SEPARATOR splits the service string into items. An action starting with HTTP is opened as a
     * web page rather than as a module target.
     */
    String SEPARATOR = "&";
    String HTTP = "http";
    // 大按钮
    int[] function_icon_larges = {R.drawable.bglu_large_function1, R.drawable.bglu_large_function2, R.drawable.bglu_large_function3, R.drawable.bglu_large_function4, R.drawable.bglu_large_function5,
            R.drawable.bglu_large_function6, R.drawable.bglu_large_function7, R.drawable.bglu_large_function8};
    // 小按钮
    int[] function_icon_smalls = {R.drawable.bglu_small_function1, R.drawable.bglu_small_function2, R.drawable.bglu_small_function3, R.drawable.bglu_small_function4, R.drawable.bglu_small_function5,
            R.drawable.bglu_small_function6, R.drawable.bglu_small_function7, R.drawable.bglu_small_function8};


    @Override
    public int getContentViewName() {
        return R.layout.activity_data_bp_unscramble;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        // The presenter's constructor calls setPresenter on this activity, which does nothing with
        // it. This field is the reference that initData and onDestroy use.
        presenter = new BpDataUnscramblePresenter(this,context);

        setHeaderTitleName("数据解读", getResources().getColor(R.color.resColorFont));

        tv_glucose_value = (TextView) findViewById(R.id.tv_glucose_value);
        CommonUtils.settingCommonNumberFonts(this,tv_glucose_value);
        rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
        msimage_photo = (ImageView) findViewById(R.id.msimage_photo);
        UserManager userManager = UserManager.getInstance(getApplicationContext());
        String imgUrl = userManager.getHeadpic();
        // The avatar is loaded only when the user has a head picture URL. handleImagePath gets the
        // view and a 30dp size in pixels, and Picasso loads its result, showing the placeholder
        // until then and fitting the image to the view.
        if (!TextUtils.isEmpty(imgUrl)) {
            imgUrl = CommonImageUtil.handleImagePath(msimage_photo, imgUrl,DensityUtil.dip2px(this,30));
            Picasso.with(this).load(imgUrl).placeholder(R.drawable.res_default_no_sex).fit().transform(new YuanXingTransform())
                    .into(msimage_photo);
        }
        data_unscramble_progress = (HorizontalProgressView) findViewById(R.id.data_unscramble_progress);
        // The bar runs from 0 to 300, the scale on which setData places each level.
        data_unscramble_progress.setMax(300);
        data_unscramble_progress.setUpdateProgressListener(new HorizontalProgressView.UpdateProgressListener() {
            @Override
            public void updateprogress(float currentValue) {
                // Start and end values are equal and the duration is 0, so each update shifts the
                // avatar container at once to translationX equal to currentValue in pixels.
                ObjectAnimator translationY = ObjectAnimator.ofFloat(rl_photo, "translationX",currentValue, currentValue);
                translationY.setDuration(0);
                translationY.start();
            }
        });

        msimage_enter_one = (ImageView) findViewById(R.id.msimage_enter_one);  // 血压
        msimage_enter_two = (ImageView) findViewById(R.id.msimage_enter_two);  // 血压

        msimage_enter_one.setOnClickListener(this);
        msimage_enter_two.setOnClickListener(this);

        tv_unscramble = (TextView) findViewById(R.id.tv_unscramble);
        tv_measure_time = (TextView) findViewById(R.id.tv_measure_time);
        tv_data_source = (TextView) findViewById(R.id.tv_data_source);

    }


    @Override
    public void initData() {
        // A missing extra gives 0, which is still passed to the presenter.
        long record_id = getIntent().getLongExtra("record_id",0l);
        presenter.getData(record_id);
    }


    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        // Each button opens the action stored for it by setData. If setData never set one, the
        // empty string goes to jump unchanged.
        if (v == msimage_enter_one) {
            jump(JUMPACTION1);
        } else if (v == msimage_enter_two) {
            jump(JUMPACTION2);
        }
    }

    /**
     * An action starting with "http" opens the "AllH5V" target with the address as the "url"
     * extra. Any other string goes to ModuleJumpUtil_New as a target name.
     */
    private void jump(String jumpActionName) {
        Intent intent = new Intent();
        if (jumpActionName.startsWith(HTTP)) {
            intent.putExtra("url", jumpActionName);
            ModuleJumpUtil_New.toJump(this, "AllH5V", intent,false);
        } else {
            ModuleJumpUtil_New.toJump(this, jumpActionName);
        }
    }

    @Override
    public void setPresenter(BpDataUnscrambleContract.IDataUnscramblePresenter presenter) {

    }

    @Override
    public void setData(BpReportBean dataReportBean) {
        // Colour used for the bar when the level is outside 1..6.
        int levelColor = R.color.bglu_normalColor;
        // A null bean leaves the whole screen as it was.
        if (dataReportBean!=null){
            String service = dataReportBean.getService();
            if (!TextUtils.isEmpty(service)) {
                // For example, "3==A&5==B" gives two items: the first button gets small icon 3 and
                // action A, the second gets small icon 5 and action B. "2==A" alone gives the
                // first button large icon 2. Items after the second are ignored.
                String[] msgs = service.split(SEPARATOR);
                for (int i = 0; i < msgs.length; i++) {
                    String item = msgs[i];
                    if (i == 0) { // 第一个按钮可能是小按钮也可能是大按钮
                        msimage_enter_one.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_enter_one).setVisibility(View.VISIBLE);
                        // An item without "==" splits into one part. The button is still shown,
                        // but it keeps its earlier action and background.
                        String[] islarge = item.split("==");
                        if (islarge != null) {
                            if (islarge.length > 1) {
                                JUMPACTION1 = islarge[1];
                                // Only a single item gets the large icon. With two or more items,
                                // both buttons use small ones.
                                if (msgs.length == 1) { // 只有一个按钮显示大按钮
                                    setBackgroundLarge(islarge[0], msimage_enter_one);
                                } else {
                                    setBackgroundSmall(islarge[0], msimage_enter_one);
                                }
                            }
                        }
                    } else if (i == 1) {
                        msimage_enter_two.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_enter_two).setVisibility(View.VISIBLE);
                        String[] islarge = item.split("==");
                        if (islarge != null) {
                            if (islarge.length > 1) {
                                JUMPACTION2 = islarge[1];
                                setBackgroundSmall(islarge[0], msimage_enter_two);
                            }
                        }
                    }
                }
            } else { // 没有按钮
                // A null or empty service string hides both buttons and their labels.
                msimage_enter_one.setVisibility(View.GONE);
                findViewById(R.id.tv_enter_one).setVisibility(View.GONE);
                msimage_enter_two.setVisibility(View.GONE);
                findViewById(R.id.tv_enter_two).setVisibility(View.GONE);
            }

            // Shows high and low pressure joined by a slash, for example "130/85".
            tv_glucose_value.setText(dataReportBean.getHigh_press() + "/" + dataReportBean.getLow_press());
            tv_unscramble.setText(dataReportBean.getUnscramble());
            int level = dataReportBean.getLevel();
            // Levels 1 to 6 pick a colour and a fixed point on the 300-wide bar: 15, 65, 120, 175,
            // 230 and 285. Level 4 puts the progress at 175, about 58% of the bar. Any other level
            // leaves the progress where it was.
            if (1 ==level){
                levelColor = R.color.bp_data_low;
                data_unscramble_progress.setProgress(15);
            }else if (2 ==level){
                levelColor = R.color.bp_data_normal;
                data_unscramble_progress.setProgress(65);
            }else if (3 ==level){
                levelColor = R.color.bp_data_little_high;
                data_unscramble_progress.setProgress(120);
            }else if (4 ==level){
                levelColor = R.color.bp_data_high1;
                data_unscramble_progress.setProgress(175);
            }else if (5 ==level){
                levelColor = R.color.bp_data_high2;
                data_unscramble_progress.setProgress(230);
            }else if (6 ==level){
                levelColor = R.color.bp_data_high3;
                data_unscramble_progress.setProgress(285);
            }
            // The colour is set before runProgressAnim starts, so the animation draws in the
            // level's colour.
            data_unscramble_progress.setReachBarColor(getResources().getColor(levelColor));
            data_unscramble_progress.runProgressAnim(1000);
            // The measure time is formatted as year, month, day with Chinese unit characters,
            // followed by 24-hour hours and minutes.
            String formatTime = CommonTimeUtil.getFormatTimeFromTimestamp(dataReportBean.getMeasure_time(), "yyyy年MM月dd日 HH:mm");
            tv_measure_time.setText(formatTime);
            tv_data_source.setText(dataReportBean.getData_source());
        }
    }

    /**
     * 设置背景
     *
     * @param serviceID
     * @param imageView
     */
    private void setBackgroundSmall(String serviceID, ImageView imageView) {
        try {
            // Ids 1..8 select function_icon_smalls[id - 1], and 0 leaves the background alone. A
            // non-numeric id, or one outside 0..8 such as 9 or -1, throws. The exception is caught
            // and printed, so the background again stays as it was.
            int id = Integer.parseInt(serviceID);
            if (id != 0) {
                imageView.setBackgroundResource(function_icon_smalls[id - 1]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void setBackgroundLarge(String serviceID, ImageView imageView) {
        try {
            // Same mapping as setBackgroundSmall, over the large icons. It is used only when the
            // service string has a single item.
            int id = Integer.parseInt(serviceID);
            if (id != 0) {
                imageView.setBackgroundResource(function_icon_larges[id - 1]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onError(int code, String errMsg) {
        // The server message is shown as a toast, and the code is not used.
        MToast.showToast(errMsg);
    }
    @Override
    protected void onResume() {
        // The tag is assigned before super.onResume, so it is already in place when the base
        // class's onResume runs.
        statistisTag="血压--数据解读";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Returns early if the presenter has already been released.
        if (presenter==null){
            return;
        }
        // unBind clears the presenter's reference to this activity, so a later response no longer
        // calls back into it.
        presenter.unBind();
        presenter=null;
    }

}
