/*
 * Shows the user's booked classes for one of the coming days. A horizontal strip of dates decides
 * which day is loaded, and a vertical list shows that day's classes. Each date entry is a
 * comma-separated string: its first two parts label the cell, and its third part is sent as the
 * course date. Selecting a date calls getDayClassList, which asks the view model for that day's
 * classes. Results come back through the classList observer, which either fills list_class and
 * refreshes the class adapter or shows the empty panel.
 */
package cn.priravex.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Intent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.priravex.R
import cn.priravex.account.UserManager
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.bean.TodayRecommendBean
import cn.priravex.net.brarania.ui.BaseActivity
import cn.priravex.ui.viewmodel.MyClassOrderViewModel
import cn.priravex.utils.CommonTimeUtil
import cn.priravex.utils.Rotate45TextView
import cn.priravex.utils.YuanJiaoTransform
import com.blankj.utilcode.util.BarUtils
import com.squareup.picasso.Picasso

//我的课程
class MyClassOrderActivity : BaseActivity<MyClassOrderViewModel, ViewDataBinding>() {

    var adapter_date: CustomARecyclerViewAdapter<String>? = null
    private lateinit var adapter_class: CustomARecyclerViewAdapter<TodayRecommendBean.TodayCourseListBean>
    /**
     * Position of the highlighted date cell. It starts at 0 to match the first day that initData
     * loads.
     */
    var select_date_index = 0
    /**
     * Date strings for the coming days, copied into list_date, which backs the date adapter.
     */
    private val dates = CommonTimeUtil.getAfter7Days()
    private var list_date: ArrayList<String> = ArrayList(dates.toList())
    var tempDate = ""//选中日期
    private var list_class = arrayListOf<TodayRecommendBean.TodayCourseListBean>()
    override fun layoutId(): Int {
        return R.layout.activity_my_class_order
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Makes the status bar transparent with dark icons, and pushes the top bar down by the
        // status bar height so it does not sit underneath it.
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.rl_top))

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.rv_date).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

    }

    override fun initData() {
        adapter_date = object : CustomARecyclerViewAdapter<String>(list_date) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_site_main_date
            }

            override fun convert(holder: VH, data: String, position: Int) {
                val tvDate = holder.getView<TextView>(R.id.tv_date)
                val tvDateNum = holder.getView<TextView>(R.id.tv_date_num)
                // The selected cell gets a teal label and white text on a filled circle. Other
                // cells get grey text and no background, since resource 0 clears it.
                tvDate.setTextColor(
                    resources.getColor(
                        if (select_date_index == position) R.color.color_00c4bf
                        else R.color.color_b4b4b4
                    )
                )

                tvDateNum.setBackgroundResource(
                    if (select_date_index == position) R.drawable.shape_circle_00c4bf
                    else 0
                )
                tvDateNum.setTextColor(
                    resources.getColor(
                        if (select_date_index == position) R.color.white
                        else R.color.color_646464
                    )
                )

                // Tapping the cell that is already selected does nothing. Otherwise the day is
                // loaded only when the string has at least three parts, but the highlight moves
                // either way. The whole strip is redrawn so the old cell loses its highlight.
                holder.itemView.setOnClickListener {
                    if (select_date_index == position) {
                        return@setOnClickListener
                    }
                    if (!TextUtils.isEmpty(data)) {
                        val tempDates = data.split(Regex(",")).toTypedArray()
                        if (tempDates.size > 2) {
                            tempDate = tempDates[2]
                            getDayClassList(tempDates[2])
                        }
                    }
                    select_date_index = position
                    adapter_date!!.notifyDataSetChanged()
                }


                // The labels need only two parts. For a string like "p,q,r" the number view shows
                // p and the label shows q, while r is the course date used on tap.
                if (!TextUtils.isEmpty(data)) {
                    val tempDates = data.split(Regex(",")).toTypedArray()
                    if (tempDates.size >= 2) {
                        tvDate.text = tempDates[1]
                        tvDateNum.text = tempDates[0]
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_date).adapter = adapter_date

        // The first load uses the first date, matching select_date_index 0. It runs only when more
        // than two dates exist, and it runs before the class adapter and the observer are set up.
        if (dates != null && dates.size > 2) {
            val s = dates[0]
            val tempDates = s.split(Regex(",")).toTypedArray()
            if (tempDates.size > 2) {
                tempDate = tempDates[2]
                getDayClassList(tempDates[2])
            }
        }

        adapter_class =
            object : CustomARecyclerViewAdapter<TodayRecommendBean.TodayCourseListBean>(list_class) {

                override fun getLayoutId(viewType: Int): Int {
                    return R.layout.item_today_class
                }

                override fun convert(
                    holder: VH, data: TodayRecommendBean.TodayCourseListBean, position: Int
                ) {
                    val tvTime = holder.getView<TextView>(R.id.tv_time)
                    val tvClassName = holder.getView<TextView>(R.id.tv_class_name)
                    val tvClassDetail = holder.getView<TextView>(R.id.tv_class_detail)
                    val tvType = holder.getView<Rotate45TextView>(R.id.tv_type)

                    // Type 1 shows a fixed public group class label on the default ribbon. Any
                    // other value shows the course interest name on the gold ribbon.
                    tvType.text =
                        if (data.card_charge_off_type == 1) "公开团课" else data.course_interests_name
                    tvType.setBackgroundResource(
                        if (data.card_charge_off_type == 1) R.drawable.rotate45tv_bg
                        else R.drawable.rotate45tv_bg_gold
                    )

                    // Every row in this list is shown as already booked, in grey.
                    val tvOrder = holder.getView<TextView>(R.id.tv_order)
                    tvOrder.text = "已预约"
                    tvOrder.setTextColor(tvOrder.resources.getColor(R.color.color_9b9b9b))
                    tvOrder.setBackgroundResource(R.drawable.shape_9b9b9b_holo_round4)

                    val civImg = holder.getView<ImageView>(R.id.iv_class)

                    // Loads a rounded-corner image fitted to the view, with the placeholder
                    // covering both loading and errors. When there is no image URL, any pending
                    // request on this recycled view is cancelled first, so an earlier load cannot
                    // overwrite the placeholder.
                    if (!TextUtils.isEmpty(data.course_img))
                        Picasso.with(this@MyClassOrderActivity).load(data.course_img)
                            .placeholder(R.drawable.placholder_rectangle)
                            .error(R.drawable.placholder_rectangle)
                            .transform(YuanJiaoTransform(this@MyClassOrderActivity, 5F)).fit()
                            .into(civImg)
                    else {
                        Picasso.with(this@MyClassOrderActivity).cancelRequest(civImg)
                        civImg.setImageResource(R.drawable.placholder_rectangle)
                    }


                    // Shows the start and end times as HH:mm joined by a dash. The detail line
                    // reads coach/site-area.
                    tvTime.text =
                        CommonTimeUtil.fomateTime(
                            data.start_time,
                            "HH:mm"
                        ) + "-" + CommonTimeUtil.fomateTime(data.end_time, "HH:mm")
                    tvClassName.text = data.course_name
                    tvClassDetail.text =
                        data.coach_name + "/" + data.site_name + "-" + data.area_name
                    // Opens the class detail screen, passing the row's id as course_id.
                    holder.itemView.setOnClickListener {
                        val intent = Intent(
                            this@MyClassOrderActivity,
                            ClassDetailActivity::class.java
                        )
                        intent.putExtra("course_id", data.id)
                        startActivity(intent)
                    }

                }
            }
        findViewById<RecyclerView>(R.id.rv_class).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_class).adapter = adapter_class

        // The observer is registered only after adapter_class is assigned, because the callback
        // uses that lateinit field. A null or empty result only swaps visibility and leaves
        // list_class as it was. Any other result replaces the list contents and redraws them.
        viewModel.classList.observe(this@MyClassOrderActivity, Observer {
            if (it.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ll_class_no_data).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_class).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_class_no_data).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_class).visibility = View.VISIBLE
                list_class.clear()
                list_class.addAll(it)
                adapter_class.notifyDataSetChanged()
            }
        })


    }

    /**
     * 获取当日课程
     */
    fun getDayClassList(course_date: String) {
        // Queries by the user's primary site and the given date. The answer is delivered through
        // viewModel.classList rather than returned here.
        var params = HashMap<String, Any>()
        params["site_id"] = UserManager.getInstance(this).primarySite
        params["course_date"] = course_date
        viewModel.getMyClassList(params)
    }
}
