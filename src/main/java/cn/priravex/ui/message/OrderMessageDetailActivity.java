/*
 * Shows the detail of a reservation message as a letter-style screen. initData reads reserve_type
 * and reserve_id from the launching intent, and getOrderData asks NetModel for the detail. Its
 * onNext callback fills views looked up in initView and uses the display name built there, so
 * initView must have run before the response arrives. The loaded bean is kept in a field and
 * shared with the contact button, which opens a bottom dialog with the consultant's phone and
 * WeChat.
 */
package cn.priravex.ui.message;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.User;
import cn.priravex.account.UserManager;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.OrderMessageDetailBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.widget.dialog.BottomContractManagerDialog;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class OrderMessageDetailActivity extends MiaoActivity {

    private TextView tv_title, tv_name, tv_chat, tv_assess_title, order_time, tv_coach_name, tv_coach_title, tv_des1;

    private ImageView coach_portrait;

    private TextView tv1;

    private TextView tv2;

    private TextView tv4;

    private TextView tv5;

    private Button btn_contact;


    /**
     * Logged-in user read once in initView; only its real name and mobile are used, to build the
     * display name.
     */
    private User user;

    private LinearLayout ll_tiyan;

    /**
     * Display name: the real name, or the mobile number when the real name is empty. It appears in
     * the greeting and in tv_des1.
     */
    private String name;

    /**
     * Request keys taken from the intent in initData; they are read again when the request map is
     * built.
     */
    private long reserve_id;

    /**
     * HTML text for tv_chat, rebuilt in onNext from the reservation type, site name and consultant
     * name.
     */
    private String chatStr;

    private int reserve_type;

    private NetModel netModel;

    /**
     * Created on first use and reused, so repeated taps refresh one dialog instead of stacking new
     * ones.
     */
    private BottomContractManagerDialog dialog;

    /**
     * Stays null until onNext receives a non-null response; showDialog returns early while it is
     * null.
     */
    private OrderMessageDetailBean bean;


    @Override
    public int getContentViewName() {
        return R.layout.activity_order_message_detail;
    }


    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        user = UserManager.getInstance(this).geMLoginInfo();

        // Prefers the real name and falls back to the mobile number when the real name is null or
        // empty.
        if (TextUtils.isEmpty(user.getReal_name())) {
            name = user.getMobile();
        } else {
            name = user.getReal_name();
        }
        if (TextUtils.isEmpty(name)) {
            name = user.getMobile();
        }
        // Replaces the default title-bar actions with a transparent bar and a white back arrow
        // that closes the screen.
        titleBarView.removeAllActions();
        titleBarView.setDividerHeight(0);
        titleBarView.setBackgroundColor(Color.TRANSPARENT);
        titleBarView.addLeftImg(R.drawable.base_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText("嗨，" + name);

        tv_chat = (TextView) findViewById(R.id.tv_chat);

        tv_assess_title = (TextView) findViewById(R.id.tv_assess_title);
        order_time = (TextView) findViewById(R.id.order_time);
        tv_coach_name = (TextView) findViewById(R.id.tv_coach_name);
        tv_coach_title = (TextView) findViewById(R.id.tv_coach_title);
        tv_des1 = (TextView) findViewById(R.id.tv_des1);
        coach_portrait = (ImageView) findViewById(R.id.coach_portrait);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);

        ll_tiyan = (LinearLayout) findViewById(R.id.ll_tiyan);
        btn_contact = (Button) findViewById(R.id.btn_contact);
        // Taps before the detail has loaded do nothing, because showDialog needs bean.
        btn_contact.setOnClickListener(v -> {
            showDialog();
        });


    }

    @Override
    public void initData() {
        // When the extras are absent, the type defaults to 1, which selects the experience layout
        // in onNext, and the id defaults to 0.
        reserve_type = getIntent().getIntExtra("reserve_type", 1);
        reserve_id = getIntent().getLongExtra("reserve_id", 0);
        getOrderData();


    }


    private void getOrderData() {
        // The double-brace initializer copies reserve_type and reserve_id when the map is built,
        // so initData must set them before calling this method.
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("reserve_type", reserve_type);
                put("reserve_id", reserve_id);
            }
        };
        netModel.getOrderMessageDetail(params, new ProgressSuscriber<OrderMessageDetailBean>(new ProgressDialog(this)) {
            @Override
            public void onNext(OrderMessageDetailBean orderMessageDetailBean) {
                // If the response is null, onNext changes no view and every field keeps its layout
                // default.
                super.onNext(orderMessageDetailBean);
                bean = orderMessageDetailBean;
                if (bean != null) {
                    tv_des1.setText("先不要急，" + name + "。在这之前，需要提醒您：");
                    String str1 = "<b>场馆分区：</b>" +
                            "运动区、团操区、休息区、就餐区、水吧、游泳、水疗、专业检查室等。<p></p>" +
                            "<b>动态测评：</b>顾问指导下测试平衡性（单腿平衡）及柔韧性（坐位体前屈测试）。";
                    // Html.fromHtml turns the <b> tags into bold spans and the empty <p> into a
                    // paragraph break between the two items.
                    tv1.setText(Html.fromHtml(str1));

                    String str2 = "<b>静态测评：</b>专业级别体测仪检查身体各个部位肌肉及整体心肺功能等。<p></p>" +
                            "<b>动态测评：</b>顾问指导下测试平衡性（单腿平衡）及柔韧性（坐位体前屈测试）。";
                    tv2.setText(Html.fromHtml(str2));


                    String str4 = "<b>为您介绍：</b>CWI的健康管理专业团队、会员卡及权益、入会流程。";
                    tv4.setText(Html.fromHtml(str4));

                    String str5 = "<b>办理入会：</b>如CWI的服务符合您的预期且您有意愿，健康顾问会协助您办理入会。<p></p>" +
                            "<b>愉快结束：</b>如服务不达您的预期，我们会持续改进并期待您的再次体验。";
                    tv5.setText(Html.fromHtml(str5));

                    // For type 1 the heading is a welcome. For other types, is_first_reserve equal
                    // to 1 selects the "about to start" text, and any other value selects the "see
                    // your progress" text.
                    if (bean.getReserve_type() == 1) {
                        tv_title.setText("致您的一封信\n\n欢迎您开启了健康体验之旅~");
                    } else {
                        if (bean.getIs_first_reserve() == 1) {//1首次
                            tv_title.setText("致您的一封信\n\n要正式开始了，您准备好了吗？");
                        } else {
                            tv_title.setText("致您的一封信\n\n坚持了一段时间，来看看效果吧~");
                        }

                    }
                    tv_coach_name.setText(orderMessageDetailBean.getAdmin_name());
                    tv_coach_title.setText(orderMessageDetailBean.getStaff_title());
                    // Reserve_time is formatted with a Chinese year-month-day pattern by
                    // CommonTimeUtil.
                    order_time.setText(CommonTimeUtil.fomateTime(orderMessageDetailBean.getReserve_time(), "yyyy年MM月dd日"));

                    // The portrait is requested only when a URL is present. Otherwise the
                    // ImageView keeps whatever the layout set. The same drawable serves as
                    // placeholder and as error image.
                    if (!TextUtils.isEmpty(orderMessageDetailBean.getHead_pic())) {
                        Picasso.with(OrderMessageDetailActivity.this).load(orderMessageDetailBean.getHead_pic()).
                                error(R.drawable.order_portrait)
                                .placeholder(R.drawable.order_portrait)
                                .into(coach_portrait);
                    }

                    int type = orderMessageDetailBean.getReserve_type();
                    // Experience reservations show the ll_tiyan block and use the server remark as
                    // the assessment title.
                    if (type == 1) {
                        ll_tiyan.setVisibility(View.VISIBLE);
                        // Without a consultant name, the sentence drops the second colored span
                        // and keeps only the site name in blue.
                        if (TextUtils.isEmpty(orderMessageDetailBean.getAdmin_name())) {
                            chatStr = "很高兴认识您，我是<font color='#0071B9'>" + orderMessageDetailBean.getSite_name() + "</font>的健康顾问，将带您开启体验之旅。我在服务领域有丰富的经验，" +
                                    "能很好的为您解答您所关心的问题，我知道您的诉求是：";
                        } else {
                            chatStr = "很高兴认识您，我是<font color='#0071B9'>" + orderMessageDetailBean.getSite_name() + "</font>的健康顾问" +
                                    "<font color='#0071B9'>" + orderMessageDetailBean.getAdmin_name() + "</font>，将带您开启体验之旅。我在服务领域有丰富的经验，" +
                                    "能很好的为您解答您所关心的问题，我知道您的诉求是：";
                        }
                        tv_assess_title.setText(orderMessageDetailBean.getRemark());

                    } else {
                        //评估类型 1基础评估 2血液检测 3GXT体适能
                        int assess_type = orderMessageDetailBean.getAssement_type();
                        // Types 1 to 3 map to fixed labels. Any other value leaves tv_assess_title
                        // with its previous text.
                        if (assess_type == 1) {
                            tv_assess_title.setText("基础评估");
                        } else if (assess_type == 2) {
                            tv_assess_title.setText("血液检测");
                        } else if (assess_type == 3) {
                            tv_assess_title.setText("GXT体适能");
                        }

                        // Same pattern as the experience branch: the consultant name is inserted
                        // in blue only when it is non-empty.
                        if (TextUtils.isEmpty(orderMessageDetailBean.getAdmin_name())) {
                            chatStr = "很荣幸您能选择我们的店，我是<font color='#0071B9'>" + orderMessageDetailBean.getSite_name()
                                    + "</font>的体适能专家，将带您完成首次身体评估。请您放轻松，身体评估是这一切的起点，这有助于我们" +
                                    "更好的了解您的身体状况，出具合适的健康方案。\n基于您的情况，需要先带您完成：";
                        } else {
                            chatStr = "很荣幸您能选择我们的店，我是<font color='#0071B9'>" + orderMessageDetailBean.getSite_name()
                                    + "</font>的体适能专家<font color='#0071B9'>" + orderMessageDetailBean.getAdmin_name() + "</font> "
                                    + "，将带您完成首次身体评估。请您放轻松，身体评估是这一切的起点，这有助于我们" +
                                    "更好的了解您的身体状况，出具合适的健康方案。\n基于您的情况，需要先带您完成：";
                        }
                    }
                    // chatStr is always assigned in one of the branches above before it is
                    // rendered, so the font color tags take effect here.
                    tv_chat.setText(Html.fromHtml(chatStr));
                }

            }
        });
    }

    private void showDialog() {
        // Contact details are not available until the order data has loaded
        if (bean == null) {
            return;
        }
        // A reused dialog gets the current bean's mobile and WeChat, so it never shows contacts
        // from an earlier response.
        if (dialog == null) {
            dialog = new BottomContractManagerDialog(this, bean.getAdmin_mobile(), bean.getWechat());
        } else {
            dialog.refreshData(bean.getAdmin_mobile(), bean.getWechat());
        }
        // Prevents calling show on a dialog that is already visible when the button is tapped
        // again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
