/*
 * Screen for adding or editing one medicine reminder. It fills a shared list of "HH:mm" dose times
 * from the launching intent, shows them in a RecyclerView with deletable rows, and lets the user
 * add times through a picker dialog. Save sorts the times and builds a parameter map from the name
 * field, the switch, the repeat and start choices, and a numbered JSON array of times, then hands
 * it to the view model. Observers on the view model's add/edit and delete states close the screen
 * when status is 1 and show a toast otherwise.
 */
package cn.priravex.ui.insurance

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import cn.priravex.R
import cn.priravex.baseview.MToast
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.custom.dialog.CommonMsgDialog
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog
import cn.priravex.net.brarania.ui.BaseActivity
import cn.priravex.ui.viewmodel.MedicineClockInViewModel
import cn.priravex.utils.CommonLog
import cn.priravex.utils.CommonTimeUtil
import cn.priravex.widget.CheckTwoCommonLayout

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.util.HashMap

/**
 * 添加用药提醒
 */
class AddMedicineRemindActivity : BaseActivity<MedicineClockInViewModel, ViewDataBinding>() {


    /**
     * Taken from the intent with 0 as default, and sent with both the save and the delete request.
     */
    private var schemeId: Long = 0
    private var medicineName: String = ""
    private var intervalDays: Int = 0
    var adapter: CustomARecyclerViewAdapter<String>? = null
    /**
     * Assigned in initData; the adapter, the delete buttons, the picker and the save handler all
     * read and change this same list.
     */
    lateinit var list: ArrayList<String>
    /**
     * Replaced in initData by the intent extra, where a missing extra gives 0 and leaves the
     * switch off.
     */
    private var openReminder: Int = 1
    override fun initData() {
        list = intent.getStringArrayListExtra("list") ?: ArrayList()
        // A missing or empty extra is seeded with a single "12:00", so the screen always starts
        // with at least one time.
        if (list.isEmpty()) {
            list = ArrayList()
            list.add("12:00")
        }
        adapter = object : CustomARecyclerViewAdapter<String>(list) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_medicine_remind_time
            }

            override fun convert(holder: VH?, data: String?, position: Int) {
                holder?.getView<ImageView>(R.id.item_delete)?.setOnClickListener {
                    // The last remaining time cannot be removed, which keeps the list non-empty;
                    // with ["08:00","12:00"], deleting row 0 leaves ["12:00"], and a further
                    // delete only shows the toast.
                    if (list.size <= 1) {
                        ToastUtils.showShort("不能再删除了")
                        return@setOnClickListener
                    }
                    // Removes by the bound position; the full refresh that follows rebinds every
                    // row, so later clicks use current positions.
                    list.removeAt(position)
                    adapter?.notifyDataSetChanged()
                }
                holder?.getView<TextView>(R.id.tv_time)?.text = data
            }
        }
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.adapter = adapter
        findViewById<CheckTwoCommonLayout>(R.id.rg_start).setText1("今天开始")
        findViewById<CheckTwoCommonLayout>(R.id.rg_start).setText2("明天开始")
        schemeId = intent.getLongExtra("schemeId", 0)
        medicineName = intent.getStringExtra("medicineName") ?: ""
        intervalDays = intent.getIntExtra("intervalDays", 0)
        openReminder = intent.getIntExtra("openReminder", 0)
        findViewById<Switch>(R.id.btnSwitch).isChecked = openReminder == 1
        if (!TextUtils.isEmpty(medicineName)) findViewById<EditText>(R.id.et_name).setText(medicineName)
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_medicine_remind
    }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<ConstraintLayout>(R.id.layout_title))
        val tvEdit = findViewById<TextView>(R.id.tv_save)
        tvEdit.setOnClickListener {
            // Plain string sort gives time order because every entry is zero-padded "HH:mm", so
            // "09:30" sorts before "12:00". It runs before the name check, so a rejected save
            // still reorders the list.
            list.sort()
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text.toString())) {
                ToastUtils.showShort("请输入用药名称")
                return@setOnClickListener
            }
            CommonLog.d("cjycjy", list.toString())
            val params = HashMap<String, Any>()
            params["schemeId"] = schemeId
            params["medicinalName"] = findViewById<EditText>(R.id.et_name).text.toString()
            params["openStatus"] = if (findViewById<Switch>(R.id.btnSwitch).isChecked) 1 else 0
            // Option 1 of rg_repeat is sent as 0; any other choice is sent as 1.
            params["intervalDays"] =
                if (findViewById<CheckTwoCommonLayout>(R.id.rg_repeat).checkId == 1) 0 else 1
            // Option 1 ("今天开始") sends today's date; otherwise the current time plus one day is
            // formatted, giving tomorrow as yyyy-MM-dd.
            params["startDate"] =
                if (findViewById<CheckTwoCommonLayout>(R.id.rg_start).checkId == 1) CommonTimeUtil.fomateTime(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd"
                ) else CommonTimeUtil.fomateTime(
                    System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS,
                    "yyyy-MM-dd"
                )
            list.sort()
            val jarray = JsonArray()
            // seqNo is the index in sorted order, sent as a string; ["07:00","19:30"] becomes
            // seqNo "0" for 07:00 and "1" for 19:30.
            for (index in list.indices) {
                val json = JsonObject()
                json.addProperty("seqNo", "$index")
                json.addProperty("time", list[index])
                jarray.add(json)
            }
            params["dosingTime"] = jarray
            viewModel.addOrEditMedicineClock(params)
            // Status 1 ends the screen; any other status keeps it open with a retry toast.
            viewModel.addOrEditState.observe(this) {
                if (it.status == 1) {
                    LogUtils.dTag("cjycjy", "添加用药提醒成功")
                    finish()
                } else {
                    ToastUtils.showShort("添加失败，请稍后重试")
                }
            }
        }
        // Registered once here, and fed by delMedicationClock from the delete dialog.
        viewModel.delState.observe(this) {
            if (it.status == 1) {
                ToastUtils.showShort("删除成功")
                finish()
            } else {
                ToastUtils.showShort("删除失败，请稍后重试")
            }
        }
    }

    fun showCancelDialog(v: View) {
        val dialog = CommonMsgDialog.Builder(
            this,
            "温馨提示",
            "是否放弃本次编辑", null
        )
            .setPositiveButton("确定") { _, _ ->
                finish()
            }.setNegativeButton("取消"
            ) { dialog, _ -> dialog.dismiss() }
            .create()
        dialog.show()
    }
    /**
     * Deletion sends the schemeId and medicineName read from the intent, not the text currently in
     * the name field.
     */
    fun showDeleteDialog(v: View) {
        val dialog = CommonMsgDialog.Builder(
            this,
            "温馨提示",
            "是否删除用药", null
        )
            .setPositiveButton("确定") { _, _ ->
                viewModel.delMedicationClock(schemeId,medicineName)
            }.setNegativeButton("取消"
            ) { dialog, _ -> dialog.dismiss() }
            .create()
        dialog.show()
    }
    fun showTimedialog(v: View) {
        // At most five times are allowed; the picker shows only hour and minute.
        if (list.size < 5) {
            val dialog: DatePickerDialog = DatePickerDialog.Builder(this)
                .setLocation(Gravity.BOTTOM)
                .setShowHour(true)
                .setShowDate(false)
                .setDimAmount(0.0f)
                .setOnDateSelectedListener { dates ->
                    val hour = String.format("%02d", dates[3])
                    // dates[3] and dates[4] are read as hour and minute and zero-padded, so 7 and
                    // 5 become "07:05". This matches the stored format, which the duplicate check
                    // and the sort rely on.
                    val minute = String.format("%02d", dates[4])
                    val time_string = "$hour:$minute"
                    val time_long =
                        CommonTimeUtil.myString2Long(time_string, "yyyy-MM-dd HH:mm", true)
                    // The time is added only when its parsed value is earlier than the current
                    // time; otherwise a toast rejects it.
                    if (System.currentTimeMillis() > time_long) {
                        // Duplicates are found by exact string match, which works because every
                        // entry uses the same padded format.
                        if (list.contains(time_string)) {
                            ToastUtils.showShort("请勿选择相同的时间")
                            return@setOnDateSelectedListener
                        }
                        list.add("$time_string")
                        adapter?.notifyDataSetChanged()
                    } else {
                        MToast.showToast("用药时间不能选择超过当前的时间")
                    }
                }
                .create()
            dialog.show()
        } else ToastUtils.showShort("最多只能添加5条提醒")
    }

}
