/*
 * Shows the signed-in user's health-steward screen: a horizontal coach strip, a paged list of
 * reports, and a bottom sheet of coach details. initView wires the views and the scroll listener.
 * initData builds both adapters and requests the first report page. Scrolling near the end calls
 * getReportList2 again, which appends each new page to list_report. Tapping a report avatar calls
 * queryWorkerInfo, whose reply is drawn into a freshly built BottomSheetDialog. Tapping a report
 * row opens StoreDataActivity for that report's date.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.ReportListBean2;
import cn.priravex.bean.WorkerInfoBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.tagview.TagContainerLayout;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.YuanXingTransform;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyHealthStewardActivity extends MiaoActivity {

    private ImageView iv_back;
    private LinearLayout ll_no_data;
    private TextView tv_site_name;
    private RecyclerView rv_coach, rv_report;
    private List<String> list_coach = new ArrayList<>();
    private List<ReportListBean2.DataBean> list_report = new ArrayList<>();
    private CustomARecyclerViewAdapter<String> adapter_coach;
    private CustomARecyclerViewAdapter<ReportListBean2.DataBean> adapter_report;
    private LinearLayoutManager llm;
    private BottomSheetDialog sheetDialog;
    /**
     * Position of the highlighted coach; convert colours the row at this index teal and every
     * other row grey.
     */
    private int selectIndex = 0;
    /**
     * Last page already requested. It is 0 until the first request, which pre-increments it to 1.
     */
    private int page_no = 0;
    private int page_size = 50;
    /**
     * Refreshed on every scroll callback so the idle-state check sees the latest position without
     * querying the layout again.
     */
    private int lastVisibleItem = 0;
    // True while a page request is waiting for its reply.
    private boolean isLoadingReport = false;
    /**
     * Total report count from the latest non-empty reply. It stays 0 until one arrives, so the
     * first page check passes.
     */
    private int total;

    @Override
    public void initView() {
        statusBarTheme = 1;
        titleBarView.setVisibility(View.GONE);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        tv_site_name = (TextView) findViewById(R.id.tv_site_name);

        rv_coach = (RecyclerView) findViewById(R.id.rv_coach);
        rv_coach.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The cache sizes keep recently scrolled-off rows bound, so scrolling back does not rebind
        // or reload avatars.
        rv_coach.setItemViewCacheSize(20);

        rv_report = (RecyclerView) findViewById(R.id.rv_report);
        llm = new LinearLayoutManager(this);
        rv_report.setLayoutManager(llm);
        rv_report.setItemViewCacheSize(200);

        //监听滑动
        rv_report.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当滑到底部时自动加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads once scrolling stops within five rows of the end. For example, with 50
                    // items and the last visible position at 45, 45 + 5 >= 50 triggers the next
                    // page.
                    if (lastVisibleItem + 5 >= llm.getItemCount()) {
                        getReportList2();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Can be -1 when nothing is laid out. In that case the +5 check passes only while
                // the list has at most 4 items.
                lastVisibleItem = llm.findLastVisibleItemPosition();
            }
        });

    }

    @Override
    public void initData() {
        //加载教练数据
        list_coach.add("");
        // The coach list holds one empty-string placeholder, so exactly one card is shown. Its
        // content comes from fixed resources, not from the data.
        adapter_coach = new CustomARecyclerViewAdapter<String>(list_coach) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_my_steward_coach;
            }

            @Override
            public void convert(VH holder, String data, int position) {
                LinearLayout llBg = (LinearLayout) holder.getView(R.id.ll_bg);
                ImageView iv_portrait = (ImageView) holder.getView(R.id.iv_portrait);
                iv_portrait.setBackgroundResource(R.drawable.order_portrait);
                TextView tv_coach_title = (TextView) holder.getView(R.id.tv_coach_title);
                // With selectIndex left at 0, the single placeholder card always gets the
                // highlight colour.
                if (selectIndex == position) {
                    tv_coach_title.setTextColor(getResources().getColor(R.color.color_00c4bf));
                } else {
                    tv_coach_title.setTextColor(getResources().getColor(R.color.color_333333));
                }
                tv_coach_title.setText("运动医学专家");

            }
        };
        rv_coach.setAdapter(adapter_coach);

        //加载报告日期
        adapter_report = new CustomARecyclerViewAdapter<ReportListBean2.DataBean>(list_report) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_my_steward_report;
            }

            @Override
            public void convert(VH holder, ReportListBean2.DataBean data, int position) {
                TextView tv_date = (TextView) holder.getView(R.id.tv_date);
                TextView tv_coach_name = (TextView) holder.getView(R.id.tv_coach_name);
                TextView tvReportDesc = (TextView) holder.getView(R.id.tv_report_desc);
                ImageView iv_portrait = (ImageView) holder.getView(R.id.iv_portrait);
                ImageView ivReport = (ImageView) holder.getView(R.id.iv_report);
                tv_date.setText(CommonTimeUtil.fomateTime(data.getCreateTime(), "yyyy-MM-dd HH:mm"));
                tv_coach_name.setText(data.getAdminName());

                // Every bind sets the avatar one way or the other, because rows are recycled and
                // would otherwise keep the previous row's picture.
                if (!TextUtils.isEmpty(data.getHeadPic())) {
                    //加载头像
                    Picasso.with(MyHealthStewardActivity.this)
                            .load(data.getHeadPic())
                            .placeholder(R.drawable.order_portrait)
                            .error(R.drawable.order_portrait)
                            .transform(new YuanXingTransform())
                            .fit()
                            .into(iv_portrait);
                } else {
                    // Cancels any load still pending for this recycled ImageView, so an earlier
                    // row's image cannot land after the default is set.
                    Picasso.with(MyHealthStewardActivity.this).cancelRequest(iv_portrait);
                    iv_portrait.setImageResource(R.drawable.order_portrait);
                }

                //列表item点击
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到日报详情页
                        Intent intent = new Intent(MyHealthStewardActivity.this, StoreDataActivity.class);
                        // The detail screen receives the report date and a "from" flag of 0.
                        intent.putExtra("date", data.getReportDate());
                        intent.putExtra("from", 0);
                        startActivity(intent);
                    }
                });

                //头像被点击-弹出教练信息
                iv_portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //查询教练信息
                        if (data.getAdminId() != -1) {
                            // An adminId of -1 marks a report with no coach, so no lookup or sheet
                            // is shown.
                            queryWorkerInfo(data.getAdminId());
                        }
                    }
                });

            }
        };
        rv_report.setAdapter(adapter_report);

        //获取报告日期列表
        getReportList2();
    }

    //分页获取报告列表
    private void getReportList2() {
        // Drops calls made while a page is still loading, since the idle-scroll trigger can fire
        // repeatedly.
        if (isLoadingReport) {
            return;
        }
        // Integer division sets the last page. For example, with total 120 and page_size 50, 120 /
        // 50 = 2, so pages 1, 2 and 3 are fetched, and the call after page 3 (page_no 3 > 2) only
        // shows the toast.
        if (page_no > total / page_size) {
            MToast.showToast("没有更多了");
            return;
        }
        // Set before the request and cleared in both onError and onNext, so exactly one request is
        // in flight at a time.
        isLoadingReport = true;
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                // The pre-increment makes the first request ask for page 1, and leaves page_no
                // equal to the page just requested.
                put("page_no", ++page_no);
                put("page_size", page_size);
            }
        };
        NetModel.getModel().getReportList2(params, new ProgressSuscriber<ReportListBean2>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Clearing the flag on failure lets a later scroll try again. page_no stays
                // advanced.
                isLoadingReport = false;
            }

            @Override
            public void onNext(ReportListBean2 reportListBean2) {
                super.onNext(reportListBean2);
                isLoadingReport = false;
                // Only a non-empty page updates total and appends rows. An empty or null reply
                // leaves the list as it is.
                if (reportListBean2 != null && reportListBean2.getData() != null && reportListBean2.getData().size() > 0) {
                    rv_report.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    // total is refreshed from every non-empty page, so the stop condition in
                    // getReportList2 follows the server's latest count.
                    total = reportListBean2.getTotal();
                    list_report.addAll(reportListBean2.getData());
                    adapter_report.notifyDataSetChanged();
                } else {
                    //无数据状态显示(page_no 在请求前已自增,首页为 1)
                    if (page_no <= 1) {
                        // The empty state replaces the list only when the first page is empty. An
                        // empty later page keeps the rows already loaded.
                        rv_report.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    //获取教练信息
    private void queryWorkerInfo(long admin_id) {
        // Only success is handled here. The reply goes straight to showBottomSheetDialog, which
        // tolerates a null bean.
        NetModel.getModel().queryWorkerInfo(admin_id, new ProgressSuscriber<WorkerInfoBean>() {
            @Override
            public void onNext(WorkerInfoBean workerInfoBean) {
                super.onNext(workerInfoBean);
                showBottomSheetDialog(workerInfoBean);
            }
        });
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_my_health_steward;
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }


    //弹出的管家动态信息页面
    private void showBottomSheetDialog(WorkerInfoBean bean) {
        // A new dialog is built on every avatar tap, replacing the reference kept in sheetDialog.
        sheetDialog = new BottomSheetDialog(this);
        sheetDialog.setContentView(R.layout.bottom_sheet_health_steward);
        NestedScrollView nestedScrollView = (NestedScrollView) sheetDialog.findViewById(R.id.nestedScrollView);
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When the content is at its top and cannot scroll up, the parent may intercept,
                // so a downward drag moves the sheet. Otherwise the inner scroll keeps the
                // gesture.
                if (!nestedScrollView.canScrollVertically(-1)) {
                    nestedScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    nestedScrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false lets the NestedScrollView still handle the touch itself.
                return false;
            }
        });
        TagContainerLayout tagcontainerLayout = (TagContainerLayout) sheetDialog.findViewById(R.id.tagcontainerLayout);
        ImageView iv_portrait = (ImageView) sheetDialog.findViewById(R.id.iv_portrait);
        TextView tv_coach_name = (TextView) sheetDialog.findViewById(R.id.tv_coach_name);
        TextView tv_coach_title = (TextView) sheetDialog.findViewById(R.id.tv_coach_title);
        TextView tv_desc = (TextView) sheetDialog.findViewById(R.id.tv_desc);

        // With a null bean the sheet still opens, showing the layout's default texts, avatar and
        // tags.
        if (bean != null) {
            tv_coach_name.setText(bean.getAdmin_name());
            tv_coach_title.setText(bean.getTitle());
            tv_desc.setText(bean.getIntroduction());

            //加载教练头像
            if (!TextUtils.isEmpty(bean.getHead_pic())) {
                Picasso.with(MyHealthStewardActivity.this)
                        .load(bean.getHead_pic())
                        .transform(new YuanXingTransform())
                        .fit()
                        .into(iv_portrait);
            }

            //添加标签
            List<String> coach_tags = bean.getAdmin_specs();
            if (coach_tags != null && coach_tags.size() > 0) {
                tagcontainerLayout.setTags(coach_tags);
            }
        }

        // design_bottom_sheet is the Material container inside the dialog. The rounded background
        // and the behaviour are attached to it, not to the inflated layout.
        View bottomSheetView = sheetDialog.getDelegate().findViewById(cn.priravex.R.id.design_bottom_sheet);
        bottomSheetView.setBackgroundResource(R.drawable.shape_white_top_round20);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        //窗口隐藏时关闭弹窗,并恢复为折叠状态
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    sheetDialog.dismiss();
                    // After dismissing on a drag to hidden, the behaviour is set back to collapsed
                    // so the hidden state is not kept on this sheet.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        sheetDialog.show();
    }
}
