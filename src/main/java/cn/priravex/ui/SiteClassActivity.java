/*
 * Shows one venue's classes for a chosen day from a horizontal strip of upcoming dates. Each date
 * entry is a comma-separated string. Field 0 is shown as the day number and field 1 as the label,
 * and field 2 is sent as course_date to getDayClassList. The first date is loaded when the screen
 * opens, and tapping a different date loads that day and moves the highlight. getDayClassList
 * fills the class list shared with its adapter, or shows the empty view. The venue comes from the
 * "site_id" extra, falling back to the user's primary venue.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.ClassListBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.Rotate45TextView;
import cn.priravex.utils.YuanJiaoTransform;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SiteClassActivity extends MiaoActivity {
    private RecyclerView rv_date, rv_class;
    private CustomARecyclerViewAdapter<String> adapter_date;
    private List<String> list_date = new ArrayList<>();
    /**
     * Position of the highlighted date. It starts at 0 to match the first day loaded in initData.
     */
    private int select_date_index = 0;
    /**
     * 0 means no venue was passed; getDayClassList then uses the stored primary venue.
     */
    private long site_id;
    /**
     * From the "from" extra. 1 makes the switch-site button open the venue picker; any other value
     * makes it close this screen.
     */
    private int from;
    private NetModel netModel;
    private List<ClassListBean> list_class = new ArrayList<>();
    private CustomARecyclerViewAdapter<ClassListBean> adapter_class;
    private LinearLayout ll_class_no_data;

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        titleBarView.setDividerHeight(0);
        rv_date = getViewById(R.id.rv_date);
        rv_date.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_class = getViewById(R.id.rv_class);
        rv_class.setLayoutManager(new LinearLayoutManager(this));
        ll_class_no_data = getViewById(R.id.ll_class_no_data);

        getViewById(R.id.ll_switch_site).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from == 1) {
                    Intent intent=new Intent(SiteClassActivity.this,SelectSiteActivity.class);
                    // Type 1 makes the picker open this activity again for the chosen venue,
                    // without a "from" extra.
                    intent.putExtra("type",1);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        site_id = getIntent().getLongExtra("site_id", 0);
        from = getIntent().getIntExtra("from", 0);
        String[] dates = CommonTimeUtil.getAfter7Days();
        // The field's initial ArrayList is replaced by a fixed-size list backed by the dates
        // array. This happens before adapter_date is built, so the adapter wraps this list.
        list_date = Arrays.asList(dates);
        adapter_date = new CustomARecyclerViewAdapter<String>(list_date) {

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_site_main_date;
            }

            @Override
            public void convert(VH holder, final String data, final int position) {
                TextView tv_date = holder.getView(R.id.tv_date);
                TextView tv_date_num = holder.getView(R.id.tv_date_num);
                // Highlight is decided by position alone, which is why a tap calls
                // notifyDataSetChanged to rebind every date.
                tv_date.setTextColor(select_date_index == position ?
                        getResources().getColor(R.color.color_00c4bf) : getResources().getColor(R.color.color_b4b4b4));
                tv_date_num.setBackgroundResource(select_date_index == position ?
                        R.drawable.shape_circle_00c4bf : 0);
                tv_date_num.setTextColor(select_date_index == position ?
                        getResources().getColor(R.color.white) : getResources().getColor(R.color.color_646464));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the already selected date does nothing, so no duplicate request
                        // is sent.
                        if (select_date_index == position) {
                            return;
                        }
                        if (!TextUtils.isEmpty(data)) {
                            String[] tempDates = data.split(",");
                            // Fewer than three fields means no request is sent, but the highlight
                            // below still moves to the tapped date.
                            if (tempDates != null && tempDates.length > 2) {
                                getDayClassList(tempDates[2]);
                            }
                        }
                        // The highlight moves right away, before the classes for that day arrive.
                        select_date_index = position;
                        adapter_date.notifyDataSetChanged();
                    }
                });
                if (!TextUtils.isEmpty(data)) {
                    String[] dates = data.split(",");
                    // Two fields are enough for display: "x,y,z" shows x as the number and y as
                    // the label, while z is what the request uses.
                    if (dates != null && dates.length >= 2) {
                        tv_date.setText(dates[1]);
                        tv_date_num.setText(dates[0]);
                    }
                }
            }
        };
        rv_date.setAdapter(adapter_date);
        // The first date is loaded only when there are more than two dates and its entry has at
        // least three fields.
        if (dates != null && dates.length > 2) {
            String[] tempDates = dates[0].split(",");
            if (tempDates != null && tempDates.length > 2) {
                getDayClassList(tempDates[2]);
            }
        }

        adapter_class = new CustomARecyclerViewAdapter<ClassListBean>(list_class) {

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_today_class;
            }

            @Override
            public void convert(VH holder, final ClassListBean data, int position) {
                TextView tv_time = holder.getView(R.id.tv_time);
                TextView tv_class_name = holder.getView(R.id.tv_class_name);
                TextView tv_class_detail = holder.getView(R.id.tv_class_detail);
                Rotate45TextView tv_type = holder.getView(R.id.tv_type);
                TextView tv_order = holder.getView(R.id.tv_order);
                ImageView iv_class = holder.getView(R.id.iv_class);

                if (!TextUtils.isEmpty(data.getCourse_img())) {
                    Picasso.with(SiteClassActivity.this).load(data.getCourse_img())
                            .placeholder(R.drawable.placholder_rectangle)
                            .error(R.drawable.placholder_rectangle)
                            .transform(new YuanJiaoTransform(SiteClassActivity.this, 5))
                            .fit().into(iv_class);
                } else {
                    Picasso.with(SiteClassActivity.this).cancelRequest(iv_class);
                    iv_class.setImageResource(R.drawable.placholder_rectangle);
                }
                tv_time.setText(CommonTimeUtil.fomateTime(data.getStart_time(),"HH:mm") + "-" +
                        CommonTimeUtil.fomateTime(data.getEnd_time(),"HH:mm"));
                tv_class_name.setText(data.getCourse_name());
                tv_class_detail.setText(data.getCoach_name() + "/" + data.getSite_name() + "-" + data.getArea_name());
                // Charge-off type 1 shows a fixed public-class label on the default badge. Any
                // other type shows the course's interest name on the gold badge.
                tv_type.setText(data.getCard_charge_off_type() == 1 ? "公开团课" : data.getCourse_interests_name());
                tv_type.setBackgroundResource(data.getCard_charge_off_type() == 1 ? R.drawable.rotate45tv_bg : R.drawable.rotate45tv_bg_gold);

                // Only statuses 1 and 2 restyle the button. For other values a recycled row keeps
                // whatever text and style it had before.
                if (data.getCourse_reserve_button_status() == 1) {
                    tv_order.setText("立即预约");
                    tv_order.setTextColor(getResources().getColor(R.color.color_00c4bf));
                    tv_order.setBackgroundResource(R.drawable.shape_00c4bf_holo_round4);
                } else if (data.getCourse_reserve_button_status() == 2) {
                    tv_order.setText("已预约");
                    tv_order.setTextColor(getResources().getColor(R.color.color_9b9b9b));
                    tv_order.setBackgroundResource(R.drawable.shape_f1f1f1_round4);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SiteClassActivity.this, ClassDetailActivity.class);
                        // The class detail is opened by course id only; the venue and date are not
                        // passed.
                        intent.putExtra("course_id", data.getId());
                        startActivity(intent);
                    }
                });

            }
        };
        rv_class.setAdapter(adapter_class);

    }

    private void getDayClassList(final String course_date) {
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("course_date", course_date);
                // With no venue passed, the user's primary venue is used. For example, a site_id
                // of 0 sends getPrimarySite() instead.
                put("site_id", site_id != 0 ? site_id
                        : UserManager.getInstance(SiteClassActivity.this).getPrimarySite());
            }
        };
        netModel.getClassList(params, new ProgressSuscriber<List<ClassListBean>>() {
            @Override
            public void onNext(List<ClassListBean> classListBean) {
                super.onNext(classListBean);
                // A non-empty result replaces the rows in place in the list shared with
                // adapter_class.
                if (classListBean != null && classListBean.size() > 0) {
                    ll_class_no_data.setVisibility(View.GONE);
                    rv_class.setVisibility(View.VISIBLE);
                    list_class.clear();
                    list_class.addAll(classListBean);
                    adapter_class.notifyDataSetChanged();
                } else {
                    // An empty or null result hides the list behind the empty view without
                    // clearing list_class, so old rows reappear if a later day has classes.
                    ll_class_no_data.setVisibility(View.VISIBLE);
                    rv_class.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_site_class;
    }
}
