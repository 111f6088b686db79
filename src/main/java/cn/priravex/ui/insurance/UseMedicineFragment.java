/*
 * Shows a paged list of medicine-taking records and loads the next page when scrolling stops on
 * the last row. initData sets up the list and its scroll listener, then makes the first request.
 * request() sends page_no and page_size and advances pageNo. Each callback passes its result to
 * onRequestSuccess, which either appends records to the adapter or shows the empty view or a "no
 * more" toast. pageNo is shared between request() and the callbacks, and a failed call restores
 * it.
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
import cn.priravex.diet.bean.analysis.TimeEntity;
import cn.priravex.diet.bean.analysis.UseMedicineEntity;
import cn.priravex.diet.utils.ClockInEntityUtils;
import cn.priravex.net.subscribers.ProgressSuscriber;

import com.blankj.utilcode.util.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * @describe : 吃药列表
 */
public class UseMedicineFragment extends MiaoFragment {
    private NetModel netModel;
    private RecyclerView recyclerView;
    private TextView tvNoDataView;
    private UseMedicineAdapter useMedicineAdapter;
    private LinearLayoutManager llm;
    /**
     * Written on every scroll and read when scrolling goes idle, so it holds the last row seen
     * before the scroll stopped.
     */
    private int lastVisibleItem = 0;
    /**
     * Zero-based page to request next. Between a call and its callback it already holds the
     * requested page plus one.
     */
    private int pageNo = 0;
    /**
     * Total page count as last reported by the server; onRequestSuccess compares pageNo against
     * it.
     */
    private int pageCount;
    private int pageSize = 10;

    @Override
    public void initView() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        tvNoDataView = contentView.findViewById(R.id.tv_no_data);
    }

    @Override
    public void initData() {
        netModel = NetModel.getModel();
        titleBarView.setVisibility(View.GONE);
        llm = new LinearLayoutManager(getActivity());
        // The adapter starts with no data; rows only arrive through addData in onRequestSuccess.
        useMedicineAdapter = new UseMedicineAdapter(null);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(useMedicineAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only once scrolling has stopped with the last row visible. For
                // example, with 10 rows and last visible position 9, 9 + 1 >= 10 triggers a
                // request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) >= llm.getItemCount()) {
                    LogUtils.d("next 网络请求");
                    request();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = llm.findLastVisibleItemPosition();
            }
        });
        request();
    }

    @Override
    public int getContentViewName() {
        return R.layout.layout_recyclerview;
    }

    public void request() {
        // The empty view is only shown after a load ended with no rows, so paging restarts from
        // the first page.
        if (tvNoDataView.getVisibility() == View.VISIBLE) {
            pageNo = 0;
        }
        // pageNo is incremented right after the call is issued, so the failure callbacks need this
        // copy to put it back to the page they asked for.
        final int requestPageNo = pageNo;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_no", pageNo); //从0开始
        params.put("page_size", pageSize);
        netModel.getUseMedicineList(params, new ProgressSuscriber<UseMedicineEntity>() {
            @Override
            public void onNext(UseMedicineEntity useMedicineEntity) {
                super.onNext(useMedicineEntity);
                onRequestSuccess(useMedicineEntity, null);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                pageNo = requestPageNo;
                onRequestSuccess(null, msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                pageNo = requestPageNo;
                onRequestSuccess(null, null);
            }
        });
        // Increments as soon as the call is issued, before any callback runs; a failed call sets it
        // back to the requested page. The first request sends page_no 0, and onRequestSuccess then sees pageNo 1.
        pageNo++;
    }

    /**
     * Also called from both failure callbacks, with a null entity and an optional message.
     */
    public void onRequestSuccess(UseMedicineEntity useMedicineEntity, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            MToast.showToast(msg);
        }
        if (useMedicineEntity != null && useMedicineEntity.getList() != null && useMedicineEntity.getList().size() != 0) {
            pageCount = useMedicineEntity.getPageCount();
            // pageNo is one past the page just returned. With pageCount 3, the response to page_no
            // 3 arrives with pageNo 4, which is greater than 3, so its records are dropped and "no
            // more" is shown.
            if (pageNo > pageCount) {
                noMoreDataToast();
                return;
            }
            List<UseMedicineEntity.RecordsEntity> records = useMedicineEntity.getList();
            int size = useMedicineAdapter.getItemCount();
            // The adapter's current last row, or null when the adapter is empty, goes to
            // ClockInEntityUtils together with the new page; the list it returns is what gets
            // appended.
            TimeEntity lastItem = size == 0 ? null : (TimeEntity) useMedicineAdapter.getData().get(useMedicineAdapter.getData().size() - 1);
            List<UseMedicineEntity.RecordsEntity> recordsEntities = ClockInEntityUtils.fillIsFirstForUseMedicine(records, lastItem);
            LogUtils.d("recordsEntities : " + recordsEntities);
            useMedicineAdapter.addData(recordsEntities);
        } else {
            responseDataIsNullOperation();
        }
    }

    /**
     * Handles an empty or failed response. With no rows loaded yet, the empty view is shown;
     * otherwise the list is kept and "no more" is toasted.
     */
    private void responseDataIsNullOperation() {
        boolean flag = false;
        // If the adapter data is null, flag stays false, so the list stays visible and the toast
        // is shown.
        if (useMedicineAdapter.getData() != null && useMedicineAdapter.getData().size() == 0) {
            flag = true;
        }
        if (!emptyViewVisible(flag))
            noMoreDataToast();
    }

    /**
     * Shows either the list or the empty label, never both, and returns its argument so the caller
     * can branch on it.
     */
    private boolean emptyViewVisible(boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            tvNoDataView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoDataView.setVisibility(View.GONE);
        }
        return isEmpty;
    }

    private void noMoreDataToast() {
        MToast.showToast("没有更多了");
    }
}
