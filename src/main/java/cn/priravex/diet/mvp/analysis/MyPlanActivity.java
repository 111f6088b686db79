/*
 * Shows the user's plans in a paged list that requests the next page when scrolled to the end, and
 * opens a plan's detail screen from a row. initView builds the adapter, the scroll listener and
 * the first request; every response or failure goes to onRequestPlanListSuccess, which appends
 * rows or chooses between the empty view and a no-more-data toast. pageNo is shared between the
 * scroll listener and that handler.
 */
package cn.priravex.diet.mvp.analysis;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.PlanDetailActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPlanActivity extends MiaoActivity {
    private NetModel netModel;
    private MyPlanAdapter myPlanAdapter;
    private RecyclerView recyclerView;
    /**
     * Refreshed on every scroll event so the idle check uses the latest last-visible position.
     */
    private int lastVisibleItem = 0;
    /**
     * Page index sent as page_no, starting at 0 for the first request.
     */
    private int pageNo = 0;
    private int pageSize = 10;
    private int total;
    private TextView tvNoDataView;

    @Override
    public void initView() {
        tvNoDataView = (TextView) findViewById(R.id.tv_no_data);
        netModel = NetModel.getModel();
        titleBarView.setDividerHeight(0);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        List<MyPlanEntity.ListEntity> myPlanEntities = new ArrayList<>();
        myPlanAdapter = new MyPlanAdapter(myPlanEntities);
        myPlanAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ToastUtils.showShort("click");
                Intent intent = new Intent(MyPlanActivity.this, PlanDetailActivity.class);
                // Reads the id from the list handed to the adapter at construction and sends it as
                // a long under schemId.
                intent.putExtra("schemId", (long) myPlanEntities.get(position).getId());
                startActivity(intent);
            }
        });
        final LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loading starts only once scrolling stops with the final item visible: with 10
                // items, a last visible position of 9 gives 9 + 1 >= 10.
                super.onScrollStateChanged(recyclerView, newState);
                // pageNo is advanced first, so this request asks for the page after the last one
                // loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 >= llm.getItemCount()) {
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
        recyclerView.setAdapter(myPlanAdapter);
        query();
    }

    private void query() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_no", pageNo);
        params.put("page_size", pageSize);
        netModel.getMyPlanList(params, new ProgressSuscriber<MyPlanEntity>() {
            @Override
            public void onNext(MyPlanEntity myPlanEntity) {
                super.onNext(myPlanEntity);
                onRequestPlanListSuccess(myPlanEntity, null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A thrown error passes neither data nor message, so it is handled like an empty
                // page without a message toast.
                onRequestPlanListSuccess(null, null);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // A server-reported error shows its message and is then treated as an empty page.
                onRequestPlanListSuccess(null, msg);
            }
        });
    }

    public void onRequestPlanListSuccess(MyPlanEntity myPlanEntity, String msg) {
        if (!TextUtils.isEmpty(msg))
            MToast.showToast(msg);
        // A missing or empty list means either nothing was ever loaded or the end was reached;
        // responseDataIsNullOperation tells these apart by the adapter's current rows.
        if (myPlanEntity == null || myPlanEntity.getList() == null || myPlanEntity.getList().size() == 0) {
            responseDataIsNullOperation();
            return;
        }
        // A page past the server's page count is not appended; pageNo 4 with a page count of 3
        // only shows the toast.
        if (pageNo > myPlanEntity.getPageCount()) {
            noMoreDataToast();
            return;
        }
        List<MyPlanEntity.ListEntity> list = myPlanEntity.getList();
        myPlanAdapter.addData(list);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_my_plan;
    }

    private void responseDataIsNullOperation() {
        boolean isVisible;

        // The empty view appears only when the adapter holds no rows; otherwise the list stays and
        // the user is told there is nothing more.
        if (myPlanAdapter.getData() == null || myPlanAdapter.getData().size() == 0) {
            isVisible = true;
        } else {
            isVisible = false;
        }

        if (!emptyViewVisible(isVisible)) {
            noMoreDataToast();
        }

    }

    /**
     * Switches between the list and the no-data text and returns its argument, so the caller can
     * branch on which one became visible.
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
}
