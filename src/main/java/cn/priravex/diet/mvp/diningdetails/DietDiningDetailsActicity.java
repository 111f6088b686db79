/*
 * Shows one day's food records for a chosen meal: today's totals, an intake-status badge and a
 * flat list of records. initData copies the meal type and date from the launching Intent into the
 * DateMealManager singleton, reads them back, and asks DiningDetailsPresenter for the records.
 * Results return through the IDiningDetailsView callbacks. A successful delete, a result from the
 * food search screen, or the manager's refresh flag seen in onResume each repeat the same request
 * with the stored mealInfo and mDate. initData writes to btnRecord and the title, so it relies on
 * initView having assigned those views.
 */
package cn.priravex.diet.mvp.diningdetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseactivity.core.UIUtils;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.FooterAdapterWrapper;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.diet.bean.addfood.StatusBean;
import cn.priravex.diet.bean.home.DietBean;
import cn.priravex.diet.bean.home.HomeFoodBean;
import cn.priravex.diet.mvp.addfood.adapter.DateMealManager;
import cn.priravex.diet.mvp.diningdetails.adapter.DiningDetailsAdapter;
import cn.priravex.diet.mvp.foodsearch.DietFoodSearchActivity;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonNetUtil;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 早餐，午餐，晚餐，加餐的 父activity
 */
public class DietDiningDetailsActicity extends MiaoActivity implements IDiningDetails.IDiningDetailsView {
    private Activity mSelf;

    private RecyclerView rcDiningDetails;
    private LinearLayout mSuspensionBar; //悬停条条
    private TextView mSuspensionTv; //悬停条条文案
    /**
     * Measured from the bar when the list's scroll state changes, then used to offset the bar
     * while scrolling.
     */
    private int mSuspensionHeight; //悬停条条高度
    private int mCurrentPosition = 0; //列表顶端可见位置
    /**
     * Indexed by record type minus one, so type 1 maps to 早餐 and type 6 maps to 夜宵.
     */
    private final String[] meal = {"早餐", "午餐", "晚餐", "上午加餐", "下午茶", "夜宵"}; //标题数据
    private DiningDetailsPresenter mPresenter;
    /**
     * Defaults used when DateMealManager returns an empty date or type.
     */
    private String mDate = CommonTimeUtil.getTodayDate();
    private String mType = "1";

    //摄入状态及营养总量
    private TextView eatState;
    private TextView totalKcal;
    private TextView totalFat;
    private TextView totalProtein;
    private TextView totalCarbohydrate;
    private LinearLayout llnoresult;
    private DiningDetailsAdapter adapter;
    private LinearLayoutManager linearManager;

    private Button btnRecord;

    /**
     * Comma-separated meal codes sent to the server. The default requests all six meals, and
     * initData narrows it to the current meal.
     */
    private String mealInfo = "1,2,3,4,5,6";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AutoUtils.setSize(this,false,750,1334);
        super.onCreate(savedInstanceState);
        mSelf = this;
    }

    @Override
    public int getContentViewName() {
        return R.layout.diet_activity_diningdetails;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundrResource(R.drawable.diet_chakanreliangtoubu);
        //view
        View view = findViewById(R.id.ll_diningdetails);
        AutoUtils.auto(view);
        //title
        getResources().getColor(R.color.resPrimaryColor);
        int white = getResources().getColor(R.color.white);
        //这里只是初始化, 实际需要再重新设置
        setHeaderTitleName("早餐", white);
        titleBarView.setBackgroundResource(R.drawable.diet_chakanreliangtoubu);
        titleBarView.setDividerHeight(0);
        setBackButtonImageResource(R.drawable.base_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnRecord = getViewById(R.id.btn_record);
        btnRecord.setOnClickListener(this);
        //eat_status
        eatState = getViewById(R.id.eat_state);
        totalKcal = getViewById(R.id.total_kcal);
        totalFat = getViewById(R.id.total_fat);
        totalProtein = getViewById(R.id.total_protein);
        totalCarbohydrate = getViewById(R.id.total_carbohydrate);
        mSuspensionBar = getViewById(R.id.suspension_bar);
        mSuspensionTv = getViewById(R.id.suspension_tv);
        llnoresult = getViewById(R.id.ll_noresult);

        //recycler
        rcDiningDetails = getViewById(R.id.rc_diningDetail);
        // Kept as a field because the scroll listener asks it for visible positions and item
        // views.
        linearManager = new LinearLayoutManager(this);
        rcDiningDetails.setLayoutManager(linearManager);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
    控制状态布局的显示
     */
    private void showState(int showNoResult, int Loading) {
        // Callers pass View.VISIBLE when there is no network or no records, and View.GONE when
        // records exist.
        llnoresult.setVisibility(showNoResult);
    }

    @Override
    public void initData() {
        DateMealManager manager = DateMealManager.getInstance();
        String tempType = getIntent().getStringExtra("type");
        String intentDate = getIntent().getStringExtra("date");
        // A type in the Intent overrides what the manager holds, and the date falls back to today
        // when the Intent has none. Without a type, the manager's current values are used
        // unchanged.
        if (!TextUtils.isEmpty(tempType)) {
            manager.setType(tempType, true);
            if (TextUtils.isEmpty(intentDate)) {
                manager.setDate(CommonTimeUtil.getTodayDate());
            }
            else {
                manager.setDate(intentDate);
            }
        }
        //初始化 Manager中的date和type, 备用
        String date = manager.getDate();
        String type = manager.getType();
        // Empty values leave the field defaults in place: today's date and type "1".
        if (!TextUtils.isEmpty(date)) {
            mDate = date;
        }
        if (!TextUtils.isEmpty(type)) {
            mType = type;
            // Type "4" is the extra-meal entry and covers codes 4, 5 and 6 (上午加餐, 下午茶, 夜宵), so all
            // three are requested. Any other type, such as "2", requests only itself.
            if(type.equals("4")){
                mealInfo = "4,5,6";
            }else{
                mealInfo = type;
            }
            btnRecord.setText("记录"+manager.getCurrentTitle());
            setHeaderTitleName(manager.getCurrentTitle());
        }
        mPresenter = new DiningDetailsPresenter(this, context);
        // With no network, no request is sent and only the empty-state layout is shown.
        if (CommonNetUtil.checkNetStatus(context)) {
            mPresenter.getDiningDetails(mealInfo, mDate, 1);
        } else {
            showState(View.VISIBLE, View.GONE);
        }
    }

    /**
     * 早、中、晚、加餐页面数据请求成功
     * @param homeFoodBean
     */
    @Override
    public void onDiningDetails(HomeFoodBean homeFoodBean) {
        setDataToView(homeFoodBean);
        //recyclerview获取recordBean
        List<DietBean> diets = homeFoodBean.getDiet();
        List<DietBean.RecordsBean > bean = new ArrayList<>();
        // Flattens every meal's records into one list for the adapter. Each record takes its
        // meal's type, and the first record of each meal also takes it as titleType. For example,
        // meal 4 with two records and meal 5 with one record gives three entries typed 4, 4, 5. A
        // meal with no records adds nothing and skips the get(0) call.
        for (int i = 0; i < diets.size();i++){//早，中，晚，

            ArrayList<DietBean.RecordsBean> record = diets.get(i).getRecords();
            for (int j = 0; j < record.size();j++){
                record.get(0).setTitleType(diets.get(i).getType());
                record.get(j).setType(diets.get(i).getType());
            }
            bean.addAll(record);
        }
        if (bean.size() > 0) {
            showState(View.GONE, View.VISIBLE);
        } else {
            showState(View.VISIBLE, View.GONE);
        }
        //设置适配器
        adapter = new DiningDetailsAdapter(mSelf, mPresenter, bean);
        FooterAdapterWrapper footer = new FooterAdapterWrapper(adapter);
        View view = UIUtils.inflate(this, R.layout.diet_dining_details_item_footer, null);
        AutoUtils.auto(view);
        footer.addFooterView(view);
        rcDiningDetails.setAdapter(footer);

    }

    private void setDataToView(HomeFoodBean homeFoodBean){
        // The cast truncates the total, so 512.8 becomes 512. The badge below compares against
        // this truncated value.
        int kcal = (int) homeFoodBean.getCalory_total();
        totalKcal.setText(kcal + "");
        totalFat.setText(homeFoodBean.getFat_total() + "克");
        totalProtein.setText(homeFoodBean.getProtein_total() + "克");
        totalCarbohydrate.setText(homeFoodBean.getCarbohydrate_total() + "克");
        // The badge uses the recommended range of the first diet entry only.
        DietBean dietBean = homeFoodBean.getDiet().get(0);
        if (dietBean != null) {
            double begin = dietBean.getRecommend_intake_begin();
            double end = dietBean.getRecommend_intake_end();
            // With a range of 400 to 600, a total of 650 gives 过多, 500 gives 合适 and 350 gives 偏低.
            // The bounds are inclusive for 合适.
            if (kcal > end) {
                eatState.setText("过多");
                eatState.setBackgroundResource(R.drawable.diet_dining_details_red);
            } else if (begin <= kcal && kcal <= end) {
                eatState.setText("合适");
                eatState.setBackgroundResource(R.drawable.diet_dining_details_green);
            } else if (kcal < begin) {
                eatState.setText("偏低");
                eatState.setBackgroundResource(R.drawable.diet_dining_details_red);
            }
        }
    }

    /**
     * 饮食删除结果
     * @param statusBean
     */
    @Override
    public void onDiningDetailDelete(StatusBean statusBean) {
        // Status 1 means the delete succeeded. The same request is then sent again, so the totals
        // and the list reflect the removal.
        if (statusBean.getStatus() == 1) {
            mPresenter.getDiningDetails(mealInfo, mDate, 1);
        } else {
            MToast.showToast("删除失败");
        }
    }

    //饮食显示页请求失败
    @Override
    public void onError(int errorCode, String msg) {

    }

    /**
     * 处理rcDiningDetail 中recordBean的逻辑，判断什么时候显示标题内容
     * @param bean
     * @param adapter
     */
    private void dealSuspension(List<DietBean.RecordsBean> bean, DiningDetailsAdapter adapter) {

        // Keeps the floating section bar labelled with the meal at the top of the list, and pushes
        // it up as the next row approaches.
        rcDiningDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //获取条条总高
                mSuspensionHeight = mSuspensionBar.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //最前边的可视位置
                mCurrentPosition = adapter.getmCurrentPositon();
                if(bean.size() == 0){
                    return;
                }
                DietBean.RecordsBean recordsBean = bean.get(mCurrentPosition);
                if(recordsBean.getType() != 0){//title类型不能显示,类型0为title
                    super.onScrolled(recyclerView, dx, dy);
                    //后一个可视的view
                    View view = linearManager.findViewByPosition(mCurrentPosition + 1);
                    if (view != null) {//如果不空
                        // When the next row's top enters the bar's height, the bar moves up by the
                        // overlap. For example, a height of 60 and a top of 20 give setY(-40).
                        // Otherwise the bar rests at 0.
                        if (view.getTop() <= mSuspensionHeight) {
                            //悬停条条移动
                            mSuspensionBar.setY(-(mSuspensionHeight - view.getTop()));
                        } else {
                            //悬停在上面
                            mSuspensionBar.setY(0);
                        }
                    }

                    //第一个可视的不等于当前条条，说明切换了条条
                    if (mCurrentPosition != linearManager.findFirstVisibleItemPosition()) {
                        mCurrentPosition = linearManager.findFirstVisibleItemPosition();
                        mSuspensionBar.setY(0);
                        //替换条条
                        updateSuspensionBar(meal[recordsBean.getType()-1]);
                    }
                }

            }
        });
    }

    //替换条条文字
    private void updateSuspensionBar(String title) {
        mSuspensionTv.setText(title);
    }


    @Override
    public void setPresenter(IDiningDetails.IDiningDetailsPresenter presenter) {

    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        if(id == R.id.btn_record){
            //这里不用判断步骤，直接传入当前mType 即可
            DateMealManager manager = DateMealManager.getInstance();
            manager.setType(mType, true);
            Intent intent = new Intent(context, DietFoodSearchActivity.class);//跳转到搜索
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onResume() {
        // Sets the log marker and page tag for types "1" to "4" before super.onResume. Any other
        // type leaves statistisTag unchanged.
        if(mType.equals("1")){
            CommonLog.e(TAG,"早餐记录页面(点击早餐入口)+start");
            statistisTag = "早餐记录页面(点击早餐入口)";
        }else if(mType.equals("2")){
            CommonLog.e(TAG,"午餐记录页面(点击午餐入口)+start");
            statistisTag = "午餐记录页面(点击午餐入口)";
        }else if(mType.equals("3")){
            CommonLog.e(TAG,"晚餐记录页面(点击晚餐入口)+start");
            statistisTag = "晚餐记录页面(点击晚餐入口)";
        }else if(mType.equals("4")){
            CommonLog.e(TAG,"加餐记录页面(点击加餐入口)+start");
            statistisTag = "加餐记录页面(点击加餐入口)";
        }
        super.onResume();
        // The flag is cleared right after the reload is sent, so each time it is set causes
        // exactly one refresh.
        boolean isRefresh = DateMealManager.getInstance().isRefresh();
        if (isRefresh) {
            CommonLog.e(TAG, "isRefresh");
            mPresenter.getDiningDetails(mealInfo, mDate, 1);
            DateMealManager.getInstance().setRefresh(false);
        }


    }

    @Override
    protected void onPause() {
        // Mirrors onResume with "+end" markers before super.onPause.
        if(mType.equals("1")){
            CommonLog.e(TAG,"早餐记录页面(点击早餐入口)+end");
            statistisTag = "早餐记录页面(点击早餐入口)";
        }else if(mType.equals("2")){
            CommonLog.e(TAG,"午餐记录页面(点击午餐入口)+end");
            statistisTag = "午餐记录页面(点击午餐入口)";
        }else if(mType.equals("3")){
            CommonLog.e(TAG,"晚餐记录页面(点击晚餐入口)+end");
            statistisTag = "晚餐记录页面(点击晚餐入口)";
        }else if(mType.equals("4")){
            CommonLog.e(TAG,"加餐记录页面(点击加餐入口)+end");
            statistisTag = "加餐记录页面(点击加餐入口)";
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the search launch in onNoDoubleClick. Only result code 1 triggers
        // a reload.
        if (requestCode == 1 && resultCode == 1) {
            //刷新数据
            mPresenter.getDiningDetails(mealInfo, mDate, 1);
        }
    }
}
