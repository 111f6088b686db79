/*
 * Runs a store home screen: a strip of upcoming dates, the class list for the chosen date, the
 * store's picture, name and coaches, and a pager of devices currently in use. initView wires the
 * click targets, builds adapters over this fragment's own mutable lists and subscribes to the view
 * model's device, class and store-info LiveData. Each observer clears or refills its backing list
 * and notifies the adapter, so the adapters must keep sharing those list instances. lazyLoadData
 * and onResume re-request data using tempDate and the user's primary site. select_date_index,
 * tempDate and select_vp_index hold the selection state that clicks, swipes and refreshes share.
 */
package cn.priravex.ui

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.priravex.R
import cn.priravex.account.UserManager
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.bean.MyStoreInfoBean
import cn.priravex.bean.TodayRecommendBean
import cn.priravex.bean.UsingDeviceBean
import cn.priravex.custom.utils.DensityUtil
import cn.priravex.net.brarania.ui.BaseFragment
import cn.priravex.statistis.StatisticsUtil
import cn.priravex.ui.viewmodel.StoreMainViewModel
import cn.priravex.utils.CommonTimeUtil
import cn.priravex.utils.Rotate45TextView
import cn.priravex.utils.YuanJiaoTransform
import cn.priravex.widget.CoachGroupRecyclerViewAdapter

import com.squareup.picasso.Picasso

class FragmentStoreMain : BaseFragment<StoreMainViewModel, ViewDataBinding>(), View.OnClickListener {

    /**
     * Position in list_date that is drawn highlighted; it starts at 0 to match the first date,
     * which initView queries automatically.
     */
    var select_date_index: Int = 0
    private var select_vp_index: Int = 0

    /**
     * Third comma-separated field of the selected date entry, passed as course_date; it stays null
     * until an entry with at least three fields is chosen, and refreshes skip the class query
     * while it is null or empty.
     */
    var tempDate: String? = null
    private var list_date: ArrayList<String> = arrayListOf()
    private var list_class: ArrayList<TodayRecommendBean.TodayCourseListBean> = arrayListOf()
    private var list_coach: ArrayList<MyStoreInfoBean.CoachListBean> = arrayListOf()
    private var list_vp: ArrayList<UsingDeviceBean> = arrayListOf()

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_site_name).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_site_address).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_switch_site).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_more_class).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_my_order).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_merchant_detail).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_understand_card).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_site_plan).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_vp_pre).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_vp_next).setOnClickListener(this)

        val date_layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val rv_date = requireView().findViewById<RecyclerView>(R.id.rv_date)
        rv_date.layoutManager = date_layoutManager
        val rv_class = requireView().findViewById<RecyclerView>(R.id.rv_class)
        rv_class.layoutManager = LinearLayoutManager(context)
        val rv_coach = requireView().findViewById<RecyclerView>(R.id.rv_coach)
        rv_coach.layoutManager =  LinearLayoutManager(context)
        // Keeps select_vp_index in step with swipes so the previous/next arrows move from the page
        // actually shown.
        requireView().findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                select_vp_index = position
            }

        })

        StatisticsUtil.statisticsOnEvent(context, "2020app-venue")

        val afterDates = CommonTimeUtil.getAfter7Days()
        // Copied into a fresh list that the date adapter holds by reference.
        list_date = arrayListOf<String>().apply { addAll(afterDates) }
        adapter_date = object : CustomARecyclerViewAdapter<String>(list_date) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_site_main_date
            }

            // Each date entry is a comma-joined string: for "15,Tue,X", the circle shows "15", the
            // label shows "Tue" and X is the value sent as course_date.
            override fun convert(holder: VH, data: String, position: Int) {
                val tv_date = holder.getView(R.id.tv_date) as TextView
                val tv_date_num =
                    holder.getView(R.id.tv_date_num) as TextView
                // Colors and the circle background depend only on select_date_index, so a full
                // rebind after a tap is what moves the highlight.
                tv_date.setTextColor(resources.getColor(if (select_date_index == position) R.color.color_00c4bf else R.color.color_b4b4b4))
                tv_date_num.setBackgroundResource(if (select_date_index == position) R.drawable.shape_circle_00c4bf else 0)
                tv_date_num.setTextColor(resources.getColor(if (select_date_index == position) R.color.white else R.color.color_646464))
                holder.itemView.setOnClickListener {
                    // Tapping the date that is already selected does nothing, so no duplicate
                    // class request is sent.
                    if (select_date_index == position) {
                        return@setOnClickListener
                    }
                    if (!TextUtils.isEmpty(data)) {
                        val array = data.split(",")
                        // A query needs three fields, but display needs only two; a two-field
                        // entry is shown and can be selected without changing tempDate or
                        // triggering a request.
                        if (array.size > 2) {
                            tempDate = array[2]
                            getDayClassList(array[2])
                        }
                    }
                    select_date_index = position
                    // Rebinding every item clears the old highlight and draws the new one.
                    adapter_date?.notifyDataSetChanged()
                }
                if (!TextUtils.isEmpty(data)) {
                    val array = data.split(",")
                    if (array.size >= 2) {
                        tv_date.text = array[1]
                        tv_date_num.text = array[0]
                    }
                }
            }
        }
        rv_date.adapter = adapter_date
        // The first day is auto-queried only when the list holds more than two entries, although
        // it reads element 0; otherwise tempDate stays null until a tap.
        if (afterDates.size > 2) {
            val array = afterDates[0].split(",")
            if (array.size > 2) {
                tempDate = array[2]
                getDayClassList(array[2])
            }
        }

        adapter_class = object : CustomARecyclerViewAdapter<TodayRecommendBean.TodayCourseListBean>(list_class) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_today_class
            }

            override fun convert(
                holder: VH,
                data: TodayRecommendBean.TodayCourseListBean,
                position: Int
            ) {
                val tv_time = holder.getView(R.id.tv_time) as TextView
                val tv_order = holder.getView(R.id.tv_order) as TextView
                //预约状态 1立即预约 2已预约
                val order = data.course_reserve_button_status
                // Only status 1 and 2 set the button; for any other value the text and colors are
                // left as the view last had them.
                if (order == 1) {
                    tv_order.text = "立即预约"
                    tv_order.setTextColor(tv_order.resources.getColor(R.color.color_00c4bf))
                    tv_order.setBackgroundResource(R.drawable.shape_00c4bf_holo_round4)
                } else if (order == 2) {
                    tv_order.text = "已预约"
                    tv_order.setTextColor(tv_order.resources.getColor(R.color.color_9b9b9b))
                    tv_order.setBackgroundResource(R.drawable.shape_f1f1f1_round4)
                }
                val tv_class_name = holder.getView(R.id.tv_class_name) as TextView
                val tv_class_detail = holder.getView(R.id.tv_class_detail) as TextView
                val tv_type = holder.getView(R.id.tv_type) as Rotate45TextView
                // Type 1 gets a fixed public-class label on the normal background; any other type
                // shows course_interests_name on the gold background.
                tv_type.text =
                    if (data.card_charge_off_type == 1) "公开团课" else data.course_interests_name
                tv_type.setBackgroundResource(if (data.card_charge_off_type == 1) R.drawable.rotate45tv_bg else R.drawable.rotate45tv_bg_gold)
                val iv_class = holder.getView(R.id.iv_class) as ImageView
                // The image is requested only for a non-empty URL, with rounded corners of 5 from
                // YuanJiaoTransform.
                if (!TextUtils.isEmpty(data.course_img)) {
                    Picasso.with(context).load(data.course_img)
                        .placeholder(R.drawable.placholder_rectangle)
                        .error(R.drawable.placholder_rectangle)
                        .transform(YuanJiaoTransform(context, 5f)).fit().into(iv_class)
                }
                // Start and end times are each formatted as HH:mm and joined with a dash.
                tv_time.text =
                    CommonTimeUtil.fomateTime(data.start_time, "HH:mm") + "-" + CommonTimeUtil.fomateTime(
                        data.end_time, "HH:mm"
                    )
                tv_class_name.text = data.course_name
                tv_class_detail.text =
                    data.coach_name + "/" + data.site_name + "-" + data.area_name
                // Opens the class detail screen keyed by the course's id.
                holder.itemView.setOnClickListener {
                    val intent = Intent(context, ClassDetailActivity::class.java)
                    intent.putExtra("course_id", data.id)
                    startActivity(intent)
                }
            }
        }
        rv_class.adapter = adapter_class
        adapter_coach = CoachGroupRecyclerViewAdapter(context, list_coach)
        // Adds a 10dp gap under every coach item, converted to pixels through DensityUtil.
        requireView().findViewById<RecyclerView>(R.id.rv_coach).addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.bottom =DensityUtil.dip2px(context, 10f)
            }

        })
        rv_coach.adapter = adapter_coach

        vp_adapter = GiveBackDevicePagerAdapter(list_vp)
        requireView().findViewById<ViewPager>(R.id.vp).adapter = vp_adapter

        // The result is read later only through planOverviewBean.value when the plan entry is
        // clicked.
        viewModel.getMemberPlanOverview()

        // The device block is hidden and the list is emptied before every update; the block is
        // shown and the pager notified only for a non-empty result.
        viewModel.usingDeviceBeans.observe(this, object : Observer<List<UsingDeviceBean>> {
            override fun onChanged(usingDeviceBeans: List<UsingDeviceBean>) {
                requireView().findViewById<RelativeLayout>(R.id.rl_using_device).visibility = View.GONE
                list_vp.clear()
                usingDeviceBeans?.let {
                    if (it.isNotEmpty()) {
                        list_vp.addAll(it)
                        requireView().findViewById<RelativeLayout>(R.id.rl_using_device).visibility = View.VISIBLE
                        vp_adapter?.notifyDataSetChanged()
                    }
                }
            }
        })
        // A non-empty result replaces list_class; an empty or null one shows the no-data view and
        // hides the list but leaves list_class holding the previous entries.
        viewModel.classList.observe(this, object : Observer<List<TodayRecommendBean.TodayCourseListBean>> {
            override fun onChanged(classes: List<TodayRecommendBean.TodayCourseListBean>) {
                classes?.let {
                    if (it.isNotEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_class_no_data).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rv_class).visibility = View.VISIBLE
                        list_class.clear()
                        list_class.addAll(it)
                        adapter_class?.notifyDataSetChanged()
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_class_no_data).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rv_class).visibility = View.GONE
                    }
                } ?: run {
                    requireView().findViewById<LinearLayout>(R.id.ll_class_no_data).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_class).visibility = View.GONE
                }
            }
        })

        viewModel.myStoreInfo.observe(this, object : Observer<MyStoreInfoBean> {
            override fun onChanged(info: MyStoreInfoBean) {
                info?.let {
                    if (!TextUtils.isEmpty(info.bus_pic)) {
                        // Using the current drawable as the placeholder keeps the old picture on
                        // screen while the new one loads.
                        Picasso.with(context).load(info.bus_pic)
                            .placeholder(requireView().findViewById<ImageView>(R.id.iv_pic).drawable)
                            .error(R.drawable.placholder_rectangle)
                            .fit().into(requireView().findViewById<ImageView>(R.id.iv_pic))
                    }
                    requireView().findViewById<TextView>(R.id.tv_site_name).text = info.title
                    // The coach list is emptied and the adapter refreshed before refilling, so a
                    // missing or empty coach_list leaves no stale coaches.
                    list_coach.clear()
                    adapter_coach?.setSite_title(info.title)
                    adapter_coach?.notifyDataSetChanged()
                    info.coach_list?.let {
                        if (it.isNotEmpty()) {
                            list_coach.addAll(info.coach_list)
                            // The heading defaults to the steward label and switches to the store
                            // manager label if any coach has coach_type 3.
                            requireView().findViewById<TextView>(R.id.tv_title).text = "我的管家"
                            for (coach in it) {
                                if (coach.coach_type == 3) {
                                    requireView().findViewById<TextView>(R.id.tv_title).text =
                                        "店长"
                                }
                            }
                            adapter_coach?.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }

    /**
     * Re-requests the plan overview, the classes for the last selected date and the store info for
     * the user's primary site.
     */
    override fun lazyLoadData() {
        viewModel.getMemberPlanOverview()
        if (!TextUtils.isEmpty(tempDate)) {
            getDayClassList(tempDate!!)
        }
        viewModel.getMyStoreInfo(UserManager.getInstance(context).primarySite)
    }

    override fun layoutId(): Int {
        return R.layout.fragment_store_main
    }

    /**
     * Devices and store info are requested with primarySite read again on each resume, so a site
     * chosen in another screen is picked up on return.
     */
    override fun onResume() {
        super.onResume()
        viewModel.queryUsingDevice(UserManager.getInstance(context).primarySite)
        if (!TextUtils.isEmpty(tempDate)) {
            getDayClassList(tempDate!!)
        }
        viewModel.getMyStoreInfo(UserManager.getInstance(context).primarySite)
    }

    /**
     * Most targets log a statistics event and open a screen; the site-related ones pass
     * primarySite as site_id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_site_name,
            R.id.tv_site_address -> {
                //门店详情
                StatisticsUtil.statisticsOnEvent(context,"2020app-viewVenuesDetails-btn")
                val intent = Intent(context, StoreDetailActivity::class.java)
                intent.putExtra("site_id", UserManager.getInstance(context).primarySite)
                startActivity(intent)
            }
            R.id.btn_switch_site -> {
                //切换门店
                StatisticsUtil.statisticsOnEvent(context,"2020app-switchingVenues-btn")
                val intent = Intent(context, SelectSiteActivity::class.java)
                // Passes type 2 to the site picker.
                intent.putExtra("type", 2)
                startActivity(intent)
            }
            R.id.tv_more_class -> {
                //更多课程
                val intent = Intent(context, SiteClassActivity::class.java)
                intent.putExtra("site_id", UserManager.getInstance(context).primarySite)
                // Passes from = 1 together with the current site to the class screen.
                intent.putExtra("from", 1)
                startActivity(intent)
            }
            R.id.tv_my_order -> {
                //我的课程
                val intent = Intent(context, MyClassOrderActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_merchant_detail -> {
                StatisticsUtil.statisticsOnEvent(context,"2020app-businessDetails-btn")
                val intent = Intent(context, MerChantDetailActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_understand_card -> {
                StatisticsUtil.statisticsOnEvent(context,"2020app-vipCard-btn")
                val intent = Intent(context, AboutCardActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_site_plan -> {
                val intent = Intent(context, HealthPlanPreActivity::class.java)
                // Passes whatever plan overview the view model holds at click time, which is null
                // if it has not loaded yet.
                intent.putExtra("data", viewModel.planOverviewBean.value)
                startActivity(intent)
            }
            R.id.iv_vp_pre -> {
                //上一个设备
                if (select_vp_index > 0) {
                    select_vp_index -= 1
                    requireView().findViewById<ViewPager>(R.id.vp).setCurrentItem(select_vp_index, true)
                }
            }
            R.id.iv_vp_next -> {
                //下一个设备
                if (select_vp_index < list_vp.size - 1) {
                    select_vp_index += 1
                    requireView().findViewById<ViewPager>(R.id.vp).setCurrentItem(select_vp_index, true)
                }
            }
        }
    }

    /**
     * The adapters are created in initView; until then they are null, which is why every use goes
     * through a safe call.
     */
    var adapter_date: CustomARecyclerViewAdapter<String>? = null
    private var adapter_class: CustomARecyclerViewAdapter<TodayRecommendBean.TodayCourseListBean>? =
        null
    private var adapter_coach: CoachGroupRecyclerViewAdapter? = null
    private var vp_adapter: GiveBackDevicePagerAdapter? = null

    /**
     * Wraps the very list_vp instance passed in, so the observer's clear and addAll change what
     * the pager shows once it is notified.
     */
    inner class GiveBackDevicePagerAdapter : PagerAdapter {
        private var list: List<UsingDeviceBean> = arrayListOf()
        constructor(list: List<UsingDeviceBean>) {
            this.list = list
        }

        override fun getCount(): Int {
            return list.size
        }

        /**
         * Each page is inflated without a parent, added to the pager and returned as its own key
         * object.
         */
        override fun instantiateItem(container: View, position: Int): Any {
            val view =
                LayoutInflater.from(container.context).inflate(R.layout.item_give_back_device, null)
            (container as ViewPager).addView(view)
            val iv_icon = view.findViewById<ImageView>(R.id.iv_icon)
            val tv_device_name = view.findViewById<TextView>(R.id.tv_device_name)
            val bean = list.get(position)
            if (!TextUtils.isEmpty(bean.icon)) {
                // The icon is loaded only when its URL is non-empty; the device name is always
                // set.
                Picasso.with(context).load(bean.icon).fit().into(iv_icon)
            }
            tv_device_name.text = bean.text
            return view
        }

        /**
         * Removes exactly the view that instantiateItem returned as the key.
         */
        override fun destroyItem(container: View, position: Int, obj: Any) {
            (container as ViewPager).removeView(obj as View)
        }

        /**
         * A page matches its key only when they are the same view, as instantiateItem returns the
         * view itself.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        /**
         * Returning POSITION_NONE makes every existing page be destroyed and rebuilt on
         * notifyDataSetChanged, so changed device data is always rebound.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }
    }

    /**
     * Builds the class request from the user's primary site and the given date and hands it to the
     * view model; the result arrives through the classList observer.
     */
    fun getDayClassList(course_date: String) {
        val params = HashMap<String, Any>()
        params["site_id"] = UserManager.getInstance(context).primarySite
        params["course_date"] = course_date
        viewModel.getClassList(params)
    }

}
