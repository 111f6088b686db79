/*
 * Shows a paged list of sport check-in entries through SportCardAdapter, with a no-data view when
 * nothing was ever loaded. initData asks for page 0, and the scroll listener advances pageNo and
 * asks again whenever scrolling stops at the last row. query sends the page number and size, and
 * every outcome, success or failure, ends in onRequestSportListSuccess, which checks the page
 * limit, passes the entries through ClockInEntityUtils and appends rows. Failed requests step
 * pageNo back so the same page can be asked for again.
 */
package cn.priravex.ui.insurance;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.diet.bean.analysis.SportDataEntity;
import cn.priravex.diet.bean.analysis.SportEntity;
import cn.priravex.diet.utils.ClockInEntityUtils;
import cn.priravex.net.subscribers.ProgressSuscriber;

import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 运动打卡列表
public class SportCardFragment extends MiaoFragment {
    private RecyclerView recyclerView;
    private TextView tvNoDataView;

    private NetModel netModel;
    private List<SportEntity.SportListEntity> sportCardEntities = new ArrayList<>();
    private SportCardAdapter sportCardAdapter;

    private LinearLayoutManager llm;
    /**
     * Position of the last visible row, refreshed on every scroll and read when scrolling stops.
     */
    private int lastVisibleItem = 0;
    /**
     * Count from the last non-empty answer; with pageSize it sets the last page worth keeping.
     */
    private int total;
    /**
     * Zero-based: the first request asks for page 0.
     */
    private int pageNo = 0;
    private int pageSize = 10;

    @Override
    public void initView() {
        netModel = NetModel.getModel();

        titleBarView.setVisibility(View.GONE);
        recyclerView = getViewById(R.id.recyclerview);
        tvNoDataView = contentView.findViewById(R.id.tv_no_data);

        sportCardAdapter = new SportCardAdapter(sportCardEntities);
        llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(sportCardAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 rows shown, a last visible position of 9 gives 9 + 1 >= 10,
                // which counts as the bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) >= llm.getItemCount()) {
                    // pageNo is advanced first, so query() requests the next page.
                    pageNo++;
                    query();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = llm.findLastVisibleItemPosition();
            }
        });

    }

    @Override
    public void initData() {
        query();
    }

    @Override
    public int getContentViewName() {
        return R.layout.layout_recyclerview;
    }

    /**
     * Success and failure callbacks both arrive here. Failures pass a null entity, and msg is
     * toasted whenever it is non-empty. requestPageNo is the page the answer is for.
     */
    public void onRequestSportListSuccess(SportDataEntity sportDataEntity, String msg, int requestPageNo) {
        LogUtils.d("onRequestSportListSuccess sportDataEntity : " + sportDataEntity);

        if (!TextUtils.isEmpty(msg)) {
            MToast.showToast(msg);
        }

        if (sportDataEntity == null
                || sportDataEntity.getList() == null
                || sportDataEntity.getList().size() == 0) {
            responseDataIsNullOperation();
            return;
        }

        // Example: count 25 and pageSize 10 give 25 / 10 = 2, so answers for pages 0, 1 and 2 are
        // kept and page 3 is dropped.
        total = sportDataEntity.getCount();
        // The page limit is checked after the response arrives, against the page that was asked
        // for (pageNo may have moved on meanwhile). A page past total / pageSize is dropped, and
        // the user sees only a toast.
        if (requestPageNo > total / pageSize) {
            noMoreDataToast();
            return;
        }

        List<SportEntity.SportListEntity> responseList = ClockInEntityUtils.getSportList(sportDataEntity);

        List<SportEntity.SportListEntity> sportList;
        // fillIsFirst gets the new entries together with the last entry already in the adapter, or
        // null when it is empty; the adapter reads isFirst to decide which rows show a date
        // header.
        if (sportCardAdapter.getData().size() > 0){
            SportEntity.SportListEntity item = sportCardAdapter.getData().get(sportCardAdapter.getData().size() -1);
            sportList = ClockInEntityUtils.fillIsFirst(responseList,item);
        }else {
            sportList = ClockInEntityUtils.fillIsFirst(responseList,null);
        }

        // An empty answer to a later request may have come first and shown the no-data view.
        emptyViewVisible(false);
        sportCardAdapter.addData(sportList);
    }


    private void responseDataIsNullOperation() {
        // Example: with nothing shown yet, the no-data view appears and no toast; with rows
        // present, the list stays visible and the false return of emptyViewVisible(false) brings
        // up the no-more toast.
        if (sportCardAdapter.getData() != null && sportCardAdapter.getData().size() == 0) {
            if (!emptyViewVisible(true)) {
                noMoreDataToast();
            }
        } else {
            if (!emptyViewVisible(false)) {
                noMoreDataToast();
            }
        }
    }


    /**
     * Returns its argument, which responseDataIsNullOperation uses to decide on the toast.
     */
    private boolean emptyViewVisible(boolean isVisible) {
        if (isVisible) {
            recyclerView.setVisibility(View.GONE);
            tvNoDataView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoDataView.setVisibility(View.GONE);
        }
        return isVisible;
    }

    private void noMoreDataToast() {
        MToast.showToast("没有更多了");
    }

    private void query() {
        // Captured so the callbacks know which page the answer belongs to even after pageNo moves
        // on.
        final int requestPageNo = pageNo;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_no", pageNo);
        params.put("page_size", pageSize);
        netModel.querySportList(params, new ProgressSuscriber<SportDataEntity>() {
            @Override
            public void onNext(SportDataEntity sportDataEntity) {
                super.onNext(sportDataEntity);
                // Success passes no message, so a toast appears only when the page is past the end
                // or empty.
                onRequestSportListSuccess(sportDataEntity, null, requestPageNo);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // onError passes a server error on to onErro, so only the first of them steps back.
                if (pageNo == requestPageNo && pageNo > 0) {
                    pageNo--;
                }
                onRequestSportListSuccess(null, null, requestPageNo);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // The pageNo > 0 guard keeps the counter from dropping below the first page.
                if (pageNo == requestPageNo && pageNo > 0) {
                    pageNo--;
                }
                onRequestSportListSuccess(null, msg, requestPageNo);
            }
        });
    }

}
