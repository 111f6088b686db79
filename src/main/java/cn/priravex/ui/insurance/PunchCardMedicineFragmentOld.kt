/*
 * Shows a medication plan's reminder list and its grouped dosing schedule in two lists, and sends
 * reminder toggle, reminder delete and check-in requests. onCreateView inflates the layout once
 * and caches it, onViewCreated wires both adapters to the fragment's backing lists, and setData
 * later fills those lists and refreshes the adapters. setData must therefore come after
 * onViewCreated, because it uses requireView and the lateinit adapters. Finished toggle and delete
 * requests post a PunchCardFlag on EventBus whatever their status, while a check-in posts it only
 * on success.
 */
package cn.priravex.ui.insurance

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.priravex.R
import cn.priravex.account.UserManager
import cn.priravex.baseview.MToast
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.basevp.NetModel
import cn.priravex.bean.Medicatial
import cn.priravex.bean.MedicatialReminderInfos
import cn.priravex.bean.PostStatusBean
import cn.priravex.bean.PunchCardFlag
import cn.priravex.bean.TakeInfoGroups
import cn.priravex.bean.TakeInfos
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.utils.CommonTimeUtil
import cn.priravex.widget.MedcineGroupRvAdapter
import cn.priravex.widget.SlideRecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import org.greenrobot.eventbus.EventBus

/**
 * 用药打卡
 */
class PunchCardMedicineFragmentOld : Fragment() {
    /**
     * Gates editing: the add button and row taps only act when true, and reminder switches are
     * clickable only when true.
     */
    var isToday = false
    var planId: Long = 0
    private var data: Medicatial? = null
    /**
     * Both adapters are assigned in onViewCreated; touching them earlier, for example from
     * setData, throws.
     */
    private lateinit var adapter:CustomARecyclerViewAdapter<MedicatialReminderInfos>
    private lateinit var adapterUse: MedcineGroupRvAdapter
    /**
     * Backing list handed to the adapter and changed in place, so notifyDataSetChanged picks up
     * the new rows.
     */
    private val list = ArrayList<MedicatialReminderInfos>()
    private val takeInfoGroups = ArrayList<TakeInfoGroups>()
    /**
     * Flat backing list for the grouped adapter, with a header entry placed before each group's
     * entries.
     */
    private val takeInfos = ArrayList<TakeInfos>()
    private var netModel: NetModel? = null
    /**
     * Only ever set to false in onResume.
     */
    private var first = true
    private var fromList = false
    private var fromConfirm = false
    private var rootView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The first inflated view is cached and returned again on later onCreateView calls.
        if (rootView==null){
            rootView = inflater.inflate(R.layout.fragment_punch_card_medicine, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        netModel = NetModel.getModel()
        requireView().findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            // Taps are ignored unless the shown day is today.
            if (!isToday)return@setOnClickListener
            val intent = Intent(activity, AddMedicineRemindActivity::class.java)
            intent.putExtra("schemeId", planId)
            startActivity(intent)
        }
        requireView().findViewById<SlideRecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        adapter = object : CustomARecyclerViewAdapter<MedicatialReminderInfos>(list) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_punch_card_medicine
            }

            // Example: reminder times "08:00" and "20:00" give the text "08:00  20:00  ", with a
            // trailing gap, and remindTimeList ["08:00", "20:00"].
            override fun convert(holder: VH?, data: MedicatialReminderInfos?, position: Int) {
                holder?.getView<TextView>(R.id.tv_name)?.text = data?.medicineName
                val tvTime = holder?.getView<TextView>(R.id.tv_time)
                val sb = StringBuilder()
                var remindList = data?.reminderTime
                val remindTimeList = ArrayList<String>()
                // A null or empty reminder list leaves the time text blank and remindTimeList
                // empty.
                if (remindList!=null&&remindList.size>0){
                    remindList.forEach {
                        remindTimeList.add(it.time)
                        sb.append(it.time).append("  ")
                    }
                }
                tvTime?.text = sb
                val btnSwitch = holder?.getView<Switch>(R.id.sw)
                btnSwitch?.setClickable(isToday)
                // Detach the recycled holder's listener so setting the state does not trigger a request
                btnSwitch?.setOnCheckedChangeListener(null)
                //用药提醒:0-否,1-是
                btnSwitch?.setChecked(data!=null&&data.openReminder==1)
                // The listener is attached only after the state is set, so only a user toggle
                // sends a request, with status 1 for on and 0 for off.
                btnSwitch?.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        addOrEditMedicineClock(1, data)
                    } else {
                        addOrEditMedicineClock(0, data)
                    }
                }

                // Rows whose taskStatus is 1 ignore taps; other rows open the edit screen only on
                // today, prefilled with this row's name, reminder flag, interval and times.
                holder?.itemView?.setOnClickListener {
                    if (data!=null&&data.taskStatus==1){
                        return@setOnClickListener
                    }
                    if (isToday){
                        val intent = Intent(activity, AddMedicineRemindActivity::class.java)
                        intent.putExtra("schemeId", planId)
                        intent.putExtra("medicineName", data?.medicineName)
                        intent.putExtra("openReminder", data?.openReminder)
                        intent.putExtra("intervalDays", data?.intervalDays)
                        intent.putStringArrayListExtra("list", remindTimeList)
                        startActivity(intent)
                    }
                }
                holder?.getView<LinearLayout>(R.id.ll_delete)?.setOnClickListener {
                    // The delete uses the fragment's planId, not the row's userSchemeId, together
                    // with the row's medicine name.
                    delMedicationClock(planId, data?.medicineName!!)
                }
            }
        }
        requireView().findViewById<SlideRecyclerView>(R.id.rv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_use).layoutManager = LinearLayoutManager(context)
        adapterUse = MedcineGroupRvAdapter(context, takeInfos)
        requireView().findViewById<RecyclerView>(R.id.rv_use).adapter = adapterUse
    }

    //药物使用分组
    private fun convertSectionData(list: ArrayList<TakeInfoGroups>):ArrayList<TakeInfos>{
        // Rebuilds takeInfos from scratch. Example: groups A with 2 entries, B with none and C
        // with 1 give [headerA, a1, a2, headerC, c1]; empty groups get no header.
        takeInfos.clear()
        if (list.isNotEmpty()){
            for (i in list.indices){
                val takeInfoGroup = list[i]
                var takeInfoss: List<TakeInfos> = takeInfoGroup.takeInfos
                if (takeInfoss.isNullOrEmpty())continue
                val headerObj = TakeInfos()
                // The header carries only the group's reminderTime and is flagged with
                // setHead(true), so the adapter can draw it as a section title.
                headerObj.reminderTime = list[i].reminderTime
                headerObj.setHead(true)
                takeInfos.add(headerObj)
                takeInfos.addAll(takeInfoss)
            }
            // The refresh happens only for a non-empty input; an empty input clears takeInfos
            // without notifying the adapter.
            adapterUse.notifyDataSetChanged()
        }
        return takeInfos
    }

    /**
     * Needs a non-null row. Sends the row's scheme id, name, 0 or 1 as openStatus, the interval,
     * today's date as yyyy-MM-dd and a dosingTime array of {seqNo, time} objects in reminder
     * order.
     */
    fun addOrEditMedicineClock(openReminder: Int, data: MedicatialReminderInfos?) {
        val params = HashMap<String, Any>()
        params["schemeId"] = data!!.userSchemeId
        params["medicinalName"] = data.medicineName
        params["openStatus"] = openReminder
        params["intervalDays"] = data.intervalDays
        params["startDate"] = CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd")
        val jarray = JsonArray()
        for (i in data.reminderTime.indices) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("seqNo", data.reminderTime[i].seqNo)
            jsonObject.addProperty("time", data.reminderTime[i].time)
            jarray.add(jsonObject)
        }
        params["dosingTime"] = jarray
        NetModel.getModel().addOrEditMedicineClock(params, object : ProgressSuscriber<PostStatusBean>() {
            override fun onNext(t: PostStatusBean) {
                super.onNext(t)
                // A status of 1 counts as success; any other value shows the retry message.
                if (t.status == 1) {
                    ToastUtils.showShort("设置成功")
                }else{
                    ToastUtils.showShort("设置失败，请稍后重试")
                }
                // Posted after every response, success or failure.
                EventBus.getDefault().post(PunchCardFlag())
            }
        })
    }

    fun delMedicationClock(schemeId: Long, medicineName: String) {
        val params = HashMap<String, Any>()
        params["schemeId"] = schemeId
        params["medicineName"] = medicineName
        // A status of 1 means the reminder was deleted; a flag is posted either way.
        NetModel.getModel().deleteMedicineRemind(params, object : ProgressSuscriber<PostStatusBean>() {
            override fun onNext(t: PostStatusBean) {
                super.onNext(t)
                if (t.status == 1) {
                    ToastUtils.showShort("删除成功")
                }else{
                    ToastUtils.showShort("删除失败，请稍后重试")
                }
                EventBus.getDefault().post(PunchCardFlag())
            }
        })
    }

    private fun punchCard(userSchemeId: Long?, userSchemeDetailId: Long?) {
        // An anonymous HashMap subclass whose init block puts both ids, either of which may be
        // null.
        val params: HashMap<String?, Any?> = object : HashMap<String?, Any?>() {
            init {
                put("userSchemeId", userSchemeId)
                put("userSchemeDetailId",userSchemeDetailId )
            }
        }
        // Shows a ProgressDialog tied to the host activity during the request; a failed status
        // shows nothing and posts no flag.
        netModel!!.medicineClock(params, object : ProgressSuscriber<PostStatusBean>(
            ProgressDialog(activity)
        ) {
            override fun onNext(postStatusBean: PostStatusBean) {
                super.onNext(postStatusBean)
                if (postStatusBean.status == 1) {
                    MToast.showToast("打卡成功")
                    EventBus.getDefault().post(PunchCardFlag())
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        val instance = UserManager.getInstance(activity)
        // Only clears first, the first time resume sees an orderState other than 0.
        if (!instance.orderState.equals(0) && first) {
            first = false
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Stores the display flags and the plan, then picks between the card and the no-data view from
     * data.isHas.
     */
    fun setData(
        data: Medicatial,
        planId: Long,
        isToday: Boolean,
        fromList: Boolean,
        fromConfirm: Boolean
    ) {
        this.isToday = isToday
        this.planId = planId
        this.fromList = fromList
        this.fromConfirm = fromConfirm
        this.data = data
        if (data.isHas) {
            requireView().findViewById<CardView>(R.id.card).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
            list.clear()
            // A null or empty item list leaves the reminder list empty, so stale rows from an
            // earlier call are cleared.
            if (!data.item.isNullOrEmpty()) list.addAll(data.item)
            // The grouped adapter gets the today flag before its rows are rebuilt below.
            adapterUse.setIsToday(isToday)
            adapter.notifyDataSetChanged()

            var takeInfoGroups = data.takeInfoGroups
            if (!takeInfoGroups.isNullOrEmpty()){
                // Only called for a non-empty group list; otherwise rv_use is cleared.
                convertSectionData(takeInfoGroups as ArrayList<TakeInfoGroups>)
            } else {
                // Clears the schedule list directly, because convertSectionData would not notify
                // the adapter for an empty input.
                takeInfos.clear()
                adapterUse.notifyDataSetChanged()
            }
        } else {
            // This branch only swaps visibility: the old rows stay in both backing lists behind
            // the hidden card.
            requireView().findViewById<CardView>(R.id.card).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
        }
    }
}
