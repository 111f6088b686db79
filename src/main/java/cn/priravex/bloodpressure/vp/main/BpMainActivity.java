/*
 * Shows the blood-pressure home screen: the latest reading on a double ring, a circle post, a
 * knowledge column and buttons to other blood-pressure screens. initView inflates the home layout
 * into a pull-to-refresh scroll view, sizes the first section to the screen and routes clicks to
 * onNoDoubleClick. On resume, if the user is logged in, BpMainPresenter fetches the home data and
 * the open-device list; the results arrive in onDataBack and onDeviceListCallback and are kept in
 * homeBean and list for the record and measuring buttons. A hint arrow shows until the user first
 * scrolls, remembered in shared preferences.
 */
package cn.priravex.bloodpressure.vp.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.pulltorefresh.ObservableScrollView;
import cn.priravex.baseview.pulltorefresh.ObservableScrollViewCallbacks;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;
import cn.priravex.baseview.pulltorefresh.PullToRefreshScrollView;
import cn.priravex.baseview.pulltorefresh.ScrollState;
import cn.priravex.bloodglucose.AnimationUtil;
import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodpressure.bean.BpHomeBean;
import cn.priravex.bloodpressure.customview.BpDoubleCircleBar;
import cn.priravex.bloodpressure.customview.BpWaveView;
import cn.priravex.bloodpressure.vp.bpdataunscramble.BpDataUnscrambleActivity;
import cn.priravex.bloodpressure.vp.bphistory.BpHistory;
import cn.priravex.bloodpressure.vp.mediacal.BpMedicalRecordsActivity;
import cn.priravex.bloodpressure.vp.more.BpMoreActivity;
import cn.priravex.bloodpressure.vp.remindmain.BpRemindActivity;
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
 * 血压主页
 */
public class BpMainActivity extends MiaoActivity implements BpMainContract.IBpHomeView{
    /**
     * Created in initView with this activity as both view and context, and used by pull-down
     * refresh and by onResume.
     */
    private BpMainPresenter presenter;
    private PullToRefreshScrollView scroll;
    private BpDoubleCircleBar circleProgress;
    private LinearLayout ll_value;
    private RelativeLayout rl_no_value;
    private TextView tv_time;
    private TextView tv_bp_value;
    private ImageView image_act;
    private TextView tv_circle_title, tv_article_title, tv_article_time, tv_auther;
    private ImageView image_circle;
    private RelativeLayout rl_one;
    private TextView tv_column_name, tv_info_title;
    private TextView tv_praise_num, tv_comment_num;
    private ImageView image_knowledge;
    /**
     * Last non-null home response; it is passed to the record screen and checked for binding state
     * by the measuring button, and stays null until the first response arrives.
     */
    private BpHomeBean homeBean;
    /**
     * Open-device list from the presenter; null until onDeviceListCallback runs, and a null or
     * empty list sends the measuring button to device binding.
     */
    private List<BgBindDeviceBean> list;
    /**
     * Hint arrow that moves up and down until the user has scrolled once.
     */
    private View image_down;
    /**
     * Read from shared preferences once in initView; true means the arrow was dismissed on an
     * earlier visit.
     */
    private boolean hasSlide;
    /**
     * Key in the "common" preference file that stores whether the hint arrow was dismissed.
     */
    private String HASSLIDE = "hasslide";
    private Button btn_msg_unscramble;

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        // The presenter is kept through this field; the view's setPresenter callback stores
        // nothing.
        presenter = new BpMainPresenter(this, this);
        scroll = findViewById(R.id.scroll);
        // The home layout goes inside the inner ObservableScrollView, so the whole page scrolls
        // and can be pulled down to refresh.
        ObservableScrollView refreshableView = (ObservableScrollView) scroll.getRefreshableView();
        View.inflate(this, R.layout.activity_bp_home, refreshableView);
        //获取屏幕的宽高
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        //获取状态栏高度
        int statusHeight = getStatusHeight(this);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        // Sizes the first section to the screen height minus the status bar so it fills the first
        // screen; e.g. a 1920 px screen with a 72 px status bar gives 1848 px. If getStatusHeight
        // fails it returns -1, and the section becomes one pixel taller than the screen.
        rl_one.setMinimumHeight(height - statusHeight);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(width, height - statusHeight);
        rl_one.setLayoutParams(linearParams);
        refreshableView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean b, boolean b1) {
                // Scrolling past a twentieth of screenHeight (96 px when it is 1920, with integer
                // division) saves the dismissal and hides the arrow, so later launches skip the
                // animation.
                if (scrollY > screenHeight * 1 / 20 && !hasSlide) {
                    SharedPreferencesUtil.getSharedPreferencesUtil(context.getApplication(), "common").save(HASSLIDE, true);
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

        scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //请求数据，更新UI
                presenter.getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        setHeaderTitleName("血压", getResources().getColor(R.color.resColorFont));
        titleBarView.setDividerHeight(0);
        titleBarView.addRightImg(R.drawable.bp_icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more icon in the title bar opens the blood-pressure more screen.
                startActivity(new Intent(context, BpMoreActivity.class));
            }
        });
        image_act = (ImageView) findViewById(R.id.image_act);
        image_act.setImageResource(R.drawable.bp_information_default_img);

        circleProgress = (BpDoubleCircleBar) findViewById(R.id.circleProgress);
        //数据
        ll_value = (LinearLayout) findViewById(R.id.ll_value);
        //无数据
        rl_no_value = (RelativeLayout) findViewById(R.id.rl_no_value);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_bp_value = (TextView) findViewById(R.id.tv_bp_value);
        // The reading text uses the shared number font so the high and low values match other
        // numeric displays.
        CommonUtils.settingCommonNumberFonts(this, tv_bp_value);

        Button btn_record = (Button) findViewById(R.id.btn_record);
        btn_record.setOnClickListener(this);

        BpWaveView waveview = (BpWaveView) findViewById(R.id.waveview);
        // The wave animation starts once, when the views are built.
        waveview.startAnim();

        tv_circle_title = (TextView) findViewById(R.id.tv_circle_title);
        tv_article_title = (TextView) findViewById(R.id.tv_article_title);
        tv_article_time = (TextView) findViewById(R.id.tv_article_time);
        tv_auther = (TextView) findViewById(R.id.tv_auther);
        image_circle = (ImageView) findViewById(R.id.image_circle);
        image_circle.setImageResource(R.drawable.bp_information_default_img);
        View ll_sugar_friends_more = findViewById(R.id.ll_sugar_friends_more);
        ll_sugar_friends_more.setOnClickListener(this);
        View rl_sugar_friends = findViewById(R.id.rl_sugar_friends);
        rl_sugar_friends.setOnClickListener(this);

        tv_column_name = (TextView) findViewById(R.id.tv_column_name);
        tv_info_title = (TextView) findViewById(R.id.tv_info_title);
        tv_praise_num = (TextView) findViewById(R.id.tv_praise_num);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        image_knowledge = (ImageView) findViewById(R.id.image_knowledge);
        image_knowledge.setImageResource(R.drawable.bp_information_default_img);
        View ll_knowledge_more = findViewById(R.id.ll_knowledge_more);
        ll_knowledge_more.setOnClickListener(this);
        View rl_knowledge = findViewById(R.id.rl_knowledge);
        rl_knowledge.setOnClickListener(this);

        image_down = findViewById(R.id.image_down);
        // The saved flag decides between animating the arrow and hiding it at once; a missing
        // value reads as false, so a first launch shows the animation.
        hasSlide = SharedPreferencesUtil.getSharedPreferencesUtil(this, "common").read(HASSLIDE, false);
        if (!hasSlide) {
            AnimationUtil.upAndDownAnimation(image_down, 50, 1000);
        } else {
            image_down.setVisibility(View.GONE);
        }
        View btn_smart_metering = findViewById(R.id.btn_smart_metering);
        btn_smart_metering.setOnClickListener(this);
        btn_msg_unscramble = (Button) findViewById(R.id.btn_msg_unscramble);
        btn_msg_unscramble.setOnClickListener(this);
        View ll_pharmacy = findViewById(R.id.ll_pharmacy);
        ll_pharmacy.setOnClickListener(this);
        View ll_wake_up = findViewById(R.id.ll_wake_up);
        ll_wake_up.setOnClickListener(this);
        View rl_circle = findViewById(R.id.rl_circle);
        rl_circle.setOnClickListener(this);

    }

    /*获取状态栏高度*/
    @Override
    public int getStatusHeight(Context context) {
        // Stays -1 if any reflection step throws, so callers get a negative height instead of an
        // exception.
        int statusHeight = -1;
        try {
            // Looks up the platform's internal status_bar_height resource id by reflection and
            // then resolves it to pixels through the context's resources.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Returns the average width per character of text at the given text size, measured with a new
     * Paint; null or empty text gives 0, and e.g. a measured width of 60 for "ABCD" gives 15.
     */
    public float getCharacterWidth(String text, float size) {
        if (null == text || "".equals(text))
            return 0;
        float width = 0;
        Paint paint = new Paint();
        paint.setTextSize(size);
        float text_width = paint.measureText(text);// 得到总体长度
        width = text_width / text.length();// 每一个字符的长度
        return width;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.bp_main;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run only for a logged-in user and run on every resume, so returning from
        // recording or measuring refreshes the reading and the device list.
        if (UserManager.getInstance(getApplicationContext()).isLogin()) {
            presenter.getData();
            HashMap<String, Object> params = new HashMap<String, Object>() {
                {
                    put("functional_id", 3);
                }

            };
            presenter.getOpenDeviceList(params);
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        // Click listeners set to this in initView all dispatch here by view id; this empty intent
        // is reused by the bound branch of the measuring button.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_record:
                // Passes the current home bean and device list, either of which may still be null,
                // to the shade screen; the list is cast, so it must be an ArrayList at runtime.
                intent = new Intent(this, BpShadeActivity.class);
                intent.putExtra("home_bean", homeBean);
                intent.putParcelableArrayListExtra("list", (ArrayList<BgBindDeviceBean>) list);
                startActivity(intent);
                break;
            case R.id.btn_smart_metering:
                // Treated as unbound when no home data has arrived, is_bind equals 2, or no open
                // device is listed; the bind-device route then gets the blood-pressure type name.
                if (homeBean == null || homeBean.getIs_bind() == 2 || list == null || list.size() == 0) {
                    //未绑定
                    intent = new Intent();
                    intent.putExtra("TypeName", "血压");
                    ModuleJumpUtil_New.toJump(this, "mjk://bindDevice", intent, false);
                } else {
                    intent.putExtra("type","bp");
                    //已绑定，去选择或连接设备
                    if (homeBean.getBind_count()>1) {
                        ModuleJumpUtil_New.toJump(this.context, "mjk://device_select", intent, false);
                    }else {
                        ModuleJumpUtil_New.toJump(this.context, "mjk://device_connect", intent, false);
                    }

                }
                break;
            case R.id.btn_msg_unscramble:
                intent = new Intent(this, BpDataUnscrambleActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pharmacy:
                startActivity(new Intent(this, BpMedicalRecordsActivity.class));
                break;
            case R.id.ll_wake_up:
                startActivity(new Intent(this, BpRemindActivity.class));
                break;
                case R.id.ll_sugar_friends_more:

                break;
            case R.id.rl_sugar_friends:

                break;
            case R.id.ll_knowledge_more:

                break;
            case R.id.rl_knowledge:

                break;
            case R.id.rl_circle:
                //历史记录
                startActivity(new Intent(context, BpHistory.class));
                break;
        }
    }

    @Override
    public void setPresenter(BpMainContract.IBpMainPresenter presenter) {

    }

    /**
     * 首页数据
     */
    @Override
    public void onDataBack(BpHomeBean bean) {
        // Ends the pull-down refresh indicator first, whether or not the response carries data.
        scroll.onPullDownRefreshComplete();
        if (bean == null) {
            // On a null response homeBean keeps earlier data (or becomes an empty bean if none
            // loaded yet) and the views keep what they showed before.
            if (homeBean == null) {
                homeBean = new BpHomeBean();
            }
            return;
        }
        homeBean = bean;
        int is_read = bean.getIs_read();
        int low_press = bean.getLow_press();
        int high_press = bean.getHigh_press();
        // A zero systolic or diastolic value is treated as no reading, so the empty panel replaces
        // the ring and the number.
        if (0 == low_press || 0 == high_press) {
            rl_no_value.setVisibility(View.VISIBLE);
            ll_value.setVisibility(View.GONE);
        } else {
            circleProgress.setHighValue(high_press);
            circleProgress.setLowValue(low_press);
            circleProgress.anim();
            // level picks one of six color sets for the high ring, the low ring (its _50 color)
            // and the number; a level outside 1 to 6 keeps the colors from an earlier call or the
            // view's defaults.
            int level = bean.getLevel();
            if (1 == level) {
                circleProgress.setHighPaintColor(getResources().getColor(R.color.bp_data_low));
                circleProgress.setLowPaintColor(getResources().getColor(R.color.bp_data_low_50));
                tv_bp_value.setTextColor(getResources().getColor(R.color.bp_data_low));
            } else if (2 == level) {
                circleProgress.setHighPaintColor(getResources().getColor(R.color.bp_data_normal));
                circleProgress.setLowPaintColor(getResources().getColor(R.color.bp_data_normal_50));
                tv_bp_value.setTextColor(getResources().getColor(R.color.bp_data_normal));
            } else if (3 == level) {
                circleProgress.setHighPaintColor(getResources().getColor(R.color.bp_data_little_high));
                circleProgress.setLowPaintColor(getResources().getColor(R.color.bp_data_little_high_50));
                tv_bp_value.setTextColor(getResources().getColor(R.color.bp_data_little_high));
            } else if (4 == level) {
                circleProgress.setHighPaintColor(getResources().getColor(R.color.bp_data_high1));
                circleProgress.setLowPaintColor(getResources().getColor(R.color.bp_data_high1_50));
                tv_bp_value.setTextColor(getResources().getColor(R.color.bp_data_high1));
            } else if (5 == level) {
                circleProgress.setHighPaintColor(getResources().getColor(R.color.bp_data_high2));
                circleProgress.setLowPaintColor(getResources().getColor(R.color.bp_data_high2_50));
                tv_bp_value.setTextColor(getResources().getColor(R.color.bp_data_high2));
            } else if (6 == level) {
                circleProgress.setHighPaintColor(getResources().getColor(R.color.bp_data_high3));
                circleProgress.setLowPaintColor(getResources().getColor(R.color.bp_data_high3_50));
                tv_bp_value.setTextColor(getResources().getColor(R.color.bp_data_high3));
            }
            rl_no_value.setVisibility(View.GONE);
            ll_value.setVisibility(View.VISIBLE);
            // e.g. high_press 135 and low_press 85 show as "135/85".
            tv_bp_value.setText(high_press + "/" + low_press);
        }

        String circle_logo = bean.getCircle_logo();
        long article_time = bean.getArticle_time();
        float bf = bean.getLow_press();
        tv_circle_title.setText(bean.getCircle_title());
        tv_article_title.setText(bean.getArticle_title());

        // A logo loads only when a path is present, so an empty path keeps the placeholder set in
        // initView; the path first goes through handleImagePath with the target view and an 85 dp
        // size.
        if (!TextUtils.isEmpty(circle_logo)) {
            circle_logo = CommonImageUtil.handleImagePath(image_circle, circle_logo, DensityUtil.dip2px(this, 85), false);
            Picasso.with(this).load(circle_logo).fit().into(image_circle);
        }

        tv_auther.setText(bean.getAuther());
        // An article_time of 0 leaves the time text as it was.
        if (0 != article_time)
            tv_article_time.setText(CommonTimeUtil.getDescriptionTimeFromTimestamp(article_time));

        String column_logo = bean.getColumn_logo();
        tv_column_name.setText(bean.getColumn_name());

        if (!TextUtils.isEmpty(column_logo)) {
            column_logo = CommonImageUtil.handleImagePath(image_knowledge, column_logo, DensityUtil.dip2px(this, 85), false);
            Picasso.with(this).load(column_logo).fit().into(image_knowledge);
        }
        tv_info_title.setText(bean.getInfo_title() + " ");
        // Numbers are joined with "" so setText gets a string; an int argument would be taken as a
        // string resource id.
        tv_praise_num.setText(bean.getPraise_num() + "");
        tv_comment_num.setText(bean.getComment_num() + "");

    }

    @Override
    public void onError(int code, String msg) {
        // Used for errors from both presenter requests, so a failed device-list fetch also ends
        // the refresh and shows its message.
        scroll.onPullDownRefreshComplete();
        MToast.showToast(msg);
    }

    @Override
    public void onDeviceListCallback(List<BgBindDeviceBean> list) {
        // Replaces the stored list; it is read only when the record or measuring button is tapped.
        this.list = list;
    }
}
