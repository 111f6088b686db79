/*
 * Shows a full-screen dialog that records one health check-in item, chosen by the item name passed
 * in, and sends it to the server. The item name decides which input group is visible in
 * onViewCreated, and the same name later decides how punchCard checks and formats the entry. The
 * submit button runs three steps in a fixed order: paramIsNull, then validateParams, then building
 * the content string. Sleep times come from a three-column picker whose label lists are fields
 * here, and setupSleepStr parses those labels back into a compact form. A successful post posts a
 * PunchCardFlag event on EventBus and closes the dialog.
 */
package cn.priravex.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import cn.priravex.R
import cn.priravex.baseview.MToast
import cn.priravex.basevp.NetModel
import cn.priravex.bean.PostStatusBean
import cn.priravex.bean.PunchCardFlag
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.utils.CommonLog
import cn.priravex.widget.dialog.pickerview.builder.OptionsPickerBuilder
import cn.priravex.widget.dialog.pickerview.listener.OnOptionsSelectListener
import cn.priravex.widget.dialog.pickerview.view.OptionsPickerView

import com.blankj.utilcode.util.ToastUtils

import org.greenrobot.eventbus.EventBus

/**
 * The item id and item name start as constructor values but are read from the arguments from
 * onCreate on, so both survive the dialog being re-created.
 */
class PunchCardDialog(private var id: Long?, private var itemName: String?) : DialogFragment() {
    /**
     * The fragment manager re-creates a showing dialog (after rotation or a restore) through this
     * constructor and hands back the arguments, from which onCreate takes the item again.
     */
    constructor() : this(null, null)

    init {
        // The id is stored only when non-null, so onCreate can tell an absent id apart from a real
        // one by checking whether the key exists.
        arguments = Bundle().apply { id?.let { putLong("id", it) }; putString("itemName", itemName) }
    }

    /**
     * Each call to showSleepDialog builds a fresh picker and replaces this reference, so it holds
     * only the most recent picker.
     */
    private lateinit var pvOptions: OptionsPickerView<String>
    private val handler = Handler()
    private val netModel: NetModel? = NetModel.getModel()

    /**
     * These three lists are the picker columns: 2 day labels, 24 hour labels (0 to 23) and 60
     * minute labels (0 to 59). The picker returns indexes into them, and the labels are joined
     * into text that setupSleepStr later parses by position and by the hour suffix.
     */
    private var options1Items = arrayListOf("昨日", "今日")
    private var options2Items = ArrayList<String>().apply {
        for (i in 0 until 24) {
            add("${i}点")
        }
    }
    private var options3Items = ArrayList<String>().apply {
        for (i in 0 until 60) {
            add("${i}分")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key gives null instead of 0, and punchCard then leaves the item id out of the
        // request.
        id = arguments?.takeIf { it.containsKey("id") }?.getLong("id")
        itemName = arguments?.getString("itemName")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A transparent window background and a match-parent layout let the inflated layout draw
        // its own full-screen backdrop.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Features must be requested before the window content is set, which follows this view.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_punch_card, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every input group is hidden first, and the when block below shows at most one of them. A
        // name that matches no branch leaves all groups hidden and the title unchanged.
        requireView().findViewById<CheckMoodLayout>(R.id.check_mood_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_input).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_blood_pressure).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_blood_fat).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_sleep).visibility = View.GONE
        // The decimal flag is the default for the shared input field. The heart-rate branch below
        // replaces it with a whole-number input type.
        requireView().findViewById<EditText>(R.id.et_input).setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL)
        when (itemName) {
            "控烟" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "今日你吸了几根烟？"
                requireView().findViewById<LinearLayout>(R.id.ll_input).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip).text = "今日抽烟"
                requireView().findViewById<TextView>(R.id.tv_unit).text = "根"
            }
            "控酒" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "今日饮酒杯数"
                requireView().findViewById<LinearLayout>(R.id.ll_input).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip).text = "今日喝酒"
                requireView().findViewById<TextView>(R.id.tv_unit).text = "杯"
            }
            "喝水" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "今日喝了几杯水"
                requireView().findViewById<LinearLayout>(R.id.ll_input).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip).text = "今日喝水"
                requireView().findViewById<TextView>(R.id.tv_unit).text = "杯"
            }
            "睡眠" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "录入睡眠时间"
                requireView().findViewById<LinearLayout>(R.id.ll_sleep).visibility = View.VISIBLE
            }
            "体重" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "录入当前体重"
                requireView().findViewById<LinearLayout>(R.id.ll_input).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip).text = "今日体重"
                requireView().findViewById<TextView>(R.id.tv_unit).text = "Kg"
            }
            "体温" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "录入当前体温"
                requireView().findViewById<LinearLayout>(R.id.ll_input).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip).text = "今日体温"
                requireView().findViewById<TextView>(R.id.tv_unit).text = "℃"
            }
            "心情" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "您今日心情如何"
                requireView().findViewById<CheckMoodLayout>(R.id.check_mood_layout).visibility = View.VISIBLE
            }
            "心率" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "录入当前心率"
                requireView().findViewById<LinearLayout>(R.id.ll_input).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip).text = "今日心率"
                requireView().findViewById<TextView>(R.id.tv_unit).text = "次/分"
                requireView().findViewById<EditText>(R.id.et_input).inputType = InputType.TYPE_CLASS_NUMBER
            }
            "血压" -> {
                requireView().findViewById<LinearLayout>(R.id.ll_blood_pressure).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_title).text = "录入当前血压"
            }
            "血氧" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "录入当前血氧"
                requireView().findViewById<LinearLayout>(R.id.ll_input).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip).text = "今日血氧"
                requireView().findViewById<TextView>(R.id.tv_unit).text = "%"
            }
            "尿酸" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "录入当前尿酸"
                requireView().findViewById<LinearLayout>(R.id.ll_input).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip).text = "今日尿酸"
                requireView().findViewById<TextView>(R.id.tv_unit).text = "umol/L"
            }
            "血脂" -> {
                requireView().findViewById<LinearLayout>(R.id.ll_blood_fat).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_title).text = "录入当前血脂"
            }
            "血糖", "睡前血糖", "空腹血糖", "餐前血糖", "餐后血糖" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "请录入${itemName}"
                requireView().findViewById<LinearLayout>(R.id.ll_input).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tip).text = "今日血糖"
                requireView().findViewById<TextView>(R.id.tv_unit).text = "mmol/L"
            }
        }

        // The submit handler gets the item name as it is now, and that name picks the branch in
        // each of the three checking and formatting steps.
        requireView().findViewById<TextView>(R.id.tv_punch_card).setOnClickListener { punchCard(itemName) }
        // 0 targets the bedtime field and 1 the wake-up field. showSleepDialog treats any value
        // other than 0 as the wake-up field.
        requireView().findViewById<TextView>(R.id.tv_sleep_time).setOnClickListener { showSleepDialog(0) }
        requireView().findViewById<TextView>(R.id.tv_get_up).setOnClickListener { showSleepDialog(1) }
    }

    fun showWitch(type: Int) {

    }

    /**
     * The selection callback joins the chosen labels, for example indexes 0, 23 and 30 give
     * "昨日23点30分", and writes them into the field picked by type. Those texts are what paramIsNull
     * and setupSleepStr read later.
     */
    fun showSleepDialog(type: Int) {
        pvOptions = OptionsPickerBuilder(
                context
        ) { options1: Int, options2: Int, options3: Int, v: View? ->
            CommonLog.d("onOptionsSelect", "options1 = $options1, options2 = $options2, options3 = $options3")
            activity!!.runOnUiThread  {
                if (type == 0) {
                    requireView().findViewById<TextView>(R.id.tv_sleep_time).text =
                            "${options1Items[options1]}${options2Items[options2]}${options3Items[options3]}"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_get_up).text =
                            "${options1Items[options1]}${options2Items[options2]}${options3Items[options3]}"
                }
            }
        }.setTitleText("选择时间")
                .setDividerColor(resources.getColor(R.color.color_cecece))
                .setTextColorCenter(Color.BLACK)
                .setCancelColor(resources.getColor(R.color.color_00c4bf))
                .setSubmitColor(resources.getColor(R.color.color_00c4bf))
                .setContentTextSize(20)
                .setDecorView(requireView().findViewById<FrameLayout>(R.id.dialog_root))
                .build()
        // The column order here must match the index order that the selection callback uses.
        pvOptions.setNPicker(options1Items, options2Items, options3Items)
        pvOptions.show()
    }

    fun punchCard(type: String?) {
        // The emptiness check must come before validateParams, because the range checks convert
        // the text to numbers and count on it being non-empty.
        if (paramIsNull(type)) {
            ToastUtils.showShort("请先录入打卡数据")
            return
        }
        if (!validateParams(type)) {
            ToastUtils.showShort("请输入正常范围值哦~")
            return
        }
        // Formats by item: mood becomes the selected id; sleep becomes two parsed times; blood
        // pressure becomes "high,low"; lipids become four values joined by commas in field order;
        // the exact name "血糖" becomes the text prefixed with "血糖,". Every other name, the other
        // glucose names included, sends the raw input text.
        val content = when (type) {
            "心情" -> {
                "${requireView().findViewById<CheckMoodLayout>(R.id.check_mood_layout).getCheckId()}"
            }
            "睡眠" -> {
                setupSleepStr(requireView().findViewById<TextView>(R.id.tv_sleep_time).text.toString(), requireView().findViewById<TextView>(R.id.tv_get_up).text.toString())
            }
            "血压" -> {
                "${requireView().findViewById<EditText>(R.id.et_high_pressure).text}," + "${requireView().findViewById<EditText>(R.id.et_low_pressure).text}"
            }
            "血脂" -> {
                "${requireView().findViewById<EditText>(R.id.et_zongdanguchun).text}," +
                        "${requireView().findViewById<EditText>(R.id.et_ganyousanzhi).text}," +
                        "${requireView().findViewById<EditText>(R.id.et_dimiduzhidanbai).text}," +
                        "${requireView().findViewById<EditText>(R.id.et_gaomiduzhidanbai).text}"
            }
            "血糖" -> {
                "血糖," + requireView().findViewById<EditText>(R.id.et_input).text
            }
            else -> {
                requireView().findViewById<EditText>(R.id.et_input).text.toString()
            }
        }

        // The request carries the content, a fixed isSteps of false and, only when an id is known,
        // the item id.
        val params = HashMap<String, Any>()
        id?.let { params["clockinSchemeItemId"] = it }
        params["isSteps"] = false
        params["content"] = content

        // With no model, nothing is sent and the user sees no message.
        netModel?.xtClockIn(params, object : ProgressSuscriber<PostStatusBean>() {
            override fun onNext(t: PostStatusBean) {
                super.onNext(t)
                // Only status 1 counts as success. In that case other screens are told through the
                // event, and the dialog closes itself.
                if (t.status == 1) {
                    MToast.showToast("打卡成功")
                    EventBus.getDefault().post(PunchCardFlag())
                    dismiss()
                } else {
                    MToast.showToast("打卡失败，请稍后重试")
                }
            }
        })

    }

    /**
     * Turns the two picker labels into "d1$H:M" or "d2$H:M" joined by a comma. For example,
     * "昨日23点30分" and "今日7点5分" give "d1$23:30,d2$7:5". Minutes are not zero-padded. Both texts must
     * keep the picker's format: a two-character day label, then the hour, the hour suffix, the
     * minute and a one-character minute suffix.
     */
    private fun setupSleepStr(sleep: String, getup: String): String {
        val sb1 = StringBuilder()
        val sleepDay = sleep.substring(0, 2)
        // Only the first day label maps to d1. Any other two characters map to d2.
        if (TextUtils.equals("昨日", sleepDay)) {
            sb1.append("d1$")
        } else {
            sb1.append("d2$")
        }
        // Splitting after the day label on the hour suffix leaves [hour, minute+suffix]. The last
        // character is then cut off to keep just the minute digits.
        val sleepParts = sleep.substring(2, sleep.length).split("点")
        sb1.append(sleepParts.get(0))
        sb1.append(":")
        sb1.append(sleepParts.get(1).substring(0, sleepParts.get(1).length - 1))

        val sb2 = StringBuilder()
        val getupDay = getup.substring(0, 2)
        if (TextUtils.equals("昨日", getupDay)) {
            sb2.append("d1$")
        } else {
            sb2.append("d2$")
        }
        val getupParts = getup.substring(2, getup.length).split("点")
        sb2.append(getupParts.get(0))
        sb2.append(":")
        sb2.append(getupParts.get(1).substring(0, getupParts.get(1).length - 1))

        return "${sb1.toString()},${sb2.toString()}"
    }

    /**
     * Returns true when the visible inputs for the item are incomplete. For multi-field items, one
     * empty field is enough to count as missing.
     */
    private fun paramIsNull(name: String?): Boolean {
        return when (name) {
            "心情" -> {
                // A check id of 0 is treated as no mood being chosen.
                requireView().findViewById<CheckMoodLayout>(R.id.check_mood_layout).getCheckId() == 0
            }
            "睡眠" -> {
                TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_sleep_time).text.toString()) ||
                        TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_get_up).text.toString())
            }
            "血压" -> {
                TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_low_pressure).text.toString()) ||
                        TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_high_pressure).text.toString())
            }
            "血脂" -> {
                TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_zongdanguchun).text.toString()) ||
                        TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_ganyousanzhi).text.toString()) ||
                        TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_dimiduzhidanbai).text.toString()) ||
                        TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_gaomiduzhidanbai).text.toString())
            }
            else -> {
                // Any item without its own branch, null included, is judged only by the shared
                // single input field.
                TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_input).text.toString())
            }
        }
    }

    /**
     * Ranges are inclusive on both ends. Sleep, mood, null and unlisted names are always accepted.
     * Every field read here has already passed paramIsNull, so toFloat gets non-empty text; text
     * that is not a number, such as a lone "." or "-", is out of range.
     */
    private fun validateParams(name: String?): Boolean {
        if (name == null) return true
        return try { when (name) {
            "体重" -> {
                // Each item has its own bounds. For example, a weight of 24.9 fails and 25 passes.
                requireView().findViewById<EditText>(R.id.et_input).text.toString().toFloat() in 25.0..250.0
            }
            "心率" -> {
                requireView().findViewById<EditText>(R.id.et_input).text.toString().toFloat() in 20.0..250.0
            }
            "体温" -> {
                requireView().findViewById<EditText>(R.id.et_input).text.toString().toFloat() in 30.0..45.0
            }
            "血氧" -> {
                requireView().findViewById<EditText>(R.id.et_input).text.toString().toFloat() in 50.0..100.0
            }
            "尿酸" -> {
                requireView().findViewById<EditText>(R.id.et_input).text.toString().toFloat() in 50.0..999.0
            }
            "控酒" -> {
                requireView().findViewById<EditText>(R.id.et_input).text.toString().toFloat() in 0.0..15.0
            }
            "控烟" -> {
                requireView().findViewById<EditText>(R.id.et_input).text.toString().toFloat() in 0.0..100.0
            }
            "血糖", "睡前血糖", "空腹血糖", "餐前血糖", "餐后血糖" -> {
                requireView().findViewById<EditText>(R.id.et_input).text.toString().toFloat() in 1.0..40.0
            }
            "血压" -> {
                // Both pressures must be in range, and each has its own bounds. For example, 120
                // over 80 passes, and 120 over 5 fails on the low value.
                requireView().findViewById<EditText>(R.id.et_high_pressure).text.toString().toFloat() in 40.0..300.0 && requireView().findViewById<EditText>(R.id.et_low_pressure).text.toString().toFloat() in 10.0..200.0
            }
            "血脂" -> {
                requireView().findViewById<EditText>(R.id.et_zongdanguchun).text.toString().toFloat() in 0.0..100.0 &&
                        requireView().findViewById<EditText>(R.id.et_ganyousanzhi).text.toString().toFloat() in 0.0..100.0 &&
                        requireView().findViewById<EditText>(R.id.et_dimiduzhidanbai).text.toString().toFloat() in 0.0..100.0 &&
                        requireView().findViewById<EditText>(R.id.et_gaomiduzhidanbai).text.toString().toFloat() in 0.0..100.0
            }
            "喝水" -> {
                requireView().findViewById<EditText>(R.id.et_input).text.toString().toFloat() in 0.0..15.0
            }
            "睡眠" -> {
                true
            }
            "心情" -> {
                true
            }
            else -> {
                true
            }
        } } catch (e: NumberFormatException) {
            false
        }
    }


}
