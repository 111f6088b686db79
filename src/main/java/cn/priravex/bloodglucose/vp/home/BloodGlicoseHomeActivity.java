/*
 * Shows the blood-glucose home screen: a pull-to-refresh page with the latest reading on a
 * circular gauge, its meal-time label and colour, and a group post and a knowledge article with
 * images. onResume asks BloodGlicoseHomePresenter for the home data and the bound-device list. The
 * answers come back through setData and onDeviceListCallback, which store them in homeBean and
 * list. Clicks read that stored state to choose where to go, for example whether the metering
 * button opens device binding or device connection. finish clears the view fields and onDestroy
 * detaches the presenter, so setData has to guard against a null gauge.
 */
package cn.priravex.bloodglucose.vp.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.pulltorefresh.LoadingLayout;
import cn.priravex.baseview.pulltorefresh.ObservableScrollView;
import cn.priravex.baseview.pulltorefresh.ObservableScrollViewCallbacks;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;
import cn.priravex.baseview.pulltorefresh.PullToRefreshScrollView;
import cn.priravex.baseview.pulltorefresh.ScrollState;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.bloodglucose.AnimationUtil;
import cn.priravex.bloodglucose.Common;
import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodglucose.bean.HomeBean;
import cn.priravex.bloodglucose.customview.CircleProgress;
import cn.priravex.bloodglucose.customview.WaveView;
import cn.priravex.bloodglucose.vp.bloodglucosehistory.BloodGlucoseHistory;
import cn.priravex.bloodglucose.vp.dataunscramble.DataUnscrambleActivity;
import cn.priravex.bloodglucose.vp.medicalrecords.MedicalRecordsActivity;
import cn.priravex.bloodglucose.vp.more.MoreActivity;
import cn.priravex.bloodglucose.vp.remindmain.RemindActivity;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.utils.CommonImageUtil;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view side of the home contract; clicks made before the first response arrives see a
 * null homeBean and list.
 */
public class BloodGlicoseHomeActivity extends MiaoActivity implements BloodGlicoseHomeContract.IBloodGlicoseHomeView {
    private PullToRefreshScrollView scroll;
    private View   image_down;
    /**
     * Preference key in the "common" store that records whether the user has ever scrolled the
     * page; while it is false the bouncing down-arrow hint stays visible.
     */
    private String HASSLIDE = "hasslide";
    private boolean hasSlide;
    /**
     * Colour resource for the reading text. setTextType changes it only for known levels, so it
     * starts at the normal colour and otherwise keeps the last one set.
     */
    private int textColor = R.color.bglu_normalColor;
    private BloodGlicoseHomePresenter presenter;
    private Button   btn_msg_unscramble;//消息
    private TextView tv_time;
    private TextView tv_glucose_value;
    private CircleProgress circleProgress;
    private ImageView      image_circle;
    private TextView       tv_empty_text;
    private LinearLayout   ll_value;
    private ImageView      image_act;
    private ImageView      image_knowledge;
    private TextView       tv_circle_title;
    private TextView       tv_article_title;
    private TextView       tv_auther;
    private TextView       tv_article_time;
    private TextView       tv_column_name;
    private TextView       tv_info_title;
    private TextView       tv_praise_num;
    private TextView       tv_comment_num;
    /**
     * Last non-null response from setData. It is passed to ShadeActivity and read by the metering
     * and interpretation buttons.
     */
    private HomeBean       homeBean;
    /**
     * Bound devices from onDeviceListCallback. They are forwarded to ShadeActivity and checked for
     * emptiness before the device routes are chosen.
     */
    private List<BgBindDeviceBean> list;

    @Override
    public int getContentViewName() {
        return R.layout.home_main;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        // Registers the 750 by 1334 design size before super.onCreate, because the views looked up
        // right after it already exist once super returns; the three blocks below are then scaled
        // against that size.
        AutoUtils.setSize(this,false,750,1334);
        super.onCreate(savedInstanceState);
        AutoUtils.auto(findViewById(R.id.rl_one));
        AutoUtils.auto(findViewById(R.id.rl_sugar_friends));
        AutoUtils.auto(findViewById(R.id.rl_knowledge));
    }

    @Override
    public void initView() {
        setStatusBarBackgroundrResource(R.color.resPrimaryColor);
        scroll = (PullToRefreshScrollView) findViewById(R.id.scroll);
        // The page content lives inside this refreshable ObservableScrollView, not directly in the
        // activity layout.
        final ObservableScrollView scrollView = (ObservableScrollView) scroll.getRefreshableView();
        LoadingLayout headerLoadingLayout = scroll.getHeaderLoadingLayout();
        headerLoadingLayout.setHeaderBackGround(R.color.transparent);
        headerLoadingLayout.setLoadDrawable((AnimationDrawable) getResources().getDrawable(R.drawable.pull_loading_w));
        headerLoadingLayout.setPullDownDrawable((AnimationDrawable) getResources().getDrawable(R.drawable.pulldown_w));
        // Inflates the page body into the scroll view before any lookup below, since the ids from
        // image_act onward belong to this layout; lookups placed above this line would return
        // null.
        View.inflate(this, R.layout.activity_blood_glicose_home, scrollView);
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks(){
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Once the page has scrolled past one twentieth of the screen height, the hint is
                // stored as seen and hidden; the stored flag is what keeps it hidden on later
                // visits.
                if (scrollY > screenHeight * 1 / 20 && !hasSlide) {
                    SharedPreferencesUtil.getSharedPreferencesUtil(context.getApplication(), "common")
                            .save(HASSLIDE, true);
                    image_down.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });
        scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down reloads only the home data, not the device list; the header is
                // released in setData or onError.
                presenter.getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        // The presenter must exist before onResume, which calls it each time the screen comes
        // back.
        presenter = new BloodGlicoseHomePresenter(this, context);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        float screenHeight = wm.getDefaultDisplay().getHeight();
        setHeaderTitleName("血糖", getResources().getColor(R.color.white));
        titleBarView.setBackgroundColor(getResources().getColor(R.color.resPrimaryColor));
        titleBarView.setDividerHeight(0);
        setBackButtonImageResource(R.drawable.base_back_white);
        //右侧更多按钮
        titleBarView.addRightImg(R.drawable.bglu_right_more, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MoreActivity.class));
            }
        });
        image_act = (ImageView) findViewById(R.id.image_act);
        image_act.setImageResource(R.drawable.bglu_information_default_img);
        circleProgress = (CircleProgress) findViewById(R.id.circleProgress);
        tv_empty_text = (TextView) findViewById(R.id.tv_empty_text);
        ll_value = (LinearLayout) findViewById(R.id.ll_value);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_glucose_value = (TextView) findViewById(R.id.tv_glucose_value);
        CommonUtils.settingCommonNumberFonts(this, tv_glucose_value);
        Button btn_record = (Button) findViewById(R.id.btn_record);
        btn_record.setOnClickListener(this);

        WaveView waveview = (WaveView) findViewById(R.id.waveview);
        //开始动画
        waveview.startAnim();
        tv_circle_title = (TextView) findViewById(R.id.tv_circle_title);
        tv_article_title = (TextView) findViewById(R.id.tv_article_title);
        tv_article_time = (TextView) findViewById(R.id.tv_article_time);
        tv_auther = (TextView) findViewById(R.id.tv_auther);
        image_circle = (ImageView) findViewById(R.id.image_circle);
        image_circle.setImageResource(R.drawable.bglu_information_default_img);
        findViewById(R.id.ll_sugar_friends_more).setOnClickListener(this);
        findViewById(R.id.rl_sugar_friends).setOnClickListener(this);


        tv_column_name = (TextView) findViewById(R.id.tv_column_name);
        tv_info_title = (TextView) findViewById(R.id.tv_info_title);
        tv_praise_num = (TextView) findViewById(R.id.tv_praise_num);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);

        image_knowledge = (ImageView) findViewById(R.id.image_knowledge);
        image_knowledge.setImageResource(R.drawable.bglu_information_default_img);
        findViewById(R.id.ll_knowledge_more).setOnClickListener(this);
        findViewById(R.id.rl_knowledge).setOnClickListener(this);
        image_down = findViewById(R.id.image_down);
        // Reads the seen flag, false on a first run, to decide whether the down-arrow hint
        // animates or is hidden at once.
        hasSlide = (boolean) SharedPreferencesUtil.getSharedPreferencesUtil(this, "common")
                .read(HASSLIDE, false);
        if (!hasSlide) {
            //向下的动画
            AnimationUtil.upAndDownAnimation(image_down, 50, 1000);
        } else {//不是第一次进入
            image_down.setVisibility(View.GONE);
        }
        View btn_smart_metering = findViewById(R.id.btn_smart_metering);
        btn_smart_metering.setOnClickListener(this);
        btn_msg_unscramble = (Button) findViewById(R.id.btn_msg_unscramble);
        btn_msg_unscramble.setOnClickListener(this);
        findViewById(R.id.ll_pharmacy).setOnClickListener(this);
        findViewById(R.id.ll_wake_up).setOnClickListener(this);

        findViewById(R.id.rl_circle).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }


    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        // Kept as an empty intent for the route jumps below; branches that open an activity
        // directly replace it.
        Intent intent = new Intent();
        int i = v.getId();
        if (i == R.id.btn_record) {
            intent = new Intent(this, ShadeActivity.class);
            intent.putExtra("home_bean", homeBean);
            // Passes the reading and the device list to the overlay so it can make its binding
            // decision without another request.
            intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) list);
            startActivity(intent);
            return;
        }
        if (i == R.id.btn_smart_metering) {
            // Goes to device binding when no data has arrived, when is_bind equals 2, or when no
            // bound device is listed. Otherwise the "bg" type goes to the device picker if more
            // than one device is bound: bind_count 3 opens device_select and bind_count 1 opens
            // device_connect.
            if (homeBean == null || homeBean.getIs_bind() == 2 || list == null || list.size() == 0) {
                intent.putExtra("TypeName", "血糖");
                ModuleJumpUtil_New.toJump(this, "mjk://bindDevice", intent, false);
                return;
            }
            intent.putExtra("type", "bg");
            if (homeBean.getBind_count() > 1) {
                ModuleJumpUtil_New.toJump(context, "mjk://device_select", intent, false);
            } else {
                ModuleJumpUtil_New.toJump(context, "mjk://device_connect", intent, false);
            }

            return;
        }
        if (i == R.id.btn_msg_unscramble) {
            intent = new Intent(this, DataUnscrambleActivity.class);
            // Opens the interpretation screen for the record id of the latest reading; setData
            // shows this button only when is_read is 1.
            intent.putExtra("record_id", homeBean.getRecord_id());
            startActivity(intent);
            return;
        }
        if (i == R.id.ll_pharmacy) {
            startActivity(new Intent(this, MedicalRecordsActivity.class));
            return;
        }
        if (i == R.id.ll_wake_up) {
            startActivity(new Intent(this, RemindActivity.class));
            return;
        }
        if (i == R.id.ll_sugar_friends_more) {
            if (homeBean != null) {
                homeBean.getCircle_id();
            }
            return;
        }
        if (i == R.id.rl_sugar_friends) {
            return;
        }
        if (i == R.id.ll_knowledge_more) {
            if (homeBean != null) {
                homeBean.getColumn_id();
            }
            return;
        }
        if (i == R.id.rl_knowledge) {
            return;
        }
        if (i == R.id.rl_circle) {
            startActivity(new Intent(context,BloodGlucoseHistory.class));
            return;
        }
    }

    @Override
    public void setPresenter(BloodGlicoseHomeContract.IBloodGlicoseHomePresenter presenter) {}

    /**
     * Fills the page from one home response and ends the loading state; the presenter calls it for
     * both pull-down and onResume loads.
     */
    @Override
    public void setData(HomeBean bean) {
        hideProgressBar();
        // finish nulls every view field, so a response that arrives after finish stops here before
        // touching any view.
        if (circleProgress == null) {
            return;
        }
        // Resets the gauge first, so a null bean leaves it at zero rather than at the previous
        // reading.
        circleProgress.setProgress(0);
        if (scroll != null) {
            // The pull header is released before the null check, so a refresh ends even when the
            // response carries no bean.
            scroll.onPullDownRefreshComplete();
        }
        if (bean == null) {
            return;
        }
        homeBean = bean;
        int part_of_day = bean.getPart_of_day();
        int is_read = bean.getIs_read();
        setMeasuringTime(part_of_day);
        if (1 == is_read) {
            btn_msg_unscramble.setVisibility(View.VISIBLE);
        } else {
            btn_msg_unscramble.setVisibility(View.GONE);
        }
        circleProgress.setProgressType(bean.getLevel());
        circleProgress.setProgress(bean.getGlucose_value());
        String circle_logo = bean.getCircle_logo();
        long article_time = bean.getArticle_time();
        float glucose_value = bean.getGlucose_value();
        // A value of exactly 0 counts as no reading: the empty text replaces the number, while the
        // gauge still gets the level and zero progress.
        if (0f == glucose_value) {
            tv_empty_text.setVisibility(View.VISIBLE);
            ll_value.setVisibility(View.GONE);
        } else {
            tv_empty_text.setVisibility(View.GONE);
            ll_value.setVisibility(View.VISIBLE);
            // Shows the float as Java formats it, so 5.6 becomes "5.6" and 7 becomes "7.0".
            tv_glucose_value.setText(glucose_value + "");
            setTextType(bean.getLevel());
        }
        tv_circle_title.setText(bean.getCircle_title());
        tv_article_title.setText(bean.getArticle_title());
        // A logo loads only when present, after handleImagePath sizes the path for an 85 dp box;
        // an empty logo leaves the image as it was.
        if (!TextUtils.isEmpty(circle_logo)) {
            circle_logo = CommonImageUtil.handleImagePath(image_circle, circle_logo, DensityUtil.dip2px(this, 85), false);
            Picasso.with(this).load(circle_logo).fit().into(image_circle);
        }
        tv_auther.setText(bean.getAuther());
        // A zero timestamp leaves the previous time text in place.
        if (0 != article_time) {
            tv_article_time.setText(CommonTimeUtil.getDescriptionTimeFromTimestamp(article_time));
        }
        String column_logo = bean.getColumn_logo();
        tv_column_name.setText(bean.getColumn_name());
        if (!TextUtils.isEmpty(column_logo)) {
            column_logo = CommonImageUtil.handleImagePath(image_knowledge, column_logo, DensityUtil.dip2px(this, 85), false);
            Picasso.with(this).load(column_logo).fit().into(image_knowledge);
        }
        tv_info_title.setText(bean.getInfo_title());
        tv_praise_num.setText(bean.getPraise_num() + "");
        tv_comment_num.setText(bean.getComment_num() + "");
    }

    /**
     * Maps the reading level to a text colour: -2 and -1 are low, 0 is normal, 1 is high, and 2 to
     * 4 are too high. For example, level 1 gives bglu_highlColor. Any other level, such as 5,
     * keeps textColor from the previous call.
     */
    public void setTextType(int level) {
        if (-2 == level || -1 == level) {//偏低
            textColor = R.color.bglu_lowColor;
        } else if (0 == level) {//正常
            textColor = R.color.bglu_normalColor;
        } else if (1 == level) {//偏高
            textColor = R.color.bglu_highlColor;
        } else if (2 == level || 3 == level || 4 == level) {//过高
            textColor = R.color.bglu_badlColor;
        }
        tv_glucose_value.setTextColor(getResources().getColor(textColor));
    }



    /**
     * Turns part_of_day 1 to 8 into a meal-time label, from fasting (1) through before lunch (3)
     * to early morning (8). 0 or any value outside that range clears the label to an empty string.
     */
    private void setMeasuringTime(int value) {
        String time = "";
        if (1 == value) {
            time = "空腹";
        } else if (2 == value) {
            time = "早餐后";
        } else if (3 == value) {
            time = "午餐前";
        } else if (4 == value) {
            time = "午餐后";
        } else if (5 == value) {
            time = "晚餐前";
        } else if (6 == value) {
            time = "晚餐后";
        } else if (7 == value) {
            time = "睡前";
        } else if (8 == value) {
            time = "凌晨";
        }
        tv_time.setText(time);
    }

    @Override
    public void onError(int errorCode, String msg) {
        hideProgressBar();
        if (scroll != null) {
            scroll.onPullDownRefreshComplete();
        }
        MToast.showToast(msg);
    }

    @Override
    public void onDeviceListCallback(List<BgBindDeviceBean> list) {
        this.list = list;
    }

    @Override
    protected void onResume() {
        statistisTag = "血糖首页";
        super.onResume();
        // Both requests run on each resume, so returning from recording or binding shows the new
        // reading and device list. The progress shown here is hidden in setData or onError.
        showProgressBarDialog();
        presenter.getData();
        // The device list request carries the module's functional id as its only parameter.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("functional_id", Common.FUNCTIONAL_ID);
        }};
        presenter.getOpenDeviceList(params);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // Clears the view references after finishing. setData then returns early and onError skips
        // the header, because both test these fields for null.
        super.finish();
        circleProgress = null;
        image_circle = null;
        image_down = null;
        image_act = null;
        image_knowledge = null;
        btn_msg_unscramble = null;
        tv_time = null;
        tv_glucose_value = null;
        scroll = null;
        tv_circle_title = null;
        tv_article_title = null;
        tv_auther = null;
        tv_article_time = null;
        tv_column_name = null;
        tv_info_title = null;
        tv_praise_num = null;
        tv_comment_num = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips cleanup when there is no presenter. Otherwise unBind drops the presenter's view
        // reference after the base cleanup.
        if(presenter == null){
            return;
        }
        presenter.unBind();
        presenter = null;
    }
}
