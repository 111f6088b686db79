/*
 * Lets the user search devices by keyword and shows either a tag area of suggested devices or a
 * paged result list. Suggested devices arrive as an MPDeviceHotBean intent extra, and both tags
 * and result rows open an explain or bind screen chosen by the device's is_relation value. A
 * search resets page to 1, clears deviceInfoList and calls getSearchDevicelist, whose response
 * appends to deviceInfoList and stores total. The scroll listener then asks for the next page when
 * scrolling stops on the last row while fewer than total items are loaded. The adapter wraps
 * deviceInfoList itself, so the list is changed in place and the adapter is notified rather than
 * rebuilt.
 */
package cn.priravex.plus.vp.device.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.RecyclerViewClickListener;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.searchview.SearchHeaderView;
import cn.priravex.custom.tagview.TagContainerLayout;
import cn.priravex.custom.tagview.TagView;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPDeviceBean;
import cn.priravex.plus.bean.MPDeviceHotBean;
import cn.priravex.plus.bean.MPDeviceListBean;
import cn.priravex.plus.model.MPModel;
import cn.priravex.plus.vp.device.all.DeviceListRecyclerAdapter;
import cn.priravex.plus.vp.device.all.SpacesItemDecoration;
import cn.priravex.plus.vp.device.bind.DeviceBindActivity;
import cn.priravex.plus.vp.device.explain.DeviceExplainActivity;
import cn.priravex.utils.CommonNetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索设备
 */
public class BrisaVanSearchActivity extends MiaoActivity implements SearchHeaderView.SearchHeaderViewListener, SearchHeaderView.SearchHeaderRightViewListener, TagView.OnTagClickListener, RecyclerViewClickListener.OnItemClickListener {
    /**
     * ll_tag holds the suggestion tags and ll_list the results; showTag and showList make one of
     * them visible and hide the other.
     */
    private LinearLayout ll_tag, ll_list;
    private RecyclerView rv_list;
    private LinearLayoutManager layoutManager;
    private DeviceListRecyclerAdapter adapter;

    private SearchHeaderView searchheaderview;
    private TagContainerLayout mTagContainerLayout;
    /**
     * The 1-based number of the last requested page: set to 1 by each new search and raised by one
     * by the scroll listener.
     */
    private int page = 1;
    /**
     * Results gathered over all loaded pages; the adapter is built on this same list, so it is
     * cleared in place and never replaced.
     */
    private List<MPDeviceBean> deviceInfoList;
    /**
     * Suggested devices from the intent extra; a tag's position in onTagClick indexes straight
     * into this list.
     */
    private List<MPDeviceBean> tagData;
    /**
     * Keyword of the last search started with the search action. Later pages use it.
     */
    private String searchKeyword;

    @Override
    public int getContentViewName() {
        return R.layout.mp_activity_brisavan_search;
    }

    @Override
    public void initData() {
        deviceInfoList = new ArrayList<>();
        // Without the extra, loadTagData runs, whose body is empty, so the tag area keeps its
        // layout state.
        MPDeviceHotBean data = getIntent().getParcelableExtra("data");
        if(data!=null){
            // updataTagData writes to searchheaderview and ll_tag, so initView must have run
            // before initData.
            updataTagData(data);
        }else{
            loadTagData();
        }
    }


    @Override
    public void initView() {
        searchheaderview = (SearchHeaderView) findViewById(R.id.searchheaderview);
        searchheaderview.setInputFocus(true);
        searchheaderview.setRightText("取消");
        searchheaderview.setRightTextColor(getResources().getColor(R.color.mp_987de6));
        searchheaderview.setLeftButtonGone();
        searchheaderview.setSearchHeaderViewListener(this);
        searchheaderview.setSearchHeaderRightViewListener(this);

        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
        mTagContainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout);
        mTagContainerLayout.setOnTagClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(layoutManager);
        // Taps on result rows reach onItemClick with the adapter position.
        rv_list.addOnItemTouchListener(new RecyclerViewClickListener(this, rv_list, this));
        //每个 item 的间隙
        rv_list.addItemDecoration(new SpacesItemDecoration(this, 5));
        setScrollEndListener();
    }

    /**
     * lastVisibleItem is refreshed in onScrolled; total is the server's item count for the current
     * keyword and stops paging; total_page and page_no are stored from each response.
     */
    private int lastVisibleItem;
    private int total = 0;
    private int total_page;
    private int page_no;

    /**
     * 设置滑动到底部监听,实现自动加载更多
     */
    private void setScrollEndListener() {
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 当不滑动时
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 判断是否滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (deviceInfoList.size() < total) {
                        //加载更多功能的代码
                        page++;
                        adapter.changeState(1);
                        getSearchDevicelist("get_search_device_lsit", page);
                    } else {
                        //如果完成已经显示所有的数据
                        adapter.changeState(2);
                    }
                }
            }

            /**
             * 动态获取最后一个Item的位置
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll so onScrollStateChanged can compare it with the item
                // count once scrolling stops.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void noDataErrViewOnClick() {

    }

    private void loadTagData() {

    }

    /**
     * Uses the keyword as the input hint, with a fixed fallback hint when it is empty. It fills
     * the tag container with device names in tagData order, so tag i is tagData.get(i), and hides
     * the tag area when tagData is null or empty.
     */
    private void updataTagData(MPDeviceHotBean info) {
        if(info ==null)return;
        //默认搜索词
        String keyword=info.getKeyword();
        tagData = info.getData();
        if(TextUtils.isEmpty(keyword)){
            searchheaderview.setSearchDefaultText("请输入提示词");
        }else {
            searchheaderview.setSearchDefaultText(keyword);
        }
        ArrayList<String> list = new ArrayList<>();
        if(tagData!=null&&tagData.size()>0){
            ll_tag.setVisibility(View.VISIBLE);
            for(MPDeviceBean bean : tagData){
                String name = bean.getName();
                list.add(name);
            }
            mTagContainerLayout.setTags(list);
        }else{
            ll_tag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getHeaderViewName() {
        return R.layout.mp_search_head;
    }

    @Override
    public void searchClearListener() {
        searchheaderview.clearInputContent();
        showTag();
    }

    private void showTag() {
        if (tagData != null && tagData.size() > 0) {
            ll_tag.setVisibility(View.VISIBLE);
        } else {
            ll_tag.setVisibility(View.GONE);
        }
        ll_list.setVisibility(View.GONE);
        hideNoNetErrView();
        // The no-data view is hidden only when it is currently shown.
        if (noDataErrView.getVisibility() == View.VISIBLE) {
            hideNoDataErrView();
        }
        searchheaderview.openKeyboard();
    }

    private void showList() {
        ll_tag.setVisibility(View.GONE);
        ll_list.setVisibility(View.VISIBLE);
        hideNoNetErrView();
        if (noDataErrView.getVisibility() == View.VISIBLE) {
            hideNoDataErrView();
        }
    }


    @Override
    public void startSearchClickListener(){
        String inputContent=searchheaderview.getrInputContent();
        // Empty input shows only a toast: no request is made and earlier results stay.
        if(TextUtils.isEmpty(inputContent)){
            MToast.showToast("输入框为空");
        }else {
            page=1;
            searchKeyword=inputContent;
            searchheaderview.closeKeyboard();

            // Cleared before the request so the first page replaces earlier results instead of
            // being appended to them.
            deviceInfoList.clear();
            if(adapter!=null){
                adapter.changeState(1);
            }
            getSearchDevicelist("get_search_device_lsit",page);
        }
    }

    @Override
    public void rightTextClickListener() {
        finish();
    }


    @Override
    protected void noNetErrViewOnClick() {
        super.noNetErrViewOnClick();
        // A retry re-requests the current page with the keyword of the last search.
        getSearchDevicelist("get_search_device_lsit", page);
    }

    @Override
    public void onTagClick(int position, String text) {
        // is_relation 0 opens the explain screen; any other value opens the bind screen.
        MPDeviceBean dataEntity = tagData.get(position);
        int is_relation=dataEntity.getIs_relation();
        Intent intent = new Intent();
        if(is_relation==0){//未绑定
            intent.setClass(this, DeviceExplainActivity.class);
        }else {//已绑定
            intent.setClass(this, DeviceBindActivity.class);
        }
        intent.putExtra("data", dataEntity);
        startActivity(intent);
    }

    @Override
    public void onTagLongClick(int position, String text) {

    }

    @Override
    public void onTagCrossClick(int position) {

    }

    /**
     * 获取搜索后的设备列表
     */
    private void getSearchDevicelist(String requestCode, int page) {
        // Two seconds after any request, a list holding 1 to 9 items, less than one page of 10,
        // switches the adapter to state 2. A search with 6 results ends in state 2; one with 10
        // results is left as it was.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (deviceInfoList.size() > 0 && deviceInfoList.size() < 10) {
                    adapter.changeState(2);
                }
            }
        }, 2000);


        if (CommonNetUtil.checkNetStatus(this)) {
            hideNoNetErrView();
            showProgressBarDialog();

            // Sends the keyword of the last search, with a page size of 10. The 10 matches the check
            // above.
            MPModel.getInstance().getDeviceSearch(searchKeyword,page, 10, new ProgressSuscriber<MPDeviceListBean>() {
                @Override
                public void onNext(MPDeviceListBean mpDeviceListBean) {
                    super.onNext(mpDeviceListBean);
                    hideProgressBar();
                    // A null response only hides the progress bar; the views stay as they were.
                    if (mpDeviceListBean == null) return;

                    List<MPDeviceBean> data = mpDeviceListBean.getData();
                    // Each page is appended, so the list grows across pages, while total from the
                    // latest response drives the scroll listener's stop check.
                    deviceInfoList.addAll(data);
                    total = mpDeviceListBean.getTotal();
                    total_page = mpDeviceListBean.getTotal_page();
                    page_no = mpDeviceListBean.getPage_no();

                    if(deviceInfoList==null||deviceInfoList.size()==0){
                        showNoDataErrView();
                    }else {
                        showList();
                        // The adapter is created on the first non-empty response around
                        // deviceInfoList itself; later responses only notify it.
                        if (adapter == null) {
                            adapter = new DeviceListRecyclerAdapter(getApplicationContext(), deviceInfoList);
                            rv_list.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    hideProgressBar();
                    showNoNetErrView();
                }
            });
        }else {
            showNoNetErrView();
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // Positions at or past the loaded items are ignored, as are devices with no function_info
        // entries.
        if (position >= deviceInfoList.size()) {
            return;
        }
        Intent intent = new Intent();
        MPDeviceBean dataEntity = deviceInfoList.get(position);
        List<MPDeviceBean.FunctionInfoBean> function_info = dataEntity.getFunction_info();
        if (function_info==null||function_info.size()==0){
            return;
        }
        int is_relation = dataEntity.getIs_relation();
        dataEntity.getIsbind();
        // Only 1 opens the bind screen here, while in onTagClick only 0 opens the explain screen,
        // so other values lead to different screens in the two places.
        if(1==is_relation){//已绑定
            intent.setClass(this, DeviceBindActivity.class);
        }else {//未绑定,未配对
            intent.setClass(this, DeviceExplainActivity.class);

        }
        intent.putExtra("data", dataEntity);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    protected void onResume() {
        statistisTag = "妙＋搜索页";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
