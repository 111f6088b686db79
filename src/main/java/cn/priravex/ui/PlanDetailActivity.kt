/*
 * Shows one health plan's detail page: a horizontal strip of the plan's dates, the selected day's
 * knowledge tasks, a daily coach comment, a report link and four tabbed check-in fragments for
 * nutrition, sport, medicine and general items. initView binds the views, builds both adapters and
 * registers with EventBus, and initData reads the plan id and state from the intent, starts the
 * first load and shows tab 0. Every reload goes through getData, which requests day selectPosition
 * + 1. Its response rebuilds the date strip, fills the labels and tasks, starts the report and
 * comment queries, and hands each present section to its fragment. Tapping a date, resuming the
 * screen or receiving a PunchCardFlag event all reload the selected day.
 */
package cn.priravex.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.priravex.R
import cn.priravex.account.UserManager
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.basevp.NetModel
import cn.priravex.bean.Clickin
import cn.priravex.bean.ClockinItem
import cn.priravex.bean.ClockingTaskResult
import cn.priravex.bean.DayCommont
import cn.priravex.bean.OrderStateBean
import cn.priravex.bean.PlanCalendarBean
import cn.priravex.bean.PunchCardFlag
import cn.priravex.bean.TasksItem
import cn.priravex.bean.XTPlanInfoBean
import cn.priravex.custom.CwiRatingBar
import cn.priravex.custom.activity.MiaoActivity
import cn.priravex.diet.mvp.analysis.MyRecipelActivity
import cn.priravex.diet.mvp.analysis.StageReportDetailActivity
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.ui.insurance.PunchCardCommonFragment
import cn.priravex.ui.insurance.PunchCardMedicineFragment
import cn.priravex.ui.insurance.PunchCardNutritionFragment
import cn.priravex.ui.insurance.PunchCardSportFragment
import cn.priravex.ui.message.MessageMainActivity
import cn.priravex.utils.CommonLog
import cn.priravex.utils.CommonTimeUtil
import cn.priravex.utils.YuanJiaoTransform
import cn.priravex.widget.MainAddPopupWindow

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.squareup.picasso.Picasso
import com.caltania.manager.XtClientManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlanDetailActivity : MiaoActivity() {
    /**
     * Latest plan-day response. It is set only in querySomeDayPlanInfo's onNext, so it is
     * uninitialised until the first response arrives.
     */
    private lateinit var mainPlan: XTPlanInfoBean
    private val netModel = NetModel.getModel()
    /**
     * Plan id from the "schemId" extra, 0 when the extra is absent. It is sent as "schemeId" on
     * every day request, put in fragment bundles as "planId" and passed to the prescription screen
     * as "scheme_id".
     */
    private var schemId: Long = 0
    lateinit var adapter_date: CustomARecyclerViewAdapter<PlanCalendarBean>
    private lateinit var adapterTask: CustomARecyclerViewAdapter<TasksItem>
    private lateinit var rv_date: RecyclerView
    private lateinit var rv_task: RecyclerView
    /**
     * Holds the index field of the first date entry flagged isToday. It keeps its previous value,
     * starting at 0, when no entry in the range is today.
     */
    private var todayIndex: Int = 0
    private lateinit var tv_day_num: TextView
    private lateinit var tv_plan_name: TextView
    private lateinit var tv_all_day: TextView
    private lateinit var tv_my_prescription: TextView
    private lateinit var tv_worker_name: TextView
    private lateinit var iv_portrait: ImageView
    private lateinit var rv_comment: RelativeLayout
    private lateinit var tv_encourage: TextView
    private lateinit var ll_go_today: LinearLayout
    private lateinit var rb: CwiRatingBar
    /**
     * Taken from the latest plan response and reused by the report lookup, the report screen and
     * the comment query. Before any response it is 0.
     */
    private var orderId: Long = 0
    private lateinit var tv_report: TextView
    private lateinit var iv_back: ImageView
    /**
     * Status text from the intent. Comparing it with "已结束" selects both the badge background and
     * how the day counter is computed.
     */
    private var state: String = ""

    /**
     * Backing list of adapter_date. It is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    var list_date = ArrayList<PlanCalendarBean>()

    /**
     * Backing list of adapterTask, replaced in place on each response for the same reason.
     */
    private var listTask = ArrayList<TasksItem>()
    private lateinit var tab1: LinearLayout
    private lateinit var tab1_tv: TextView
    private lateinit var tab2: LinearLayout
    private lateinit var tab2_tv: TextView
    private lateinit var tab3: LinearLayout
    private lateinit var tab3_tv: TextView
    private lateinit var tab4: LinearLayout
    private lateinit var tab4_tv: TextView
    /**
     * Shared by showFragment, initFragment and hideAllPunchCardFragment. The latter two rely on
     * showFragment having begun a fresh transaction first, and it is committed once at the end of
     * showFragment.
     */
    private lateinit var ft: FragmentTransaction
    /**
     * Currently shown tab, 0 to 3 matching tab1 to tab4.
     */
    private var index: Int = 0
    /**
     * The four fragment fields are filled once by initFragment and then reused.
     * querySomeDayPlanInfo dereferences them with !!, so they must exist before a response is
     * handled.
     */
    private var punchCardNutritionFragment: PunchCardNutritionFragment? = null
    private var punchCardSportFragment: PunchCardSportFragment? = null
    private var punchCardMedicineFragment: PunchCardMedicineFragment? = null
    private var punchCardCommonFragment: PunchCardCommonFragment? = null

    /**
     * Zero-based position of the selected date. getData asks for day selectPosition + 1, the date
     * adapter highlights the entry whose index equals it, and list_date[selectPosition].date
     * decides the "today" flag passed to tasks and fragments.
     */
    public var selectPosition: Int = 0
    override fun initData() {
        schemId = intent.getLongExtra("schemId", 0)
        // The state text is shown as the badge. A value of "已结束" gets the light gray shape, and
        // any other value gets the filled shape.
        state = intent.getStringExtra("state")
        tv_state.text = state
        var background: Drawable? = if (TextUtils.equals("已结束", state)) {
            resources.getDrawable(R.drawable.shape_light_gray_round23)
        } else {
            resources.getDrawable(R.drawable.shape_00c4bf_round22)
        }


        tv_state.background = background

        // The request is asynchronous. Its onNext writes into the fragments, which showFragment on
        // the next line creates through initFragment.
        getData()

        showFragment(index)
    }

    override fun getContentViewName(): Int {
        return R.layout.activity_plan_detail
    }

    override fun initView() {
        titleBarView.visibility = View.GONE
        // Paired with the unregister in onDestroy. From here on, PunchCardFlag events reach
        // refreshData.
        EventBus.getDefault().register(this)
        iv_back = getViewById(R.id.iv_back) as ImageView
        iv_back.setOnClickListener(this)
        tv_worker_name = getViewById(R.id.tv_worker_name) as TextView
        tv_state = getViewById(R.id.tv_state) as TextView
        tv_report = getViewById(R.id.tv_report) as TextView
        tv_report.setOnClickListener(this)
        tv_plan_name = getViewById(R.id.tv_plan_name) as TextView
        tv_plan_name.setOnClickListener(this)
        tv_day_num = getViewById(R.id.tv_day_num) as TextView
        tv_all_day = getViewById(R.id.tv_all_day) as TextView
        tv_my_prescription = getViewById(R.id.tv_my_prescription) as TextView
        tv_my_prescription.setOnClickListener(this)
        rv_comment = getViewById(R.id.rv_comment) as RelativeLayout
        iv_portrait = getViewById(R.id.iv_portrait) as ImageView


        // A rounded-corner placeholder stays in place until queryDayCommont loads the health
        // manager's picture into the same view.
        Picasso.with(this).load(R.drawable.placeholder_square)
                .transform(YuanJiaoTransform(this, 4f)).into(iv_portrait)
        tv_encourage = getViewById(R.id.tv_encourage) as TextView
        ll_go_today = getViewById(R.id.ll_go_today) as LinearLayout
        ll_go_today.setOnClickListener(this)
        rb = getViewById(R.id.rb) as CwiRatingBar
        // Shows five stars until a comment arrives. Making it non-clickable keeps the bar
        // display-only.
        rb.setStar(5f)
        rb.isClickable = false

        rv_date = getViewById(R.id.rv_date) as RecyclerView
        rv_date.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adapter_date = object : CustomARecyclerViewAdapter<PlanCalendarBean>(list_date) {


            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_main_date
            }

            override fun convert(holder: VH, data: PlanCalendarBean, position: Int) {
                val tv_week: TextView = holder.getView(R.id.tv_week)
                tv_week.text = data.week
                val tv_date: TextView = holder.getView(R.id.tv_date)
                tv_date.text = data.day
                // Dates flagged isToday_and_before use the accent colour and later dates use gray.
                // The selected cell then overrides the date colour with white on a filled dot.
                tv_week.setTextColor(if (data.isToday_and_before) resources.getColor(R.color.color_00c4bf) else resources.getColor(R.color.color_b4b4b4))
                tv_date.setTextColor(if (data.isToday_and_before) resources.getColor(R.color.color_00c4bf) else resources.getColor(R.color.color_b4b4b4))
                // The highlight compares against data.index, while the click handler stores the
                // adapter position. Both must agree for the dot to follow the tap.
                if (selectPosition == data.index) {
                    tv_date.setTextColor(Color.WHITE)
                    tv_date.setBackgroundResource(R.drawable.shape_point_00c4bf)
                } else {
                    tv_date.setBackgroundResource(0)
                }
                // For example, tapping the third cell sets selectPosition to 2, redraws the strip,
                // requests day 3, and queries the comment for that cell's date using the current
                // orderId.
                holder.itemView.setOnClickListener {
                    selectPosition = position
                    adapter_date.notifyDataSetChanged()
                    getData()
                    queryDayCommont(data.date)
                }
            }
        }
        rv_date.adapter = adapter_date

        rv_date.scrollToPosition(1)
        rv_task = getViewById(R.id.rv_task) as RecyclerView
        rv_task.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adapterTask = object : CustomARecyclerViewAdapter<TasksItem>(listTask) {

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_health_task
            }

            override fun convert(holder: VH, data: TasksItem, position: Int) {
                val iv_bg = holder.getView(R.id.iv_bg) as ImageView
                // No image load is started when the URL is empty.
                if (!TextUtils.isEmpty(data.imageUrl))
                    Glide.with(this@PlanDetailActivity).load(data.imageUrl).into(iv_bg)

                val tv_task_name = holder.getView(R.id.tv_task_name) as TextView
                val iv_finish = holder.getView(R.id.iv_finish) as ImageView
                tv_task_name.text = data.knowledgeTitle
                // taskStatus 1 marks a finished task; every other value hides the mark.
                iv_finish.visibility = (if (data.taskStatus == 1) View.VISIBLE else View.GONE)
                holder.itemView.setOnClickListener {
                    // Only an unfinished task (status 0) opens, and only when the selected date
                    // string equals today's. The knowledge id is sent as a string, and the
                    // completed flag is always false in this branch.
                    if (data.taskStatus == 0 && this@PlanDetailActivity.isToday(this@PlanDetailActivity.list_date.get(selectPosition).date))
                        XtClientManager.getInstance().jumpToTaskDetail(this@PlanDetailActivity.context, "" + data.knowledgeId, data.taskStatus == 1)
                }
            }

        }
        rv_task.adapter = adapterTask

        tab1 = getViewById(R.id.tab1) as LinearLayout
        tab1_tv = getViewById(R.id.tab1_tv) as TextView
        tab1.setOnClickListener(this)
        tab2 = getViewById(R.id.tab2) as LinearLayout
        tab2_tv = getViewById(R.id.tab2_tv) as TextView
        tab2.setOnClickListener(this)
        tab3 = getViewById(R.id.tab3) as LinearLayout
        tab3_tv = getViewById(R.id.tab3_tv) as TextView
        tab3.setOnClickListener(this)
        tab4 = getViewById(R.id.tab4) as LinearLayout
        tab4_tv = getViewById(R.id.tab4_tv) as TextView
        tab4.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // v!! throws if the view is null. Tabs tab1 to tab4 map to fragment indices 0 to 3.
        when (v!!.id) {
            R.id.ll_head_calandar -> startActivity(Intent(this, OfflineCalendarActivity::class.java))

            R.id.ll_head_more, R.id.today_head_scan -> {
                val mainAddPopupWindow = MainAddPopupWindow(this)
                mainAddPopupWindow.isOutsideTouchable = true
                mainAddPopupWindow.showPopupWindow(v)
            }

            R.id.ll_head_msg, R.id.ll_msg ->
                    startActivity(Intent(this, MessageMainActivity::class.java))

            R.id.iv_back -> finish()
            R.id.tab1 -> showFragment(0)
            R.id.tab2 -> showFragment(1)
            R.id.tab3 -> showFragment(2)
            R.id.tab4 -> showFragment(3)
            R.id.tv_my_prescription -> {
                var intent = Intent(this, MyRecipelActivity::class.java)
                // The scheme id is passed as a String extra under "scheme_id", not as a Long.
                intent.putExtra("scheme_id", schemId.toString())
                ActivityUtils.startActivity(intent)
            }
            R.id.tv_report -> {
                val intent = Intent(this, StageReportDetailActivity::class.java)
                // Uses the orderId from the most recent plan response, or 0 if none has arrived
                // yet.
                intent.putExtra(StageReportDetailActivity.INTENT_ORDER_ID, orderId)
                ActivityUtils.startActivity(intent)
            }
        }

    }

    /**
     * Matches only when selectDate is character-for-character equal to
     * CommonTimeUtil.getTodayDate(). A date in any other format returns false, which disables task
     * taps and is passed as the "today" flag to the fragments.
     */
    fun isToday(selectDate: String): Boolean {
        var currentDate = (CommonTimeUtil.getTodayDate())
        if (TextUtils.equals(selectDate, currentDate))
            return true
        return false
    }

    /**
     * Order matters: style the tabs, begin a new transaction, add any missing fragments, hide all
     * of them, then show the chosen one. Hiding after adding means newly added fragments start
     * hidden too.
     */
    private fun showFragment(index: Int) {
        this.index = index
        setTabSelect(index)
        ft = supportFragmentManager.beginTransaction()
        initFragment()
        hideAllPunchCardFragment()
        when (index) {
            0 -> {
                var bundle: Bundle = Bundle()
                bundle.putLong("planId", schemId)
                if (punchCardNutritionFragment == null) {
                    punchCardNutritionFragment = PunchCardNutritionFragment.instantiate(this, PunchCardNutritionFragment::class.java.name, bundle) as PunchCardNutritionFragment

                    ft.add(R.id.fragmentContainer, punchCardNutritionFragment!!)
                } else
                    ft.show(punchCardNutritionFragment!!)
            }
            1 -> if (punchCardSportFragment == null) {
                var bundle: Bundle = Bundle()
                bundle.putLong("planId", schemId)
                punchCardSportFragment = PunchCardSportFragment.instantiate(this, PunchCardSportFragment::class.java.name, bundle) as PunchCardSportFragment
                ft.add(R.id.fragmentContainer, punchCardSportFragment!!)
            } else
                ft.show(punchCardSportFragment!!)
            2 -> if (punchCardMedicineFragment == null) {
                punchCardMedicineFragment = PunchCardMedicineFragment()
                ft.add(R.id.fragmentContainer, punchCardMedicineFragment!!)
            } else
                ft.show(punchCardMedicineFragment!!)
            3 -> if (punchCardCommonFragment == null) {
                punchCardCommonFragment = PunchCardCommonFragment()
                ft.add(R.id.fragmentContainer, punchCardCommonFragment!!)
            } else
                ft.show(punchCardCommonFragment!!)
        }
        // Commits even if the activity state has already been saved, accepting that this change
        // may be lost on restore instead of throwing.
        ft.commitAllowingStateLoss()
    }

    /**
     * 隐藏所有Fragment
     */
    private fun hideAllPunchCardFragment() {
        // Only fragments that already exist are hidden. All calls go into the transaction that
        // showFragment opened.
        if (punchCardNutritionFragment != null) ft.hide(punchCardNutritionFragment!!)
        if (punchCardSportFragment != null) ft.hide(punchCardSportFragment!!)
        if (punchCardMedicineFragment != null) ft.hide(punchCardMedicineFragment!!)
        if (punchCardCommonFragment != null) ft.hide(punchCardCommonFragment!!)
    }

    /**
     * The selected tab's label gets the filled shape with white text, and the other three get the
     * light shape with accent text. An index outside 0 to 3 leaves every tab unchanged.
     */
    private fun setTabSelect(index: Int) {
        when (index) {
            0 -> {
                tab1_tv.setBackgroundResource(R.drawable.shape_00c4bf_round22)
                tab1_tv.setTextColor(Color.WHITE)
                tab2_tv.setBackgroundResource(R.drawable.shape_e5f4f4_round22)
                tab2_tv.setTextColor(resources.getColor(R.color.color_00c4bf))
                tab3_tv.setBackgroundResource(R.drawable.shape_e5f4f4_round22)
                tab3_tv.setTextColor(resources.getColor(R.color.color_00c4bf))
                tab4_tv.setBackgroundResource(R.drawable.shape_e5f4f4_round22)
                tab4_tv.setTextColor(resources.getColor(R.color.color_00c4bf))

            }
            1 -> {
                tab1_tv.setBackgroundResource(R.drawable.shape_e5f4f4_round22)
                tab1_tv.setTextColor(resources.getColor(R.color.color_00c4bf))
                tab2_tv.setBackgroundResource(R.drawable.shape_00c4bf_round22)
                tab2_tv.setTextColor(Color.WHITE)
                tab3_tv.setBackgroundResource(R.drawable.shape_e5f4f4_round22)
                tab3_tv.setTextColor(resources.getColor(R.color.color_00c4bf))
                tab4_tv.setBackgroundResource(R.drawable.shape_e5f4f4_round22)
                tab4_tv.setTextColor(resources.getColor(R.color.color_00c4bf))

            }
            2 -> {
                tab1_tv.setBackgroundResource(R.drawable.shape_e5f4f4_round22)
                tab1_tv.setTextColor(resources.getColor(R.color.color_00c4bf))
                tab2_tv.setBackgroundResource(R.drawable.shape_e5f4f4_round22)
                tab2_tv.setTextColor(resources.getColor(R.color.color_00c4bf))
                tab3_tv.setBackgroundResource(R.drawable.shape_00c4bf_round22)
                tab3_tv.setTextColor(Color.WHITE)
                tab4_tv.setBackgroundResource(R.drawable.shape_e5f4f4_round22)
                tab4_tv.setTextColor(resources.getColor(R.color.color_00c4bf))

            }
            3 -> {
                tab1_tv.setBackgroundResource(R.drawable.shape_e5f4f4_round22)
                tab1_tv.setTextColor(resources.getColor(R.color.color_00c4bf))
                tab2_tv.setBackgroundResource(R.drawable.shape_e5f4f4_round22)
                tab2_tv.setTextColor(resources.getColor(R.color.color_00c4bf))
                tab3_tv.setBackgroundResource(R.drawable.shape_e5f4f4_round22)
                tab3_tv.setTextColor(resources.getColor(R.color.color_00c4bf))
                tab4_tv.setBackgroundResource(R.drawable.shape_00c4bf_round22)
                tab4_tv.setTextColor(Color.WHITE)

            }
        }
    }

    /**
     * Reshapes the check-in list in place before it reaches the common fragment. It returns null
     * only for null input and returns the same object otherwise.
     */
    private fun removeStepAndGetStepId(clickin: Clickin?): Clickin? {
        if (clickin == null) {
            return null
        }
        // A missing item list returns clickin unchanged. An empty list also falls through to the
        // final return.
        val clockinItemList = clickin.item ?: return clickin
        if (clockinItemList != null && clockinItemList.size > 0) {
            val size = clockinItemList.size
            for (i in 0 until size) {
                val clockinItem = clockinItemList[i]
                // Only the first "步数" entry is removed. Its id is handed to the sport fragment as
                // the step id, which needs that fragment to exist already.
                if (TextUtils.equals(clockinItem.itemName, "步数")) {
                    val stepId = clockinItem.id
                    punchCardSportFragment!!.setStepId(stepId.toLong())
                    clockinItemList.removeAt(i)
                    break
                }
            }
            val size2 = clockinItemList.size
            for (i in 0 until size2) {
                val clockinItem = clockinItemList[i]
                // Each "血糖" entry is replaced by two new entries named "空腹血糖" and "餐后血糖". They
                // copy id, profileId and appId, are appended at the end of the list, and the
                // original entry is removed.
                if (TextUtils.equals(clockinItem.itemName, "血糖")) {
                    val clockinItemNew = clockinItemList[i]
                    val task = clockinItemNew.clockingTaskResult
                    val profileId = clockinItemNew.profileId
                    val appId = clockinItemNew.appId
                    val id = clockinItemNew.id
                    val clockinItemNew2 = ClockinItem()
                    clockinItemNew2.itemName = "空腹血糖"
                    clockinItemNew2.profileId = profileId
                    clockinItemNew2.appId = appId
                    clockinItemNew2.id = id
                    clockinItemList.add(clockinItemNew2)
                    val clockinItemNew3 = ClockinItem()
                    clockinItemNew3.itemName = "餐后血糖"
                    clockinItemNew3.profileId = profileId
                    clockinItemNew3.appId = appId
                    clockinItemNew3.id = id
                    clockinItemList.add(clockinItemNew3)
                    clockinItemList.removeAt(i)
                    // With no task result, the two new entries keep their default status and get
                    // no result object.
                    if (task != null) {
                        var stateStr: List<String>? = null
                        if (!TextUtils.isEmpty(task.content)) {
                            val content = task.content
                            // A Kotlin Regex split with limit 0 keeps every piece, including
                            // trailing empty ones. For example, "a;" yields two parts, "a" and "".
                            stateStr = Regex(";").split(content!!, 0)
                        }
                        val clockingTaskResultNew2 = ClockingTaskResult()
                        clockingTaskResultNew2.feedback = task.feedback
                        clockingTaskResultNew2.itemName = "空腹血糖"
                        clockingTaskResultNew2.clockinSchemeItemId = task.clockinSchemeItemId
                        clockingTaskResultNew2.profileId = task.profileId
                        clockingTaskResultNew2.appId = task.appId
                        clockingTaskResultNew2.clockinRecordId = task.clockinRecordId
                        // Example: content "5.6;7.8" splits into two parts, so the fasting entry
                        // gets "5.6" with status 1 and the post-meal entry gets "7.8" with status
                        // 1. A single part containing "空腹血糖" marks only the fasting entry as done.
                        if (stateStr != null && stateStr.size == 2) {
                            clockingTaskResultNew2.content = stateStr[0]
                            clockinItemNew2.taskStatus = 1
                        } else if (stateStr != null && stateStr.size == 1 && stateStr[0].contains("空腹血糖")) {
                            clockingTaskResultNew2.content = stateStr[0]
                            clockinItemNew2.taskStatus = 1
                        } else {
                            clockinItemNew2.taskStatus = 0
                        }
                        clockinItemNew2.clockingTaskResult = clockingTaskResultNew2

                        val clockingTaskResultNew3 = ClockingTaskResult()
                        clockingTaskResultNew3.feedback = task.feedback
                        clockingTaskResultNew3.itemName = "餐后血糖"
                        clockingTaskResultNew3.clockinSchemeItemId = task.clockinSchemeItemId
                        clockingTaskResultNew3.profileId = task.profileId
                        clockingTaskResultNew3.appId = task.appId
                        clockingTaskResultNew3.clockinRecordId = task.clockinRecordId
                        // The post-meal entry takes the second part when there are two. With one
                        // part, it is marked done only if that part contains "餐后血糖". Otherwise its
                        // status is 0 and its content is left unset.
                        if (stateStr != null && stateStr.size == 2) {
                            clockingTaskResultNew3.content = stateStr[1]
                            clockinItemNew3.taskStatus = 1
                        } else if (stateStr != null && stateStr.size == 1 && stateStr[0].contains("餐后血糖")) {
                            clockingTaskResultNew3.content = stateStr[0]
                            clockinItemNew3.taskStatus = 1
                        } else {
                            clockinItemNew3.taskStatus = 0
                        }
                        clockinItemNew3.clockingTaskResult = clockingTaskResultNew3
                    }
                }
            }
            clickin.item = clockinItemList
            return clickin
        }
        return clickin
    }

    /**
     * day is 1-based: getData passes selectPosition + 1.
     */
    private fun querySomeDayPlanInfo(schemId: Long, day: Int) {
        // An anonymous HashMap subclass whose init block fills in the two request parameters.
        val params = object : HashMap<String, Any>() {
            init {
                put("schemeId", schemId)
                put("day", day)
            }
        }
        netModel.querySomeDayPlanInfo(params, object : ProgressSuscriber<XTPlanInfoBean>() {
            override fun onNext(xtPlanInfoBean: XTPlanInfoBean) {
                super.onNext(xtPlanInfoBean)
                mainPlan = xtPlanInfoBean
                // orderId is captured and the report check is started before the date strip is
                // rebuilt.
                orderId = mainPlan!!.orderId
                queryExistsReport(orderId)
                if (mainPlan != null) {
                    try {
                        list_date.clear()
                        // getBetweenDays2 builds one entry per date from openDate to endDate. Any
                        // exception while building or scanning the list is printed and skipped, so
                        // the labels below are still set.
                        list_date.addAll(CommonTimeUtil.getBetweenDays2(mainPlan!!.openDate, mainPlan!!.endDate))
                        if (!list_date.isEmpty()) {
                            val size = list_date.size
                            for (i in 0 until size) {
                                val calendarBean = list_date[i]
                                // Only the first entry flagged isToday is used; the loop stops
                                // there.
                                if (calendarBean.isToday) {
                                    todayIndex = list_date[i].index
                                    CommonLog.d("cjcjcj", "todayindex = $todayIndex")
                                    break
                                }
                            }
                            CommonLog.d("cjycjy", "date = " + list_date.toString())
                        }
                        // Scrolls the strip to the selected position and redraws it with the new
                        // entries.
                        rv_date.scrollToPosition(selectPosition)
                        adapter_date.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    tv_plan_name.text = mainPlan!!.schemeName
                    // Ended plans show the server's currentDay. Active plans show todayIndex + 1,
                    // so a today index of 4 displays "5".
                    if (TextUtils.equals("已结束", state))
                        tv_day_num.text = "" + mainPlan!!.currentDay
                    else
                        tv_day_num.text = "" + (todayIndex + 1)
                    // With totalDay 30, the counter reads, for example, "5 /30".
                    tv_all_day.text = " /" + mainPlan!!.totalDay
                    (findViewById<View>(R.id.tv_peroid) as TextView).text = mainPlan!!.openDate + " 至 " + mainPlan!!.endDate
                    // This read is outside the try; if the plan's date range holds fewer than
                    // `day` entries, the rest of the response is skipped. With day 3 it reads
                    // list_date[2], the date of the selected position.
                    val pair = list_date.getOrNull(day - 1) ?: return
                    // Loads the coach comment for the requested day's date, using the orderId just
                    // set above.
                    queryDayCommont(pair.date)
                }
                // The task list is replaced on each response and ends up empty when knowledge or
                // its tasks are missing.
                listTask.clear()
                if (xtPlanInfoBean.knowledge != null && xtPlanInfoBean.knowledge.tasks != null && xtPlanInfoBean.knowledge.tasks.size > 0) {
                    listTask.addAll(xtPlanInfoBean.knowledge.tasks)
                }
                adapterTask.notifyDataSetChanged()
                // Each section goes to its fragment only when present, so an absent section leaves
                // that fragment's earlier data. The last nutrition flag is true only when the
                // stored order state equals 8.
                if (xtPlanInfoBean.nutrition != null) {
                    punchCardNutritionFragment!!.setData(xtPlanInfoBean.nutrition, isToday(list_date[selectPosition].date), true, UserManager.getInstance(this@PlanDetailActivity).orderState == 8)
                }
                if (xtPlanInfoBean.clickin != null) {
                    // Step and blood-glucose entries are reshaped before the common fragment sees
                    // them.
                    val newClickin = removeStepAndGetStepId(xtPlanInfoBean.clickin)
                    if (newClickin != null) {
                        punchCardCommonFragment!!.setData(newClickin, isToday(list_date[selectPosition].date), true, false)
                    }
                }
                if (xtPlanInfoBean.sport != null) {
                    punchCardSportFragment!!.setData(xtPlanInfoBean.sport, isToday(list_date[selectPosition].date), list_date[selectPosition].date, true, false)
                }
                if (xtPlanInfoBean.medicatial != null) {
                    punchCardMedicineFragment!!.setData(xtPlanInfoBean.medicatial, xtPlanInfoBean.schemeId, isToday(list_date[selectPosition].date), true, false)
                }
            }
        })
    }

    /**
     * 查询每日的专属点评
     */
    fun queryDayCommont(date: String) {
        // Keyed by date and the current orderId. Non-empty content shows the comment panel and
        // fills it, while empty content hides the whole panel.
        val params: HashMap<String, Any> = HashMap()
        params["date"] = date
        params["order_id"] = orderId
        netModel.queryDayCommont(params, object : ProgressSuscriber<DayCommont>() {
            override fun onNext(dayCommont: DayCommont) {
                super.onNext(dayCommont)
                if (!TextUtils.isEmpty(dayCommont.content)) {
                    rv_comment.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(dayCommont.healthManagerHeadPic))
                        Picasso.with(this@PlanDetailActivity).load(dayCommont.healthManagerHeadPic).placeholder(R.drawable.placeholder_square).error(R.drawable.placeholder_square)
                                .transform(YuanJiaoTransform(this@PlanDetailActivity, 4))
                                .fit().into(iv_portrait)
                    // Displayed as post and name joined by a hyphen.
                    tv_worker_name.text = "${dayCommont.healthManagerPost}-${dayCommont.healthManagerName}"
                    // The rating is halved onto the star bar, so a value of 8 shows 4 stars. The
                    // !! throws if the rating is null.
                    rb.setStar(dayCommont.starRating!!.toFloat() / 2)
                    tv_encourage.text = dayCommont.starRatingText
                    (findViewById<View>(R.id.tv_comment_content) as TextView).text = dayCommont.content
                } else
                    rv_comment.visibility = View.GONE
            }
        })
    }

    /**
     * 查询用户的订单状态
     */
    private fun queryUserOrderStatus() {
        // Stores the returned orderStatus in UserManager. That stored value is what the nutrition
        // setData call compares with 8.
        netModel.queryUserOrderStatus(object : ProgressSuscriber<OrderStateBean>() {
            override fun onNext(postStatusBean: OrderStateBean) {
                super.onNext(postStatusBean)
                UserManager.getInstance(this@PlanDetailActivity).orderState = postStatusBean.orderStatus
                CommonLog.d("cjycjy", "selectUserOrderStatus getOrderStatus = " + postStatusBean.orderStatus)
            }
        })
    }

    /**
     * Declared here but assigned in initView, which must run before initData reads it.
     */
    private lateinit var tv_state: TextView

    /**
     * 查询是否有报告
     */
    private fun queryExistsReport(orderId: Long) {
        // Toggles the report link based on the "exists" field of the JSON response.
        netModel.queryExistsReport(orderId, object : ProgressSuscriber<JsonObject>() {
            override fun onNext(jsonObject: JsonObject) {
                super.onNext(jsonObject)
                if (jsonObject.has("exists")) {
                    // The value 1 shows the link and any other value hides it. If the key is
                    // missing, visibility is left unchanged.
                    tv_report.visibility = if (jsonObject.get("exists").asInt == 1) View.VISIBLE else View.GONE
                }
            }
        })
    }


    /**
     * Creates each missing fragment and adds it to the same container through the shared
     * transaction. After the first call all four exist, and later calls add nothing.
     */
    private fun initFragment() {
        if (punchCardNutritionFragment == null) {
            punchCardNutritionFragment = PunchCardNutritionFragment()
            ft.add(R.id.fragmentContainer, punchCardNutritionFragment!!)
        }
        if (punchCardSportFragment == null) {
            punchCardSportFragment = PunchCardSportFragment()
            ft.add(R.id.fragmentContainer, punchCardSportFragment!!)
        }
        if (punchCardMedicineFragment == null) {
            punchCardMedicineFragment = PunchCardMedicineFragment()
            ft.add(R.id.fragmentContainer, punchCardMedicineFragment!!)
        }
        if (punchCardCommonFragment == null) {
            punchCardCommonFragment = PunchCardCommonFragment()
            ft.add(R.id.fragmentContainer, punchCardCommonFragment!!)
        }
    }

    fun getData() {
        // Reloads whichever date is selected; the day sent is the position plus one.
        querySomeDayPlanInfo(schemId, selectPosition + 1)
    }

    /**
     * Runs on the main thread. The event's content is ignored and the selected day is simply
     * reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(flag: PunchCardFlag) {
        getData()
    }


    /**
     * Reloads on every resume, including the first one right after initData has already requested
     * the same day.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no further PunchCardFlag events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
