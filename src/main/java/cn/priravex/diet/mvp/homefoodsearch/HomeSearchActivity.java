/*
 * Food search screen driven by a presenter through the IHomeSearchContract view interface.
 * initData builds the presenter and then asks it for the saved keys, which arrive in cache. A
 * search from the box or from a history row calls search with page 1, and reaching the end of the
 * result list asks for currentPage + 1. refreshed replaces the result list and resets the page to
 * 1; loaded appends and records the page it was given. A result tap asks for the food's detail,
 * which foodDetail opens, and onDestroy unbinds the presenter.
 */
package cn.priravex.diet.mvp.homefoodsearch;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.diet.bean.fooddetail.FoodDetailBean;
import cn.priravex.diet.bean.homesearch.HomeSearchHistoryBean;
import cn.priravex.diet.bean.homesearch.HomeSearchResultBean;
import cn.priravex.diet.mvp.fooddetail.FoodDetailActivity;
import cn.priravex.diet.widget.CustomBRecyclerViewAdapter;
import cn.priravex.diet.widget.SearchEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Food search reached from the diet home's search icon: the last searched keys, the results of a
 * search (page 1 replaces, later pages append) and, on a tap, the food's detail page.
 */
public class HomeSearchActivity extends MiaoActivity implements IHomeSearchContract.IHomeSearchView,
        SearchEditText.OnSearchListener {

    /**
     * Null until setPresenter is called. The listeners installed in initView dereference it, and
     * onDestroy checks it for null before unbinding.
     */
    private IHomeSearchContract.IHomeSearchPresenter mPresenter;
    private SearchEditText etSearch;
    private TextView tvHistoryTitle;
    private RecyclerView rvHistory;
    private RecyclerView rvResult;
    /**
     * Shared by reference with resultAdapter, so refreshed and loaded change it in place and then
     * call notifyDataSetChanged.
     */
    private final List<HomeSearchResultBean> results = new ArrayList<>();
    private SearchResultAdapter resultAdapter;
    /**
     * Key of the latest accepted search, reused when the next page is asked for. It stays null
     * until a non-empty search is made, which keeps the scroll listener from paging.
     */
    private String currentKey;
    /**
     * Last page shown. refreshed resets it to 1, and loaded raises it only when that page brought
     * items, so after an empty page the next scroll to the end asks for the same page again.
     */
    private int currentPage = 1;

    @Override
    public int getContentViewName() {
        return R.layout.diet_activity_home_search;
    }

    @Override
    public void initView() {
        setHeaderTitleName("搜索食物");
        etSearch = (SearchEditText) getViewById(R.id.et_search);
        tvHistoryTitle = (TextView) getViewById(R.id.tv_history_title);
        rvHistory = (RecyclerView) getViewById(R.id.rv_history);
        rvResult = (RecyclerView) getViewById(R.id.rv_result);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new SearchResultAdapter(results);
        resultAdapter.setOnItemClickListener(new CustomBRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Reads from results rather than from data, so the position must index the same
                // list the adapter shows.
                HomeSearchResultBean bean = results.get(position);
                mPresenter.getFoodDetail(bean.getCode(), bean.getCode());
            }
        });
        rvResult.setAdapter(resultAdapter);
        rvResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // At the bottom of a non-empty list the next page is asked for.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                        && !results.isEmpty() && !TextUtils.isEmpty(currentKey)) {
                    mPresenter.search(currentKey, currentPage + 1);
                }
            }
        });
        etSearch.setOnSearchListener(this);
    }

    @Override
    public void initData() {
        // The presenter hands itself to setPresenter and loads the saved history.
        new HomeSearchPresenter(this, this);
        mPresenter.getCache();
    }

    @Override
    public void setPresenter(IHomeSearchContract.IHomeSearchPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onSearch(String value) {
        // Empty input only shows a toast and leaves currentKey and both lists as they were.
        if (TextUtils.isEmpty(value)) {
            MToast.showToast(this, "请输入食物名称");
            return;
        }
        // Stored before the request so that later pages follow this key even if the text in the
        // box changes.
        currentKey = value;
        mPresenter.search(value, 1);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Back in the box, the saved keys show again in place of the results.
        if (hasFocus) {
            showResults(false);
        }
    }

    @Override
    public void refreshed(List<HomeSearchResultBean> data) {
        currentPage = 1;
        results.clear();
        results.addAll(data);
        resultAdapter.notifyDataSetChanged();
        showResults(true);
        if (data.isEmpty()) {
            MToast.showToast(this, "没有找到相关食物");
        }
    }

    @Override
    public void loaded(List<HomeSearchResultBean> data, int currentPage) {
        if (data.isEmpty()) {
            return;
        }
        this.currentPage = currentPage;
        results.addAll(data);
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void cache(List<HomeSearchHistoryBean> cache) {
        tvHistoryTitle.setVisibility(cache.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter is built on each call, so reloading the cache replaces the whole history
        // list rather than updating it.
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(cache);
        adapter.setOnItemClickListener(new CustomBRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                String key = ((HomeSearchHistoryBean) data).getKey();
                // The key is put in the box with the cursor at its end and then searched as if
                // typed, so the empty check and the currentKey update in onSearch still apply.
                etSearch.setText(key);
                etSearch.setSelection(key.length());
                onSearch(key);
            }
        });
        rvHistory.setAdapter(adapter);
    }

    @Override
    public void showTips(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void foodDetail(FoodDetailBean detailBean) {
        Intent intent = new Intent(this, FoodDetailActivity.class);
        // The detail bean travels under the extra key "data", which FoodDetailActivity has to read
        // back with that same key.
        intent.putExtra("data", detailBean);
        startActivity(intent);
    }

    private void showResults(boolean show) {
        rvResult.setVisibility(show ? View.VISIBLE : View.GONE);
        rvHistory.setVisibility(show ? View.GONE : View.VISIBLE);
        // The history title stays hidden while results show, or when no history adapter is set or
        // it has no rows. For example, before cache runs, getAdapter is null and the title stays
        // gone.
        boolean noHistory = rvHistory.getAdapter() == null || rvHistory.getAdapter().getItemCount() == 0;
        tvHistoryTitle.setVisibility(show || noHistory ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unBind();
        }
        super.onDestroy();
    }
}
