/*
 * Drives a venue home screen: the current primary site's picture, name and coaches, a strip of
 * upcoming dates, up to two classes for the chosen date, a pager of borrowed devices, and links to
 * other screens. initView binds views and click handlers. initData builds every adapter and starts
 * the first class and plan requests. onResume and onHiddenChanged re-run the device, class and
 * site requests so the screen follows site or data changes. The adapters render lists that the
 * network callbacks clear and refill in place, while tempDate and the two index fields remember
 * which date and device page are selected.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.ClassListBean;
import cn.priravex.bean.MyStoreInfoBean;
import cn.priravex.bean.PlanOverviewBean;
import cn.priravex.bean.UsingDeviceBean;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.YuanJiaoTransform;
import cn.priravex.widget.CoachGroupRecyclerViewAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FragmentStoreMainOld extends MiaoFragment {

    private ImageView iv_pic;
    private TextView tv_site_name;
    private Button btn_switch_site;
    private RecyclerView rv_date;
    /**
     * Starts empty but is replaced in initData by a fixed-size list wrapping the date array, so it
     * must not be added to or cleared.
     */
    private List<String> list_date = new ArrayList<>();
    /**
     * Position in the date strip drawn as selected; 0 means the first date is highlighted before
     * any tap.
     */
    private int select_date_index = 0;
    private CustomARecyclerViewAdapter<String> adapter_date;
    private NetModel netModel;
    /**
     * Third comma-separated part of the selected date entry, kept so onResume can reload the same
     * day's classes; stays null if no entry had three parts.
     */
    private String tempDate;
    private RecyclerView rv_class;
    /**
     * Holds at most two classes; the adapter reads this same list, so callbacks refill it and then
     * notify.
     */
    private List<ClassListBean> list_class = new ArrayList<>();
    private CustomARecyclerViewAdapter<ClassListBean> adapter_class;
    private RecyclerView rv_coach;
    private List<MyStoreInfoBean.CoachListBean> list_coach = new ArrayList<>();
    private CoachGroupRecyclerViewAdapter adapter_coach;
    private LinearLayout ll_merchant_detail;
    private LinearLayout ll_understand_card;
    private LinearLayout ll_site_plan;
    /**
     * Filled asynchronously by getPlanOverview; it is still null if the plan button is tapped
     * before a non-null response arrives.
     */
    private PlanOverviewBean planOverviewBean;
    private ViewPager vp;
    /**
     * Shared by reference with vp_adapter, so clearing or refilling it here changes what the pager
     * counts.
     */
    private List<UsingDeviceBean> list_vp = new ArrayList<>();
    private GiveBackDevicePagerAdapter vp_adapter;
    /**
     * Kept in step with swipes by onPageSelected, so the arrow buttons step from the page actually
     * shown.
     */
    private int select_vp_index = 0;
    private ImageView iv_vp_pre,iv_vp_next;
    private TextView tv_title;
    private TextView tv_more_class;
    private LinearLayout ll_class_no_data;
    private TextView tv_my_order;
    private RelativeLayout rl_using_device;
    private TextView tv_site_address;

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        titleBarView.setVisibility(View.GONE);

        iv_pic = getViewById(R.id.iv_pic);
        tv_site_name = getViewById(R.id.tv_site_name);
        tv_site_name.setOnClickListener(this);
        tv_site_address = getViewById(R.id.tv_site_address);
        tv_site_address.setOnClickListener(this);
        btn_switch_site = getViewById(R.id.btn_switch_site);
        btn_switch_site.setOnClickListener(this);

        tv_title = getViewById(R.id.tv_title);
        tv_more_class = getViewById(R.id.tv_more_class);
        tv_more_class.setOnClickListener(this);
        tv_my_order = getViewById(R.id.tv_my_order);
        tv_my_order.setOnClickListener(this);

        rv_date = getViewById(R.id.rv_date);
        // Horizontal layout so the dates read as one scrolling row.
        rv_date.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        rv_class = getViewById(R.id.rv_class);
        rv_class.setLayoutManager(new LinearLayoutManager(mActivity));

        rv_coach = getViewById(R.id.rv_coach);
        rv_coach.setLayoutManager(new LinearLayoutManager(mActivity));

        ll_merchant_detail = getViewById(R.id.ll_merchant_detail);
        ll_merchant_detail.setOnClickListener(this);
        ll_understand_card = getViewById(R.id.ll_understand_card);
        ll_understand_card.setOnClickListener(this);
        ll_site_plan = getViewById(R.id.ll_site_plan);
        ll_site_plan.setOnClickListener(this);

        vp = getViewById(R.id.vp);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                select_vp_index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        iv_vp_pre = getViewById(R.id.iv_vp_pre);
        iv_vp_pre.setOnClickListener(this);
        iv_vp_next = getViewById(R.id.iv_vp_next);
        iv_vp_next.setOnClickListener(this);

        ll_class_no_data = getViewById(R.id.ll_class_no_data);

        rl_using_device = getViewById(R.id.rl_using_device);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Site name and address share one branch, so both open the same detail screen for the
        // primary site.
        switch (v.getId()) {
            case R.id.tv_site_name:
            case R.id.tv_site_address:
                StatisticsUtil.statisticsOnEvent(getContext(),"2020app-viewVenuesDetails-btn");
                Intent intent2 = new Intent(mActivity, StoreDetailActivity.class);
                intent2.putExtra("site_id", UserManager.getInstance(mActivity).getPrimarySite());
                startActivity(intent2);
                break;
            case R.id.btn_switch_site:
                StatisticsUtil.statisticsOnEvent(getContext(),"2020app-switchingVenues-btn");
                Intent intent3 = new Intent(mActivity, SelectSiteActivity.class);
                intent3.putExtra("type", 2);
                startActivity(intent3);
                break;

            case R.id.tv_more_class:
                Intent intent4 = new Intent(mActivity, SiteClassActivity.class);
                intent4.putExtra("site_id", UserManager.getInstance(mActivity).getPrimarySite());
                intent4.putExtra("from", 1);
                startActivity(intent4);
                break;
            case R.id.tv_my_order:
                //查询订单记录
                Intent intent6 = new Intent(mActivity, MyClassOrderActivity.class);
                startActivity(intent6);
                break;
            case R.id.ll_merchant_detail:
                StatisticsUtil.statisticsOnEvent(getContext(),"2020app-businessDetails-btn");
                Intent intent5 = new Intent(mActivity, MerChantDetailActivity.class);
                startActivity(intent5);
                break;
            case R.id.ll_understand_card:
                StatisticsUtil.statisticsOnEvent(getContext(),"2020app-vipCard-btn");
                startActivity(new Intent(mActivity, AboutCardActivity.class));
                break;
            case R.id.ll_site_plan:
                Intent intent7 = new Intent(getContext(), HealthPlanPreActivity.class);
                // Passes whatever plan overview has arrived so far, which may be null.
                intent7.putExtra("data", planOverviewBean);
                startActivity(intent7);
                break;
            case R.id.iv_vp_pre:
                // Clamped at 0, so tapping the left arrow on the first page does nothing.
                if (select_vp_index > 0) {
                    select_vp_index--;
                    vp.setCurrentItem(select_vp_index, true);
                }
                break;
            case R.id.iv_vp_next:
                // With an empty list, size() - 1 is -1, so the right arrow never moves; with 3
                // devices it stops at index 2.
                if (select_vp_index < list_vp.size() - 1) {
                    select_vp_index++;
                    vp.setCurrentItem(select_vp_index, true);
                }
                break;
        }
    }

    @Override
    public void initData() {

        StatisticsUtil.statisticsOnEvent(getContext(),"2020app-venue");
        // Each entry is split on commas: part 0 fills the number label, part 1 the text label, and
        // part 2 is the date sent to the class query.
        String[] after7Days = CommonTimeUtil.getAfter7Days();
        list_date = Arrays.asList(after7Days);
        adapter_date = new CustomARecyclerViewAdapter<String>(list_date) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_site_main_date;
            }

            @Override
            public void convert(CustomARecyclerViewAdapter.VH holder, final String data, final int position) {

                final TextView tv_date = (TextView) holder.getView(R.id.tv_date);
                TextView tv_date_num = (TextView) holder.getView(R.id.tv_date_num);

                // The three lines below style only the entry at select_date_index as selected; all
                // others get the plain colours and no circle.
                tv_date.setTextColor(select_date_index == position ? getResources().getColor(R.color.color_00c4bf) : getResources().getColor(R.color.color_b4b4b4));
                tv_date_num.setBackgroundResource(select_date_index == position ? R.drawable.shape_circle_00c4bf : 0);
                tv_date_num.setTextColor(select_date_index == position ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_646464));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //当前item被点击，则不执行
                        if (select_date_index == position) {
                            return;
                        }

                        // A tap loads classes only when the entry has at least three parts, but
                        // the highlight moves in either case.
                        if (!TextUtils.isEmpty(data)) {
                            String[] split = data.split(",");
                            if (split != null && split.length > 2) {
                                tempDate = split[2];
                                getDayClassList(split[2]);
                            }
                        }
                        select_date_index = position;
                        // A full refresh is needed because both the old and new selected rows must
                        // be redrawn.
                        adapter_date.notifyDataSetChanged();

                    }
                });

                // Two parts are enough to show a date, while three are needed to query it, so a
                // two-part entry shows but loads nothing.
                if (!TextUtils.isEmpty(data)) {
                    String[] split = data.split(",");
                    if (split != null && split.length >= 2) {
                        tv_date.setText(split[1]);
                        tv_date_num.setText(split[0]);
                    }
                }

            }
        };
        rv_date.setAdapter(adapter_date);

        // The first day's classes load at start only when there are more than two dates and the
        // first entry has a third part; otherwise tempDate stays null.
        if (after7Days != null && after7Days.length > 2) {
            String[] split = after7Days[0].split(",");
            if (split != null && split.length > 2) {
                tempDate = split[2];
                getDayClassList(split[2]);
            }
        }

        adapter_class = new CustomARecyclerViewAdapter<ClassListBean>(list_class) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_today_class;
            }

            @Override
            public void convert(CustomARecyclerViewAdapter.VH holder, final ClassListBean data, int position) {

                TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                TextView tv_class_name = (TextView) holder.getView(R.id.tv_class_name);
                TextView tv_class_detail = (TextView) holder.getView(R.id.tv_class_detail);
                ImageView iv_class = (ImageView) holder.getView(R.id.iv_class);
                // Without an image URL, Picasso is not called, so a recycled row may keep the
                // previous row's picture.
                if (!TextUtils.isEmpty(data.getCourse_img())) {
                    Picasso.with(mActivity).load(data.getCourse_img())
                            .placeholder(R.drawable.placholder_rectangle)
                            .error(R.drawable.placholder_rectangle)
                            .transform(new YuanJiaoTransform(mActivity, 5))
                            .fit()
                            .into(iv_class);
                }

                // The start and end times are both formatted as HH:mm and joined by a dash, for
                // example 09:00-10:30.
                tv_time.setText(CommonTimeUtil.fomateTime(data.getStart_time(),"HH:mm") + "-" + CommonTimeUtil.fomateTime(data.getEnd_time(),"HH:mm"));
                tv_class_name.setText(data.getCourse_name());
                // The detail line reads coach/site-area built from the row's bean.
                tv_class_detail.setText(data.getCoach_name() + "/" + data.getSite_name() + "-" + data.getArea_name());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mActivity, ClassDetailActivity.class);
                        intent.putExtra("course_id", data.getId());
                        startActivity(intent);
                    }
                });


            }
        };
        rv_class.setAdapter(adapter_class);

        adapter_coach = new CoachGroupRecyclerViewAdapter(mActivity, list_coach);
        // Adds 10 dp of space below every coach row, converted to pixels for the current screen
        // density.
        rv_coach.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtil.dip2px(mActivity, 10);
            }
        });
        rv_coach.setAdapter(adapter_coach);

        // The pager adapter is given list_vp itself, so queryUsingDevice can update it without
        // setting a new adapter.
        vp_adapter = new GiveBackDevicePagerAdapter(list_vp);
        vp.setAdapter(vp_adapter);

        //获取训练计划信息
        getPlanOverview();

    }


    @Override
    public void onResume() {
        super.onResume();
        //查询借用设备
        queryUsingDevice();
        // This skips the reload when no date has been resolved yet, for example when the first
        // entry had fewer than three parts.
        if (!TextUtils.isEmpty(tempDate)) {
            getDayClassList(tempDate);
        }

        getSiteInfo();
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_store_main;
    }

    /**
     * Stores the plan overview for the plan button and ignores a null response, so an earlier
     * value is kept.
     */
    private void getPlanOverview() {
        NetModel.getModel().getMemberPlanOverview(new ProgressSuscriber<PlanOverviewBean>(){
            @Override
            public void onNext(PlanOverviewBean planOverviewBean) {
                super.onNext(planOverviewBean);
                if(planOverviewBean!=null){
                    FragmentStoreMainOld.this.planOverviewBean = planOverviewBean;
                }
            }
        });
    }

    private void getDayClassList(final String course_date) {

        // The anonymous HashMap subclass fills its keys in an instance initializer; site_id comes
        // from the user's current primary site.
        HashMap<String, Object> params = new HashMap<String,Object>() {
            {
                put("site_id", UserManager.getInstance(mActivity).getPrimarySite());
                put("course_date",course_date);
            }
        };
        netModel.getClassList(params, new ProgressSuscriber<List<ClassListBean>>() {
            @Override
            public void onNext(List<ClassListBean> classListBean) {
                super.onNext(classListBean);
                // The old classes are cleared and redrawn first, so a day with no classes never
                // shows the previous day's rows.
                list_class.clear();
                adapter_class.notifyDataSetChanged();
                if (classListBean != null && classListBean.size() > 0) {
                    ll_class_no_data.setVisibility(View.GONE);
                    rv_class.setVisibility(View.VISIBLE);
                    tv_more_class.setVisibility(View.VISIBLE);
                    // Only the first one or two results are kept: a response of 5 classes leaves
                    // items 0 and 1, while 1 class leaves just item 0.
                    if (classListBean.size() < 2) {
                        list_class.add(classListBean.get(0));
                    } else {
                        list_class.add(classListBean.get(0));
                        list_class.add(classListBean.get(1));
                    }
                    adapter_class.notifyDataSetChanged();
                } else {
                    ll_class_no_data.setVisibility(View.VISIBLE);
                    rv_class.setVisibility(View.GONE);
                    tv_more_class.setVisibility(View.GONE);
                }
            }
        });

    }


    private void queryUsingDevice() {
        // The device panel is hidden and the list cleared before checking the response, so it is
        // shown only when the site has at least one device.
        netModel.queryUsingDevice(UserManager.getInstance(mActivity).getPrimarySite(),new ProgressSuscriber<List<UsingDeviceBean>>() {
            @Override
            public void onNext(List<UsingDeviceBean> usingDeviceBeans) {
                super.onNext(usingDeviceBeans);
                rl_using_device.setVisibility(View.GONE);
                list_vp.clear();
                if (usingDeviceBeans != null && usingDeviceBeans.size() > 0) {
                    rl_using_device.setVisibility(View.VISIBLE);
                    list_vp.addAll(usingDeviceBeans);
                    vp_adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Pages are inflated views keyed by themselves; getItemPosition returns POSITION_NONE, so
     * notifyDataSetChanged makes the pager drop and rebuild every page instead of reusing stale
     * ones.
     */
    public class GiveBackDevicePagerAdapter extends PagerAdapter {

        private List<UsingDeviceBean> list;

        public GiveBackDevicePagerAdapter(List<UsingDeviceBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The view is inflated without a parent and then attached to the pager by hand, which
            // is why destroyItem must remove it.
            View item = LayoutInflater.from(container.getContext()).inflate(R.layout.item_give_back_device, null);
            ((ViewPager) container).addView(item);

            ImageView iv_icon = item.findViewById(R.id.iv_icon);
            TextView tv_device_name = item.findViewById(R.id.tv_device_name);

            final UsingDeviceBean bean = list.get(position);
            if (!TextUtils.isEmpty(bean.getIcon())) {
                Picasso.with(mActivity).load(bean.getIcon()).fit().into(iv_icon);
            }
            tv_device_name.setText(bean.getText());

            return item;
        }

        @Override
        public void destroyItem(View container, int position, Object view) {
            ((ViewPager) container).removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view returned by instantiateItem, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    private void getSiteInfo() {

        // A primary site id of 0 skips the request entirely, leaving the header and coach list as
        // they were.
        if(UserManager.getInstance(mActivity).getPrimarySite() == 0){
            return;
        }

        netModel.getMyStoreInfo(UserManager.getInstance(mActivity).getPrimarySite(),new ProgressSuscriber<MyStoreInfoBean>() {
            @Override
            public void onNext(MyStoreInfoBean myStoreInfoBean) {
                super.onNext(myStoreInfoBean);
                if (myStoreInfoBean != null) {
                    if (!TextUtils.isEmpty(myStoreInfoBean.getBus_pic())) {
                        // The current drawable is used as the placeholder, so the old picture
                        // stays visible while the new one loads.
                        Picasso.with(mActivity).load(myStoreInfoBean.getBus_pic())
                                .placeholder(iv_pic.getDrawable())
                                .error(R.drawable.placholder_rectangle)
                                .fit()
                                .into(iv_pic);
                    }

                    tv_site_name.setText(myStoreInfoBean.getTitle());

                    // Coaches are cleared and redrawn first; if the response has none, the list
                    // stays empty and tv_title keeps its previous text.
                    list_coach.clear();
                    adapter_coach.setSite_title(myStoreInfoBean.getTitle());
                    adapter_coach.notifyDataSetChanged();
                    if(myStoreInfoBean.getCoach_list() != null && myStoreInfoBean.getCoach_list().size() > 0){
                        list_coach.addAll(myStoreInfoBean.getCoach_list());
                        tv_title.setText("我的管家");
                        // The title starts at the first label and switches to the second if any
                        // coach has type 3; later coaches cannot switch it back.
                        for (int i = 0; i < myStoreInfoBean.getCoach_list().size(); i++) {
                            if(myStoreInfoBean.getCoach_list().get(i).getCoach_type() == 3){
                                tv_title.setText("店长");
                            }
                        }
                        adapter_coach.notifyDataSetChanged();
                    }


                }
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again re-runs the same three refreshes as onResume, passing
        // tempDate as it stands.
        if(!hidden){
            getDayClassList(tempDate);
            queryUsingDevice();
            getSiteInfo();
        }
    }
}
