/*
 * Screen for finding a food to record against the current meal. It first shows common foods, or a
 * no-network panel when offline; a typed query or a tapped history entry runs a search, and
 * focusing the box lists past searches. Results come 30 at a time: page 1 through onSearchResult,
 * later pages through pull-up loading and onLodMoreData. Both append to the one searchBeans list
 * the result adapter holds. A result tap opens the detail screen, and a common-food tap opens the
 * add-food screen. The presenter is made in initData and unbound in onDestroy.
 */
package cn.priravex.diet.mvp.foodsearch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;
import cn.priravex.baseview.pulltorefresh.PullToRefreshRecycleView;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.diet.bean.fooddetail.FoodDetailBean;
import cn.priravex.diet.bean.foodsearch.FSNormalBean;
import cn.priravex.diet.bean.homesearch.HomeSearchHistoryBean;
import cn.priravex.diet.bean.homesearch.HomeSearchResultBean;
import cn.priravex.diet.mvp.addfood.DietAddFoodActivity;
import cn.priravex.diet.mvp.addfood.adapter.DateMealManager;
import cn.priravex.diet.mvp.fooddetail.FoodDetailActivity;
import cn.priravex.diet.mvp.foodsearch.adapter.NormalFoodAdapter;
import cn.priravex.diet.mvp.homefoodsearch.SearchHistoryAdapter;
import cn.priravex.diet.mvp.homefoodsearch.SearchResultAdapter;
import cn.priravex.diet.widget.CustomBRecyclerViewAdapter;
import cn.priravex.diet.widget.SearchEditText;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonNetUtil;

import java.util.ArrayList;
import java.util.List;

public class DietFoodSearchActivity extends MiaoActivity implements   IDietFSContract.IDietFSView,SearchEditText.OnSearchListener,
        PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private PullToRefreshRecycleView pRecycle;
    private RecyclerView rcNormalFood;
    private SearchEditText etSearch;
    private LinearLayout llnonet;
    private LinearLayout lltitle;
    private TextView tvTitle;
    private IDietFSContract.IDietFSPresenter mPresenter;
    private LinearLayout llsearch;
    private LinearLayout llnoresult;
    /**
     * 1-based page of the current search; reset to 1 for every new search.
     */
    private int currentPageNum=1;
    /**
     * Pull-up loading stops after this page, so one search shows at most 10 × 30 = 300 results.
     */
    private int maxPageNum=10;
    /**
     * Matches the presenter's page size: a page of exactly this many items means another may
     * follow.
     */
    private int searchResultPageSize = 30;

    /**
     * Set from each page's size and read by onPullUpToRefresh to decide whether to ask for the
     * next page.
     */
    private boolean haveMoreData = false;

    private SearchResultAdapter adapter;
    private Button btnReload;

    /**
     * Accumulated results of the current search. The result adapter is built on this same list, so
     * appending here and notifying shows new pages.
     */
    private List<HomeSearchResultBean> searchBeans;
    private Activity mSelf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSelf = this;
        // Set before super.onCreate, ahead of anything that runs inside it.
        AutoUtils.setSize(DietFoodSearchActivity.this,false,750,1334);
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getContentViewName() {
        return R.layout.diet_activity_foodsearch;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("记录");
        tvTitle = (TextView) getViewById(R.id.tv_title);
        lltitle = (LinearLayout) getViewById(R.id.ll_title);

        etSearch = (SearchEditText) getViewById(R.id.et_search);
        llsearch = (LinearLayout) getViewById(R.id.ll_search);
        llnoresult = (LinearLayout) getViewById(R.id.ll_noresult);
        llnonet = (LinearLayout) getViewById(R.id.ll_nonet);
        btnReload = (Button) getViewById(R.id.btn_reload);
        AutoUtils.auto(llsearch);
        AutoUtils.auto(llnoresult);
        AutoUtils.auto(lltitle);
        AutoUtils.auto(llnonet);
        pRecycle = (PullToRefreshRecycleView) getViewById(R.id.p_recycle);
        // Only pull-up loading is used; pull-down stays off.
        pRecycle.setPullRefreshEnabled(false);
        pRecycle.setOnRefreshListener(this);
        // The inner RecyclerView of the pull-to-refresh wrapper; setRecycleAdapter gives every
        // adapter to both.
        rcNormalFood = pRecycle.getRefreshableView();
        rcNormalFood.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rcNormalFood.setVerticalFadingEdgeEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcNormalFood.setLayoutManager(layoutManager);

        btnReload.setOnClickListener(this);
        etSearch.setOnSearchListener(this);
    }

    @Override
    public void initData() {
        DateMealManager instance = DateMealManager.getInstance();
        String currentTitle = instance.getCurrentTitle();
        // The header text is extended with the current meal's title from DateMealManager.
        setHeaderTitleName("记录"+currentTitle);

        searchBeans = new ArrayList<>();
        // Created here, after initView, so its callbacks find the views already looked up.
        mPresenter = new DietFSPresenter(this,context);
        if(CommonNetUtil.checkNetStatus(context)){
            llnonet.setVisibility(View.INVISIBLE);
            mPresenter.getNormalFood();
        }else{
            llnonet.setVisibility(View.VISIBLE);
        }
        // Pull-up loading stays off until a search result arrives, and onSearchResult turns it on.
        pRecycle.setPullLoadEnabled(false);
    }

    @Override
    public void onSearch(String value) {
        String type = DateMealManager.getInstance().getType();
        // Clearing first matters because onSearchResult appends to searchBeans instead of
        // replacing it.
        if(searchBeans!=null)searchBeans.clear();
        currentPageNum = 1;
        mPresenter.getSearchFood(value,currentPageNum);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        CommonLog.e(TAG,"onFocusChange()");
        // Offline, focusing does nothing. Online, it turns pull-up off, since the list will show
        // history, and asks for that history.
        if (hasFocus && CommonNetUtil.checkNetStatus(context)) {
            pRecycle.setPullLoadEnabled(false);
            mPresenter.getSearchHistory();
        }
    }
    @Override
    protected void onResume() {
        // Picks a statistics tag by meal type 1 to 4 before super.onResume runs; any other type
        // leaves statistisTag as it was.
        String type = DateMealManager.getInstance().getType();
        if(type.equals("1")){
            CommonLog.e(TAG,"添加早餐(点击+号)+start");
            statistisTag="添加早餐(点击+号)";
        }else if(type.equals("2")){
            CommonLog.e(TAG,"添加午餐(点击+号)+start");
            statistisTag="添加午餐(点击+号)";
        }else if(type.equals("3")){
            CommonLog.e(TAG,"添加晚餐(点击+号)+start");
            statistisTag="添加晚餐(点击+号)";
        }else if(type.equals("4")){
            CommonLog.e(TAG,"添加加餐(点击+号)+start");
            statistisTag="添加加餐(点击+号)";
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Same mapping as onResume, logged as the end of the visit and set before super.onPause.
        String type = DateMealManager.getInstance().getType();
        if(type.equals("1")){
            CommonLog.e(TAG,"添加早餐(点击+号)+end");
            statistisTag="添加早餐(点击+号)";
        }else if(type.equals("2")){
            CommonLog.e(TAG,"添加午餐(点击+号)+end");
            statistisTag="添加午餐(点击+号)";
        }else if(type.equals("3")){
            CommonLog.e(TAG,"添加晚餐(点击+号)+end");
            statistisTag="添加晚餐(点击+号)";
        }else if(type.equals("4")){
            CommonLog.e(TAG,"添加加餐(点击+号)+end");
            statistisTag="添加加餐(点击+号)";
        }
        super.onPause();
    }

    @Override
    public void onSearchResult(List<HomeSearchResultBean> searchBean) {
        pRecycle.setPullLoadEnabled(true);
        llnonet.setVisibility(View.GONE);
        if (searchBean.size() == 0) {
            llnoresult.setVisibility(View.VISIBLE);
        } else {
            llnoresult.setVisibility(View.GONE);
        }
        // A full first page means more may follow: 30 items set it true, 12 set it false.
        haveMoreData = searchBean.size()==searchResultPageSize;


        lltitle.setVisibility(View.GONE);
        // The caller cleared searchBeans, so it holds only page 1. A fresh adapter is built on it
        // and kept in adapter for onLodMoreData.
        searchBeans.addAll(searchBean);
        adapter = new SearchResultAdapter(searchBeans);
        setRecycleAdapter(adapter);
        adapter.setOnItemClickListener(new CustomBRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                if( CommonNetUtil.checkNetStatus(context)){
                    llnonet.setVisibility(View.GONE);
                    // The item's code is passed as both arguments. position indexes searchBeans
                    // directly, which is the list the adapter shows.
                    mPresenter.getFoodDetail(searchBeans.get(position).getCode(),searchBeans.get(position).getCode());
                }else{
                    // Offline, the box loses focus and the no-network panel is shown instead.
                    etSearch.clearFocus();
                    llnonet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onSearchHistory(List<HomeSearchHistoryBean> historyBeen) {
        // The heading is shown only when there is at least one history entry.
        if (historyBeen.size() > 0) {
            lltitle.setVisibility(View.VISIBLE);
            tvTitle.setText("历史记录");
        } else {
            lltitle.setVisibility(View.GONE);
        }
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(historyBeen);
        adapter.setOnItemClickListener(new CustomBRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                HomeSearchHistoryBean historyBean = (HomeSearchHistoryBean) data;
                // Reset like onSearch, so the chosen key starts a fresh result list.
                if(searchBeans!=null)searchBeans.clear();
                currentPageNum = 1;
                if(CommonNetUtil.checkNetStatus(context)){
                    llnonet.setVisibility(View.GONE);
                    String content = historyBean.getKey();

                    // An empty stored key does nothing. Otherwise the box shows the key with the
                    // cursor at its end, and page 1 is requested.
                    if (!TextUtils.isEmpty(content)) {
                        etSearch.setText(content);
                        etSearch.setSelection(content.length());
                        mPresenter.getSearchFood(content,currentPageNum);
                    }
                }else{
                    etSearch.clearFocus();
                    llnonet.setVisibility(View.VISIBLE);
                }

            }
        });

        setRecycleAdapter(adapter);

    }

    @Override
    public void onFoodDetail(FoodDetailBean foodDetailBean) {
        Intent intent = new Intent(DietFoodSearchActivity.this, FoodDetailActivity.class);
        // The whole detail bean travels as the "data" extra.
        intent.putExtra("data", foodDetailBean);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Asks for the next page only while the last page was full and the cap is not reached: at
        // page 9 it requests 10, and at 10 it just ends the pull. The page number is raised before
        // the request, and the presenter reuses the stored query.
        if(haveMoreData && currentPageNum<maxPageNum){
            currentPageNum++;
            mPresenter.loadMoreFood(currentPageNum);
            CommonLog.e(TAG,"currentPageNum:"+currentPageNum);
        }else{
            // Nothing to load, so the pull-up indicator is ended here instead of in onLodMoreData.
            pRecycle.onPullUpRefreshComplete();
        }
    }


    @Override
    public void onLodMoreData(List<HomeSearchResultBean> searchBean, boolean haveMore) {
        // Each later page replaces the flag, so a short or empty page stops further loading.
        haveMoreData = haveMore;
        searchBeans.addAll(searchBean);
        // adapter is the one onSearchResult built on searchBeans, so a later page only arrives
        // here after page 1 has set it.
        adapter.notifyDataSetChanged();
        pRecycle.onPullUpRefreshComplete();
    }

    @Override
    public void refreshComplete(boolean isSuccess, String tip) {
        // Only successful calls toast, and every call the presenter makes passes false.
        if (isSuccess)
            MToast.showToast(tip);
    }

    @Override
    public void onNormalFood(List<FSNormalBean> foodBeen) {
        llnonet.setVisibility(View.GONE);
        lltitle.setVisibility(View.VISIBLE);
        NormalFoodAdapter adapter = new NormalFoodAdapter(this, foodBeen);
        adapter.setOnItemClickListener(new CustomBRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                FSNormalBean foodBean = (FSNormalBean) data;
                if(CommonNetUtil.checkNetStatus(context)){
                    // Online only: opens the add-food screen with the food's id and sets result
                    // code 1 for the activity that started this one.
                    Intent intent = new Intent(context, DietAddFoodActivity.class);
                    intent.putExtra("food_id", foodBean.getFood_id());
                    setResult(1);
                    context.startActivity(intent);
                }else{
                    MToast.showNetToast();
                }

            }
        });
        setRecycleAdapter(adapter);
    }

    /**
     * The same adapter goes to the inner list and to the pull-to-refresh wrapper, replacing
     * whatever either showed.
     */
    private void setRecycleAdapter(CustomBRecyclerViewAdapter adapter) {
        rcNormalFood.setAdapter(adapter);
        pRecycle.setAdapter(adapter);
    }

    @Override
    public void setPresenter(IDietFSContract.IDietFSPresenter presenter) {

    }

    @Override
    public void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        switch (view.getId()) {
            case R.id.btn_reload:
                // Offline, a reload tap does nothing and the no-network panel stays.
                if(CommonNetUtil.checkNetStatus(context))
                    mPresenter.getNormalFood();

                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated activity builds its own presenter in initData, so this one is always
        // released.
        if (mPresenter != null) {
            mPresenter.unBind();
            mPresenter = null;
        }
    }

}
