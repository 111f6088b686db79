/*
 * Shows the screen before a health plan, choosing one of three views from the PlanOverviewBean
 * passed as the "data" extra and the user's member flag. initData picks the branch. free_plan 1,
 * or a member whose plan type is not 1, hands the page to the TaskView SDK through
 * jumpToMiaoCloudTask. Non-members get the venue-booking view, and members with plan type 1 get
 * the offline-plan text. Both non-SDK branches call queryMemberSite, whose reply fills siteList
 * for the button's dialog. Once the SDK path has run, taskClientManager is set, and onResume
 * reloads its list while onDestroy releases it.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvovio.tasksdk.custom_view.TaskView;
import cn.jalvovio.tasksdk.interfaces.ClientInterface;
import cn.jalvovio.tasksdk.manager.TaskClientManager;
import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.MemberSiteListBean;
import cn.priravex.bean.PlanOverviewBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.widget.dialog.CallSiteDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HealthPlanPreActivity extends MiaoActivity implements ClientInterface {
    private Button btn;
    private TextView tv_plan_name;
    private TextView tv_plan_detail;
    private ImageView type1;
    private LinearLayout type2;
    private TextView tv_type2_content;
    private NetModel netModel;
    /**
     * Null when the "data" extra is absent; the button click then returns early and initData
     * leaves the layout as inflated.
     */
    private PlanOverviewBean bean;
    private UserManager userManager;
    private TaskClientManager taskClientManager;
    private TaskView taskview;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the delayed taskFinish in jumpMoudle runs there.
     */
    private Handler handler = new Handler();
    /**
     * Starts empty and is replaced only by a non-empty reply from queryMemberSite.
     */
    private List<MemberSiteListBean> siteList = new ArrayList<>();
    private CallSiteDialog dialog;

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        userManager = UserManager.getInstance(this);
        titleBarView.setDividerHeight(0);
        titleBarView.setBackgroundColor(Color.TRANSPARENT);
        tv_plan_name = findViewById(R.id.tv_plan_name);
        tv_plan_detail = findViewById(R.id.tv_plan_detail);
        btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                StatisticsUtil.statisticsOnEvent(HealthPlanPreActivity.this,"2020app-acceptAgain-btn");
                // Only the value 1 counts as a member; any other value, including 0, opens the
                // store list.
                int member = userManager.getMember();
                if (member != 1) {
                    //非会员跳转门店列表
                    Intent intent = new Intent(HealthPlanPreActivity.this, StoreListActivity.class);
                    intent.putExtra("from", 2);
                    startActivity(intent);
                }else {
                    //会员显示预约场馆弹窗
                    dialog = new CallSiteDialog(HealthPlanPreActivity.this, siteList);
                    dialog.show();
                }
            }
        });
        type1 = findViewById(R.id.type1);
        type2 = findViewById(R.id.type2);
        tv_type2_content = findViewById(R.id.tv_type2_content);
        taskview = findViewById(R.id.taskview);
    }

    @Override
    public void initData() {
        // initData reads views found in initView, so it must run after initView.
        bean = getIntent().getParcelableExtra("data");
        if (bean != null) {
            int free_plan = bean.getFree_plan(); // 1 直接走妙健康流程
            // For example, free_plan 1 skips the member check entirely, while free_plan 0 with
            // member 1 and planType 2 also ends in jumpToMiaoCloudTask.
            if (free_plan == 1){
                jumpToMiaoCloudTask();  // 妙健康流程
            }else {
                int member = userManager.getMember();
                // 1为会员
                if (member != 1) {  // 非会员走场馆预约流程
                    type1.setVisibility(View.VISIBLE);
                    type2.setVisibility(View.GONE);
                    taskview.setVisibility(View.GONE);
                    btn.setText("预约场馆");
                    tv_plan_detail.setText("联系晨光运动任意场馆，制定计划。");
                    queryMemberSite();
                } else {  // 会员分为两种类型
                    if (bean.getPlanType() == 1) {  // 走线下计划流程
                        type1.setVisibility(View.GONE);
                        type2.setVisibility(View.VISIBLE);
                        taskview.setVisibility(View.GONE);
                        queryMemberSite();
                        // The completed-phase text and the plan-in-progress text both splice in
                        // the login's real name.
                        if (bean.isHasDoneOffLinePlan()) {
                            tv_plan_detail.setText("您已完成了第一阶段的计划");
                            tv_type2_content.setText("一阶段的管理后来看看身体的微妙变化吧~\n\n" + "很棒呢，" + userManager.geMLoginInfo().getReal_name() + "。您完成了一阶段的健康管理计划，感觉怎么样呢？\n\n" + "来看看身体的各项指标变化吧，您的改变是我们健康管理团队前进的动力");
                            btn.setText("再次接受计划");
                        } else {
                            tv_plan_detail.setText("您的健康计划正在制定中");
                            tv_type2_content.setText("太棒了，" + userManager.geMLoginInfo().getReal_name() + "。你已经完成了风险评估，接下来您的运动医学专家就要为您制定健康计划啦。\n\n" + "健康计划可全方面干预到您的运动、睡眠、营养、压力、素养五大维度，更好的让您拥有全方位的健康体验！！");
                            btn.setText("联系场馆，督促计划制定");
                        }
                    } else {  // 走妙健康流程
                        jumpToMiaoCloudTask();
                    }
                }
            }
        }
    }

    private void jumpToMiaoCloudTask() {
        StatisticsUtil.statisticsOnEvent(HealthPlanPreActivity.this,"2020app-planSDK");
        type1.setVisibility(View.GONE);
        type2.setVisibility(View.GONE);
        taskview.setVisibility(View.VISIBLE);
        btn.setVisibility(View.GONE);
        tv_plan_detail.setVisibility(View.GONE);
        taskview.getWebView().loadUrl("");
        // The SDK is bound to the view with this activity as its callback, then given the profile
        // id and token, then asked for the list; onResume repeats only the last step.
        taskClientManager = TaskClientManager.getInstance();
        taskClientManager.initViewSetting(taskview, this);
        taskClientManager.setProfileId(userManager.getProfile_id(),  userManager.getToken());
        taskClientManager.getListData();
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_health_plan_pre;
    }

    @Override
    public void jumpMoudle(JSONObject jsonObject, boolean isFinish) {
        ModuleJumpUtil_New.toJump(HealthPlanPreActivity.this, jsonObject.optString("module_child"));
        if (isFinish) {
            // 当前任务是否完成（是否需要自动刷新）
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    taskClientManager.taskFinish();
                }
            }, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null unless the SDK path ran, so the other branches skip the refresh.
        if (taskClientManager != null) {
            taskClientManager.getListData();
        }
    }

    @Override
    public void goHostPage() {
        // The new instance has no "data" extra, so getParcelableExtra returns null there and its
        // initData changes no views.
        Intent intent = new Intent(this, HealthPlanPreActivity.class);
        intent.putExtra("state", 3);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same guard as onResume: only the SDK path created a manager to release.
        if (taskClientManager != null) {
            taskClientManager.onDestroy();
        }
    }

    // 查询会员开通的场馆
    private void queryMemberSite() {
        netModel.getMemberSiteList(new ProgressSuscriber<List<MemberSiteListBean>>() {
            @Override
            public void onNext(List<MemberSiteListBean> memberSiteListBeans) {
                super.onNext(memberSiteListBeans);
                // A null or empty reply leaves the previous list in place; a non-empty one is kept
                // as that same list object, not copied.
                if (memberSiteListBeans != null && memberSiteListBeans.size() > 0) {
                    siteList = memberSiteListBeans;
                }
            }
        });
    }
}
