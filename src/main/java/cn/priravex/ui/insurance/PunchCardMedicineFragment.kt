/*
 * Shows a medication plan's reminders and grouped dose records in two lists, and lets the user
 * add, switch on or off, edit or delete reminders on the current day only. The host calls setData
 * after the view exists and initView has run, because setData uses the view and both lateinit
 * adapters. The reminder list is copied into the first adapter's list, and the dose groups are
 * flattened into header-plus-entry rows for the second. Switch changes and deletes go to the view
 * model, and its observed results show a toast and, on success, post a PunchCardFlag event.
 */
package cn.priravex.ui.insurance

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.priravex.R
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.bean.Medicatial
import cn.priravex.bean.MedicatialReminderInfos
import cn.priravex.bean.PunchCardFlag
import cn.priravex.bean.TakeInfoGroups
import cn.priravex.bean.TakeInfos
import cn.priravex.net.brarania.ui.BaseFragment
import cn.priravex.ui.viewmodel.MedicineClockInViewModel
import cn.priravex.utils.CommonTimeUtil
import cn.priravex.widget.MedcineGroupRvAdapter
import cn.priravex.widget.SlideRecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import org.greenrobot.eventbus.EventBus

class PunchCardMedicineFragment : BaseFragment<MedicineClockInViewModel, ViewDataBinding>() {
    /**
     * Gates every edit path here: the add button, item clicks and whether each reminder switch is
     * clickable.
     */
    var isToday = false
    var planId: Long = 0
    private lateinit var adapter: CustomARecyclerViewAdapter<MedicatialReminderInfos>
    /**
     * The reminder adapter holds this same instance, so it is cleared and refilled in place, never
     * reassigned.
     */
    private val list = ArrayList<MedicatialReminderInfos>()
    private var fromList = false //从列表点击进入
    private var fromConfirm = false //从确认用药界面进入

    //用药
    private lateinit var adapter_use: MedcineGroupRvAdapter
    /**
     * The dose adapter holds this same instance; convertSectionData refills it and returns it.
     */
    private val takeInfos = ArrayList<TakeInfos>()

    //将分组展开为"表头 + 条目"的列表
    private fun convertSectionData(list: ArrayList<TakeInfoGroups>): ArrayList<TakeInfos> {
        takeInfos.clear()
        if (list.isNotEmpty()) {
            for (i in list.indices) {
                list[i].takeInfos?.let {
                    if (it.isNotEmpty()) {
                        val head = TakeInfos()
                        head.reminderTime = list[i].reminderTime
                        head.isHead = true
                        takeInfos.add(head)
                        takeInfos.addAll(list[i].takeInfos)
                    }
                }
            }
            adapter_use.notifyDataSetChanged()
        }
        return takeInfos
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * The arguments are stored before any view work, so click handlers and later binds read the
     * new plan and day flag. When isHas is false, only visibility changes, and both lists keep
     * their previous rows.
     */
    fun setData(data: Medicatial, planId: Long, isToday: Boolean, fromList: Boolean, fromConfirm: Boolean) {
        this.isToday = isToday
        this.planId = planId
        this.fromList = fromList
        this.fromConfirm = fromConfirm
        this.data = data
        if (data.isHas) {
            view!!.findViewById<CardView>(R.id.card).visibility = View.VISIBLE
            view!!.findViewById<CardView>(R.id.card2).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
            list.clear()
            takeInfos.clear()
            if (!data.item.isNullOrEmpty()) {
                list.addAll(data.item)
            }
            adapter_use.setIsToday(isToday)

            adapter.notifyDataSetChanged()
            //用药
            if (!data.takeInfoGroups.isNullOrEmpty()) {
                convertSectionData(data.takeInfoGroups as ArrayList<TakeInfoGroups>)
            } else {
                view!!.findViewById<CardView>(R.id.card2).visibility = View.GONE
            }
        } else {
            view!!.findViewById<CardView>(R.id.card).visibility = View.GONE
            view!!.findViewById<CardView>(R.id.card2).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_punch_card_medicine
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Passes planId as schemeId and sends no medicine details, so the next screen starts with
        // a new reminder.
        view!!.findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            if (!isToday) return@setOnClickListener
            val intent = Intent(activity, AddMedicineRemindActivity::class.java)
            intent.putExtra("schemeId", planId)
            startActivity(intent)
        }
        view!!.findViewById<SlideRecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        // Each row shows a medicine name, its reminder times, an on/off switch, a click to edit
        // and a slide-out delete action.
        adapter = object : CustomARecyclerViewAdapter<MedicatialReminderInfos>(list) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_punch_card_medicine
            }

            override fun convert(holder: VH?, data: MedicatialReminderInfos?, position: Int) {
                holder?.let {
                    holder.getView<TextView>(R.id.tv_name)?.text = data?.medicineName
                    val tv_time = holder.getView<TextView>(R.id.tv_time)
                    val stringBuilder = StringBuilder()
                    val remind_list = data?.reminderTime
                    val remind_time_list = ArrayList<String>()
                    if (remind_list != null) {
                        if (remind_list.isNotEmpty()) {
                            // Two reminders at 08:00 and 20:00 give the text "08:00  20:00  ",
                            // with two spaces after each time. The same times are collected for
                            // the edit screen.
                            for (i in remind_list.indices) {
                                remind_time_list.add(remind_list[i].time)
                                stringBuilder.append(remind_list[i].time).append("  ")
                            }
                        }
                    }
                    tv_time?.text = stringBuilder
                    val btnSwitch = holder.getView<Switch>(R.id.switch_button)
                    btnSwitch?.isClickable = isToday
                    // The old listener is removed before isChecked is set. Otherwise, binding a
                    // recycled row would fire that listener and send a request for whatever item
                    // the row showed before.
                    btnSwitch?.setOnCheckedChangeListener(null)
                    if (data?.openReminder == 1) {
                        btnSwitch?.isChecked = true
                    } else {
                        btnSwitch?.isChecked = false
                    }
                    // Sends the whole reminder again, with today's date as yyyy-MM-dd and the
                    // switch state as openStatus 1 or 0, so the reminder times and interval are
                    // written along with the new status.
                    btnSwitch?.setOnCheckedChangeListener { _, isChecked ->
                        val params = HashMap<String, Any>().apply {
                            put("schemeId", data!!.userSchemeId)
                            put("medicinalName", data!!.medicineName)
                            put("intervalDays", data!!.intervalDays)
                            put("startDate", CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd"))
                            val time = JsonArray()
                            for (i in 0 until data!!.reminderTime.size) {
                                val obj = JsonObject().apply {
                                    addProperty("seqNo", data!!.reminderTime[i].seqNo)
                                    addProperty("time", data!!.reminderTime[i].time)
                                }
                                time.add(obj)
                            }
                            put("dosingTime", time)
                        }
                        if (isChecked) {
                            params["openStatus"] = 1
                        } else {
                            params["openStatus"] = 0
                        }
                        viewModel.addOrEditMedicineClock(params)
                    }
                    holder.itemView.setOnClickListener {
                        // Editing is blocked when taskStatus is 1 or the plan is not for today.
                        // Otherwise, the current name, switch state, interval and times are passed
                        // to the edit screen.
                        if (data?.taskStatus == 1 || !isToday) return@setOnClickListener
                        val intent = Intent(activity, AddMedicineRemindActivity::class.java)
                        intent.putExtra("schemeId", planId)
                        intent.putExtra("medicineName", data?.medicineName)
                        intent.putExtra("openReminder", data?.openReminder)
                        intent.putExtra("intervalDays", data?.intervalDays)
                        intent.putStringArrayListExtra("list", remind_time_list)
                        startActivity(intent)
                    }
                    holder.getView<LinearLayout>(R.id.ll_delete)?.setOnClickListener {
                        // Deletes a reminder by plan id and medicine name, so the name identifies
                        // the reminder within the plan.
                        viewModel.delMedicationClock(planId, data?.medicineName!!)
                    }

                }
            }
        }
        view!!.findViewById<SlideRecyclerView>(R.id.rv).adapter = adapter
        //用药
        view!!.findViewById<RecyclerView>(R.id.rv_use).layoutManager = LinearLayoutManager(context)
        adapter_use = MedcineGroupRvAdapter(context, takeInfos)
        view!!.findViewById<RecyclerView>(R.id.rv_use).adapter = adapter_use
        // Both observers use the fragment as lifecycle owner. Status 1 counts as success, and the
        // PunchCardFlag event lets subscribers reload the plan, which in turn leads to a new
        // setData call.
        viewModel.addOrEditState.observe(this, Observer {
            if (it.status == 1) {
                ToastUtils.showShort("设置成功")
                EventBus.getDefault().post(PunchCardFlag())
            } else {
                ToastUtils.showShort("设置失败，请稍后重试")
            }
        })

        viewModel.delState.observe(this, Observer {
            if (it.status == 1) {
                ToastUtils.showShort("删除成功")
                EventBus.getDefault().post(PunchCardFlag())
            } else {
                ToastUtils.showShort("删除失败，请稍后重试")
            }
        })
    }

    /**
     * Holds the last Medicatial passed to setData; it is only written there.
     */
    private var data: Medicatial? = null

}
