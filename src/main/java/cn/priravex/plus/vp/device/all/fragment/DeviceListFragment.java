/*
 * Shows a paged, pull-to-refresh list of devices for one type code, and opens a device's explain
 * or bind screen when it is tapped. Pulling down requests page 1, and pulling up requests the
 * stored page plus one. Both go through getSingleDevicelist, whose callback either replaces (page
 * 1) or appends to deviceBeans, the same list the adapter renders. The callback also marks the
 * last page on the adapter and turns pull-up loading off or on. timeout posts a delayed task that
 * ends both refresh indicators whether or not a response arrives. initData uses the views found in
 * initView, and no request is made while type_code is null.
 */
package cn.priravex.plus.vp.device.all.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;
import cn.priravex.baseview.pulltorefresh.PullToRefreshRecycleView;
import cn.priravex.baseview.recycler.RecyclerViewClickListener;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPDeviceBean;
import cn.priravex.plus.bean.MPDeviceListBean;
import cn.priravex.plus.model.MPModel;
import cn.priravex.plus.vp.device.all.DeviceListRecyclerAdapter;
import cn.priravex.plus.vp.device.all.SpacesItemDecoration;
import cn.priravex.plus.vp.device.bind.DeviceBindActivity;
import cn.priravex.plus.vp.device.explain.DeviceExplainActivity;
import cn.priravex.utils.CommonNetUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceListFragment extends MiaoFragment implements RecyclerViewClickListener.OnItemClickListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    protected PullToRefreshRecycleView ptrllDeviceLisyFrgment;
    private int total = 0;
    /**
     * Page number last reported by the server, starting at 1; pull-up asks for this plus one, and
     * it only changes in onNext, so a failed request leaves it as it was and the next pull retries
     * the same page.
     */
    private int page = 1;
    private DeviceListRecyclerAdapter adapter;
    private int lastVisibleItem;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter: onNext clears and fills this list in place, so
     * notifyDataSetChanged shows the new rows.
     */
    private List<MPDeviceBean> deviceBeans;
    private final int page_size = 10;
    /**
     * Called after a non-empty page loads, but only while this fragment is visible to the user.
     */
    private RefreshOverListener MyOverListener;
    /**
     * While this is null getSingleDevicelist sends nothing, so it must be set before the first
     * load.
     */
    private String type_code;
    private String tabName;
    private ImageView no_net;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The fallback ends the spinner after two seconds even when the checks below skip the
        // request.
        timeout(2000);
        if (null != context && CommonNetUtil.checkNetStatus(context) && getUserVisibleHint() && null != recyclerView) {
            getSingleDevicelist("get_classify_device_list", 1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        timeout(2000);
        // For example, after page 3 has loaded this asks for page 4.
        getSingleDevicelist("get_classify_device_list", page + 1);
    }

    public RefreshOverListener getMyOverListener() {
        return MyOverListener;
    }

    public void setMyOverListener(RefreshOverListener myOverListener) {
        MyOverListener = myOverListener;
    }

    public interface RefreshOverListener {
        void refreshOver();
    }

    public String getType_code() {
        return type_code;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Switches between the list and the no-network image; no_net is found in initView together
        // with recyclerView, so the recyclerView null check covers both.
        if (null != context && isVisibleToUser) {
            if (!CommonNetUtil.checkNetStatus(context)) {
                if (null != recyclerView) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    no_net.setVisibility(View.VISIBLE);
                }
            } else {
                if (null != recyclerView) {
                    recyclerView.setVisibility(View.VISIBLE);
                    no_net.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Loads lazily the first time the tab becomes visible with nothing shown, using the
        // current page (1 on a fresh view).
        if (isVisibleToUser && null != recyclerView) {
            if (deviceBeans.size() == 0) {
                getSingleDevicelist("get_classify_device_list", page);
            }
        }
    }

    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public int getContentViewName() {
        return R.layout.mp_devicelist_fragment;
    }

    @Override
    public void initView() {
        // Reset so that a re-created view starts from the first page again.
        page = 1;
        ptrllDeviceLisyFrgment = baseView.findViewById(R.id.ptrll_device_lisy_frgment);
        ptrllDeviceLisyFrgment.setOnRefreshListener(this);
        // Pull-up starts enabled; onNext turns it off once a short or empty page shows the end was
        // reached.
        ptrllDeviceLisyFrgment.setPullLoadEnabled(true);
        recyclerView = ptrllDeviceLisyFrgment.getRefreshableView();
        no_net = baseView.findViewById(R.id.no_net);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Item taps are delivered to onItemClick through this touch listener.
        RecyclerViewClickListener itemClickListener = new RecyclerViewClickListener(context, recyclerView, this);
        recyclerView.addOnItemTouchListener(itemClickListener);
        View viewById = baseView.findViewById(R.id.shadow);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewById.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        deviceBeans = new ArrayList<>();
        // The adapter receives deviceBeans itself, which is why the list must be mutated in place
        // and never reassigned.
        adapter = new DeviceListRecyclerAdapter(context, deviceBeans);
        recyclerView.addItemDecoration(new SpacesItemDecoration(context, 5));
        recyclerView.setAdapter(adapter);
        ptrllDeviceLisyFrgment.setAdapter(adapter);
        if (!CommonNetUtil.checkNetStatus(context)) {
            if (null != recyclerView) {
                recyclerView.setVisibility(View.INVISIBLE);
                no_net.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != recyclerView) {
                recyclerView.setVisibility(View.VISIBLE);
                no_net.setVisibility(View.INVISIBLE);
            }
        }
        ptrllDeviceLisyFrgment.doPullRefreshing(true, 0);
    }

    /**
     * Ends both the pull-down and pull-up indicators after the given milliseconds and redraws;
     * nothing is posted when handler is null.
     */
    private void timeout(int time) {
        if (null != handler) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    adapter.notifyDataSetChanged();
                    ptrllDeviceLisyFrgment.onPullDownRefreshComplete();
                    ptrllDeviceLisyFrgment.onPullUpRefreshComplete();
                }
            }, time);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores positions that have no device behind them.
        if (deviceBeans.size() <= position) return;
        if (!CommonNetUtil.checkNetStatus(context)) {
            MToast.showNetToast();
            return;
        }
        // A profile id of 0 is treated as not logged in, so the user is sent to the login route
        // instead.
        if (0 == UserManager.getInstance(context).getProfile_id()) {
            ModuleJumpUtil_New.toJump(context, "mjk://login");
            return;
        }
        Intent intent = new Intent();
        MPDeviceBean dataEntity = deviceBeans.get(position);
        int is_relation = dataEntity.getIs_relation();
        // is_relation 0 opens the explain screen and any other value opens the bind screen; both
        // receive the device bean and the type code.
        if (is_relation == 0) {
            intent.setClass(getContext(), DeviceExplainActivity.class);
        } else {
            intent.setClass(getContext(), DeviceBindActivity.class);
        }
        intent.putExtra("data", dataEntity);
        intent.putExtra("type_code", type_code);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Requests one page of 10 devices for type_code. On error the adapter gets state 2 and only
     * the pull-down indicator is ended.
     */
    private void getSingleDevicelist(final String action, int page) {
        if (null != type_code) {
            MPModel.getInstance().getDeviceList(type_code, page, 10, new ProgressSuscriber<MPDeviceListBean>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    adapter.changeState(2);
                    ptrllDeviceLisyFrgment.onPullDownRefreshComplete();
                }

                @Override
                public void onNext(MPDeviceListBean mpDeviceListBean) {
                    super.onNext(mpDeviceListBean);
                    List<MPDeviceBean> mpDeviceBeans = mpDeviceListBean.getData();
                    // A response with page_no 0 is dropped silently. An empty, non-null list marks
                    // everything loaded and disables pull-up, and a null list is ignored.
                    if (null == mpDeviceBeans || mpDeviceBeans.size() == 0) {
                        if (mpDeviceListBean.getPage_no() == 0)
                            return;
                        if (null != mpDeviceBeans) {
                            if (mpDeviceBeans.size() == 0) {
                                adapter.setAll(true);
                                ptrllDeviceLisyFrgment.setPullLoadEnabled(false);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        return;
                    }
                    // A short page is the last one: with page_size 10 and 7 items, setAll(true) is
                    // called and pull-up is disabled.
                    if (mpDeviceBeans.size() < mpDeviceListBean.getPage_size()) {
                        adapter.setAll(true);
                        ptrllDeviceLisyFrgment.setPullLoadEnabled(false);
                    }
                    if (null != MyOverListener) {
                        if (getUserVisibleHint()) {
                            MyOverListener.refreshOver();
                        }
                    }
                    // Inside this callback, plain page is the requested page captured from the
                    // method parameter, not this field.
                    DeviceListFragment.this.page = mpDeviceListBean.getPage_no();
                    // A page-1 reload replaces the list and recomputes the end flag: 10 items with
                    // page_size 10 gives lastPage false, which re-enables pull-up.
                    if (page == 1) {
                        deviceBeans.clear();
                        boolean lastPage = mpDeviceBeans.size() < mpDeviceListBean.getPage_size();
                        adapter.setAll(lastPage);
                        ptrllDeviceLisyFrgment.setPullLoadEnabled(!lastPage);
                    }
                    for (int i = 0; i < mpDeviceBeans.size(); i++) {
                        MPDeviceBean deviceInfo = mpDeviceBeans.get(i);
                        deviceBeans.add(deviceInfo);
                    }
                    total = mpDeviceListBean.getTotal();
                    adapter.notifyDataSetChanged();
                    // Ends whichever indicator matches the requested page.
                    if (page != 1) {
                        ptrllDeviceLisyFrgment.onPullUpRefreshComplete();
                    } else {
                        ptrllDeviceLisyFrgment.onPullDownRefreshComplete();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
