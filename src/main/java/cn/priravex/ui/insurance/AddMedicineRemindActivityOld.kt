/*
 * Lets the user enter a medicine reminder (name, dosage, one to five daily times, an on/off
 * switch, repeat and start options) for the scheme id passed in the intent, then saves it to the
 * server or deletes it. initData copies the intent extras into fields and the name and dosage
 * boxes, and initView wires up the title bar, the time-list adapter and the buttons. The `list` of
 * time strings is shared state: the adapter's delete buttons and the time picker change it, and
 * saving sorts it and turns it into the dosingTime array. Both network calls close the screen only
 * when the response status is 1.
 */
package cn.priravex.ui.insurance

import android.text.TextUtils
import android.view.Gravity
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.priravex.R
import cn.priravex.baseview.MToast
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.basevp.NetModel
import cn.priravex.bean.PostStatusBean
import cn.priravex.custom.activity.MiaoActivity
import cn.priravex.custom.dialog.CommonMsgDialog
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.utils.CommonLog
import cn.priravex.utils.CommonTimeUtil
import cn.priravex.widget.CheckTwoCommonLayout

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class AddMedicineRemindActivityOld : MiaoActivity() {

    override fun getContentViewName(): Int {
        return R.layout.activity_add_medicine_remind
    }

    /**
     * Stays 0 when the intent carries no "schemeId" extra.
     */
    private var schemeId: Long = 0
    private var medicineName: String = ""
    private var medicineCount: String = ""

    override fun initData() {
        schemeId = intent.getLongExtra("schemeId", 0)
        // Missing extras become empty strings, and an empty value leaves the matching text box as
        // it is.
        medicineName = intent.getStringExtra("medicineName") ?: ""
        medicineCount = intent.getStringExtra("medicineCount") ?: ""
        if (!TextUtils.isEmpty(medicineName)) {
            findViewById<EditText>(R.id.et_name).setText(medicineName)
        }
        if (!TextUtils.isEmpty(medicineCount)) {
            findViewById<EditText>(R.id.et_num).setText(medicineCount)
        }

    }

    private var adapter: CustomARecyclerViewAdapter<String>? = null
    override fun initView() {
        titleBarView.setDividerHeight(0)
        // The back arrow asks for confirmation before closing, so edits are not dropped by
        // accident.
        titleBarView.getLeftViewAt(0).setOnClickListener {
            showCancelDialog()
        }
        (titleBarView.setTitleText("用药") as TextView).textSize = 16f
        (titleBarView.addRightText("保存") {
            // Times are two-digit "HH:mm" strings, so sorting them as text also sorts them by
            // time, e.g. "09:30" comes before "12:00".
            list.sort()
            val name = findViewById<EditText>(R.id.et_name)
            // An empty name or dosage stops the save with a toast. The time list is not checked
            // here because the code never lets it drop below one entry.
            if (TextUtils.isEmpty(name.text.toString())) {
                ToastUtils.showShort("请输入用药名称")
                return@addRightText
            }
            val num = findViewById<EditText>(R.id.et_num)
            if (TextUtils.isEmpty(num.text.toString())) {
                ToastUtils.showShort("请输入用药剂量")
                return@addRightText
            }
            CommonLog.d("cjycjy", list.toString())
            addOrEditMedicineClock()


        } as TextView).textSize = 15f

        // A missing or empty "list" extra is replaced by a single default "12:00", so there is
        // always at least one time.
        list = intent.getStringArrayListExtra("list") ?: ArrayList()
        if (list.isEmpty()) {
            list = ArrayList()
            list.add("12:00")
        }

        // The delete and picker handlers change `list` and then call notifyDataSetChanged so the
        // rows are rebound.
        adapter = object : CustomARecyclerViewAdapter<String>(list) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_medicine_remind_time
            }

            override fun convert(holder: VH?, data: String, position: Int) {
                holder?.getView<android.view.View>(R.id.item_delete)?.setOnClickListener {
                    // Deleting is refused when only one time is left.
                    if (list.size > 1) {
                        // This removes by the position captured when the row was bound. Because
                        // notifyDataSetChanged rebinds every row after each change, the positions
                        // stay current.
                        list.removeAt(position)
                        adapter?.notifyDataSetChanged()
                    } else {
                        ToastUtils.showShort("不能再删除了")
                    }

                }
                (holder?.getView(R.id.tv_time) as TextView?)?.text = data
            }
        }
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        findViewById<TextView>(R.id.tv_add).setOnClickListener {

            // At most five reminder times are allowed. The fifth one can still be added, because
            // the check runs before the picker opens.
            if (list.size < 5) {
                showTimedialog()
            } else {
                ToastUtils.showShort("最多只能添加5条提醒")
            }


        }
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            showDeleteDialog()
        }
        // Option 1 of rg_start means today and any other choice means tomorrow, as read in
        // addOrEditMedicineClock.
        findViewById<CheckTwoCommonLayout>(R.id.rg_start).setText1("今天开始")
        findViewById<CheckTwoCommonLayout>(R.id.rg_start).setText2("明天开始")
    }

    private lateinit var list: ArrayList<String>

    private fun showCancelDialog() {
        CommonMsgDialog.Builder(
            context, "温馨提示",
            "是否放弃本次编辑", null
        )
            .setPositiveButton("确定"
            ) { _, _ ->
                finish()
            }.setNegativeButton("取消"
            ) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    private fun showDeleteDialog() {
        CommonMsgDialog.Builder(
            context, "温馨提示",
            "是否删除用药", null
        )
            .setPositiveButton("确定"
            ) { _, _ ->
                delMedicationClock()
            }.setNegativeButton("取消"
            ) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    private fun showTimedialog() {
        DatePickerDialog.Builder(this)
            .setLocation(Gravity.BOTTOM)
            .setShowHour(true)
            .setShowDate(false)
            .setDimAmount(0f)
            .setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
                override fun onDateSelected(dates: IntArray) {
                    val format = "yyyy-MM-dd"
                    // Entries 3 and 4 of the picker result are each padded to two digits and
                    // joined with a colon, e.g. 8 and 5 give "08:05".
                    val min = String.format("%02d", dates[3])
                    val sec = String.format("%02d", dates[4])

                    val timeString = "$min:$sec"
                    val timeLong =
                        CommonTimeUtil.myString2Long("$timeString", "$format HH:mm", true)
                    // A picked time is added only if its parsed value is earlier than the current
                    // moment and the list does not already hold it. Otherwise a toast is shown and
                    // the list is unchanged.
                    if (System.currentTimeMillis() > timeLong) {
                        if (list.contains(timeString)) {
                            ToastUtils.showShort("请勿选择相同的时间")
                            return
                        }
                        list.add(timeString)
                        adapter?.notifyDataSetChanged()
                    } else {
                        MToast.showToast("用药时间不能选择超过当前的时间")
                    }


                }
            }).create().show()
    }

    /**
     * Collects the form into a request map and posts it. The list must already be set up by
     * initView.
     */
    private fun addOrEditMedicineClock() {
        val map = HashMap<String, Any>()
        map["schemeId"] = schemeId

        val et_name = findViewById<EditText>(R.id.et_name)
        map["medicinalName"] = et_name.text.toString()

        val et_num = findViewById<EditText>(R.id.et_num)
        map["dosage"] = et_num.text.toString()


        val btnSwitch = findViewById<Switch>(R.id.btnSwitch)
        // The switch is sent as 1 when checked and 0 when not.
        map["openStatus"] = if (btnSwitch.isChecked) 1 else 0

        val id = findViewById<CheckTwoCommonLayout>(R.id.rg_repeat).checkId

        // Option 1 of rg_repeat sends intervalDays 0, and any other choice sends 1.
        map["intervalDays"] = if (id == 1) 0 else 1


        val startTime: String
        startTime = if (findViewById<CheckTwoCommonLayout>(R.id.rg_start).checkId == 1) {
            CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd")
        } else {
            // Adds 86,400,000 ms (one day) so the start date is tomorrow. This value fits easily
            // in an Int.
            CommonTimeUtil.fomateTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000, "yyyy-MM-dd")
        }
        map["startDate"] = startTime
        // Sorting before numbering makes seqNo follow time order, e.g. ["18:00","08:30"] is sent
        // as seqNo "0" = "08:30" and seqNo "1" = "18:00".
        list.sort()


        val strings = JsonArray()
        for (i in 0 until list.size) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("seqNo", i.toString())
            jsonObject.addProperty("time", list[i])
            strings.add(jsonObject)
        }
        map["dosingTime"] = strings

        NetModel.getModel()
            .addOrEditMedicineClock(map, object : ProgressSuscriber<PostStatusBean>() {
                override fun onNext(t: PostStatusBean) {
                    super.onNext(t)
                    // Any status other than 1 leaves the screen open with the form intact, so the
                    // user can save again.
                    if (t.status == 1) {
                        LogUtils.dTag("cjycjy", "添加用药提醒成功")
                        finish()
                    } else {
                        ToastUtils.showShort("添加失败，请稍后重试")
                    }
                }
            })
    }

    private fun delMedicationClock() {
        val map = HashMap<String, Any>()
        map["schemeId"] = schemeId
        // The delete request uses the medicine name from the intent, not the text currently in the
        // name box.
        map["medicineName"] = medicineName
        NetModel.getModel()
            .deleteMedicineRemind(map, object : ProgressSuscriber<PostStatusBean>() {
                override fun onNext(t: PostStatusBean) {
                    super.onNext(t)
                    if (t.status == 1) {
                        ToastUtils.showShort("删除成功")
                        finish()
                    } else {
                        ToastUtils.showShort("删除失败，请稍后重试")
                    }
                }
            })
    }


}
