/*
 * Lets the user record a workout by hand: a sport type, a start date and time, a duration and an
 * optional photo, which are then sent through the view model. The sport type arrives in the
 * launching intent or from the SportWay screen, and the picker callbacks fill labels and fields.
 * After each change, check() enables the save button only once date, duration and calories are all
 * filled in. Saving runs checkData and then a two-stage dealData ("check", then "save"). The photo
 * upload runs on a worker thread and writes uploadImageUrl back on the UI thread, so a save made
 * before it finishes sends an empty image URL.
 */
package cn.priravex.sport.ui.kt

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import cn.priravex.R
import cn.priravex.account.UserManager
import cn.priravex.appconfig.AppConfig
import cn.priravex.baseview.MToast
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil
import cn.priravex.custom.dialog.CommonMsgDialog
import cn.priravex.custom.dialog.selectdialog.DataPickerDialog
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog
import cn.priravex.custom.utils.DensityUtil
import cn.priravex.dataswap.route.ModuleJumpUtil_New
import com.brarania.jetpack.net.CommonCookieUtil
import cn.priravex.net.brarania.ui.BaseActivity
import cn.priravex.oss.UploadRequest
import cn.priravex.sport.Common
import cn.priravex.sport.bean.SportWayDetail
import cn.priravex.sport.ui.GpsDialog
import cn.priravex.sport.ui.SportMainAct
import cn.priravex.sport.ui.SportWay
import cn.priravex.sport.utils.SportUtils
import cn.priravex.utils.CommonBitmapUtil
import cn.priravex.utils.CommonImageUtil
import cn.priravex.utils.CommonLog
import cn.priravex.utils.CommonNetUtil
import cn.priravex.utils.CommonTimeUtil

import com.google.gson.Gson
import com.squareup.picasso.Picasso

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class SportManuallyInput : BaseActivity<SportManuallyInputViewModel, ViewDataBinding>(), View.OnClickListener {

    /**
     * View references are bound in initView and read with !! elsewhere, so initView must run
     * before initData and before any click or picker callback.
     */
    private var btn_go_photo: Button? = null
    private var btn_save: Button? = null
    override fun layoutId(): Int {
        return R.layout.sport_manually_input
    }

    private var cache: SharedPreferencesUtil? = null
    private var img_sport: ImageView? = null
    private var tv_sport_name: TextView? = null
    private var tv_power_consume: TextView? = null
    private var tv_time: TextView? = null
    private var tv_date: TextView? = null
    private var img_picture: ImageView? = null
    /**
     * Stored in seconds, e.g. 1 hour 30 minutes is 5400; 0 means no duration picked, which
     * checkData rejects.
     */
    private var sport_times = 0 //运动时长
    var sportWayData: SportWayDetail? = null // 选择的运动类型

    private var calories = 0f
    private var item_id = 0
    /**
     * Request codes 0 (sport type) and 100 (camera) must stay distinct, because onActivityResult
     * tells the two results apart by them alone.
     */
    private var mRequestCode = 0
    private val mRequestPhotoCode = 100
    private var datatime: String? = null// 日期
    private lateinit var hint_dialog: GpsDialog
    override fun initView(savedInstanceState: Bundle?) {
        // Defaults the date sent as date_time to today; the date picker overwrites it with the
        // picked day.
        datatime = CommonTimeUtil.getTodayDate()
        btn_go_photo = findViewById(R.id.btn_go_photo)
        btn_save = findViewById(R.id.btn_save)
        img_sport = findViewById(R.id.img_sport)
        tv_sport_name = findViewById(R.id.tv_sport_name)
        tv_power_consume = findViewById(R.id.tv_power_consume)
        tv_time = findViewById(R.id.tv_time)
        tv_date = findViewById(R.id.tv_date)
        img_picture = findViewById(R.id.img_picture)
        findViewById<RelativeLayout>(R.id.rl_change_sport).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_date).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_time).setOnClickListener(this)
        btn_go_photo?.setOnClickListener(this)
        btn_save?.setOnClickListener(this)
        img_picture?.setOnClickListener(this)
    }

    private var mei_degreasing : Double = 1.0
    private var data: ArrayList<String>? = null
    private var data2: ArrayList<String>? = null
    /**
     * cache must be assigned before initShow, because initShow stores the received sport type
     * through it; weight replaces the 60 kg default before any calorie calculation.
     */
    override fun initData() {
        val sp = SharedPreferencesManager.getInstance()
        cache = sp.getSharedPreferencesUtil(this, Common.SP_SPORT_WAY)
        weight = UserManager.getInstance(this).weight.toFloat()
        val intent = intent
        initShow(intent)
        // 初始化Dialog数据
        intDialogData()
    }

    /**
     * The sport type is read as a Parcelable first and, failing that, as a JSON string under the
     * same "SportWayData" key; if both are absent, nothing on screen changes. This is called at
     * startup and again with the SportWay result.
     */
    private fun initShow(data: Intent) {
        sportWayData = data.getParcelableExtra("SportWayData")
        if (sportWayData == null) {
            val vale = data.getStringExtra("SportWayData")
            if (!TextUtils.isEmpty(vale)) {
                val gson = Gson()
                sportWayData = gson.fromJson(vale, SportWayDetail::class.java)
            }
        }
        sportWayData?.apply {
            // 存到SharedPreferences中
            SportUtils.SaveDataToSp(cache, this)
            val icon = icon
            val name = name
            this@SportManuallyInput.item_id = sportWayData!!.item_id
            this@SportManuallyInput.mei_degreasing = sportWayData!!.mei_degreasing
            tv_sport_name!!.text = name
            val path = CommonImageUtil.handleImagePath(
                img_sport,
                icon,
                DensityUtil.dip2px(this@SportManuallyInput, 50f),
                false
            )
            Picasso.with(this@SportManuallyInput).load(path).into(img_sport)
            // Resetting calories and duration to "--" disables saving until the user picks a
            // duration again, which recomputes calories with the new sport's mei_degreasing.
            tv_power_consume!!.text = "--"
            tv_time!!.text = "--"
            this@SportManuallyInput.check()
        }
    }

    /**
     * 初始化Dialog数据
     */
    private fun intDialogData() {
        // 小时
        data = ArrayList()
        for (i in 0..23) {
            data!!.add("" + i)
        }
        // 分钟
        data2 = ArrayList()
        for (i in 0..59) {
            data2!!.add("" + i)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_change_sport -> {// 选择运动类型
                val intent = Intent(this@SportManuallyInput, SportWay::class.java)
                // SportWay is expected to finish with result code 1 and the new sport type in its
                // intent, which onActivityResult passes to initShow.
                startActivityForResult(intent, mRequestCode)
            }
            R.id.rl_date -> {// 时间
                val mYearPickerBuilder = DatePickerDialog.Builder(this@SportManuallyInput)
                    .setLocation(Gravity.BOTTOM)
                    .setDimAmount(0f)
                    .setShowHour(true)
                    .setDefaultYear(
                        Calendar.getInstance()[Calendar.YEAR]
                    )
                    .setDefaultMonth(
                        Calendar
                            .getInstance()[Calendar.MONTH]
                    )
                    .setDefaultDay(
                        Calendar
                            .getInstance()[Calendar.DAY_OF_MONTH] - 1
                    )
                    .setOnDateSelectedListener { dates ->
                        CommonLog.d(
                            "TAG",
                            "日期返回的数组===========" + dates.toString()
                        )
                        // dates holds year, month, day, hour and minute in that order; all but the
                        // year are zero-padded to two digits to build "yyyy-MM-dd HH:mm" for
                        // String2mLong.
                        val year = dates[0].toString()
                        val month = String.format("%02d", dates[1])
                        val day =
                            String.format("%02d", dates[2])
                        val hour =
                            String.format("%02d", dates[3])
                        val min =
                            String.format("%02d", dates[4])
                        val birth = "$year-$month-$day $hour:$min"
                        // measure_time and datatime take the picked value before the future-time
                        // test below, so they change even when the label is left as it was;
                        // checkData compares measure_time with the clock again on save.
                        measure_time =CommonTimeUtil.String2mLong(birth)
                        datatime = """$year-$month-$day"""

                        val currentTime = System.currentTimeMillis()// 当前时间
                        val selectTime = CommonTimeUtil.String2mLong(birth).toLong()// 选择的时间
                        if (selectTime > currentTime) {// 选择时间不能大于当前时间
                            MToast.showToast("录入时间不能大于当前时间")
                        } else {
                            tv_date!!.text = birth
                        }
                        check()
                    }
                    .create()
                mYearPickerBuilder.show()
            }
            R.id.rl_time -> {// 运动时间
                val builder = DataPickerDialog.Builder(this@SportManuallyInput)
                val timeDialog = builder.setSeparator("小时").setCanCancel(true).setFinishText("完成").setUnit("分")
                    .setData(data).setData2(data2).setLocation(Gravity.BOTTOM.toInt())
                    .setSelection(0).setSelection2(30)
                    .setDimAmount(0f)
                    .setTitle("选择时长")
                    .setOnDataSelectedListener(object : DataPickerDialog.OnDataSelectedListener {
                        override fun onDataSelected(itemValue: String?) {
                            // The picker returns "hours.minutes", e.g. "1.30", which gives hour 1
                            // and minute 30, so sport_times is 5400 seconds and time is 90
                            // minutes.
                            val split = itemValue!!.split("\\.".toRegex()).toTypedArray()
                            val hour = split[0].toInt()
                            val minute = split[1].toInt()
                            sport_times = hour * 3600 + minute * 60
                            val time = hour * 60 + minute
                            tv_time!!.text = split[0] + "小时" + split[1] + "分钟"
                            // Calories come from mei_degreasing, the user's weight read in initData
                            // and the duration in minutes.
                            calories = SportUtils.getKcal(mei_degreasing,weight,time)
                            tv_power_consume!!.text =SportUtils.FourToFive(calories).toString() + "千卡"
                            check()
                        }
                    }).create()
                timeDialog.show()
            }
            R.id.btn_go_photo -> {// 拍摄图片
                ModuleJumpUtil_New.jumpToCustomCameraActivity(this, mRequestPhotoCode)
            }
            R.id.img_picture -> {// 重新拍摄图片
                ModuleJumpUtil_New.jumpToCustomCameraActivity(this, mRequestPhotoCode)
            }
            R.id.btn_save -> {// 保存
                // The network check comes before validation, so with no connection only the toast
                // appears and no dialog or request follows.
                if(CommonNetUtil.checkNetStatus(this)){
                    // 检测数据的合法性
                    checkData()
                }else MToast.showToast("亲，网络不给力啊～")

            }
        }
    }

    private var weight = 60f
    /**
     * The save button is enabled only when none of the calories, duration and date labels still
     * shows "--"; each picker callback and initShow call this after updating a label.
     */
    private fun check() {
        val power_consume = tv_power_consume!!.text.toString().trim { it <= ' ' }
        val time = tv_time!!.text.toString().trim { it <= ' ' }
        val date = tv_date!!.text.toString().trim { it <= ' ' }
        if (time != "--" && date != "--" && power_consume != "--") {
            btn_save!!.isEnabled = true
            btn_save!!.setBackgroundColor(resources.getColor(R.color.c987de6))
        } else {
            btn_save!!.isEnabled = false
            btn_save!!.setBackgroundColor(resources.getColor(R.color.sport_gray))
        }
    }

    private val IMAGE_FILE_NAME = "sportImage.jpg"
    /**
     * A camera result with data and a saved path starts the photo preview and upload; a sport-type
     * result needs result code 1. super is called in both cases.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_CANCELED && requestCode == mRequestPhotoCode && data != null) {
            val pathSavePhoto = data.getStringExtra("pathSavePhoto")
            if (pathSavePhoto.isNullOrEmpty()) {
                MToast.showToast("上传图片失败")
                return
            }
            // The photo preview replaces the take-photo button; tapping the preview opens the
            // camera again.
            btn_go_photo!!.visibility = View.GONE
            img_picture!!.visibility = View.VISIBLE
            Picasso.with(this).load(pathSavePhoto).into(img_picture)
            // 上传图片
            Thread(Runnable {
                var strPath: String? = ""
                try {
                    // The photo is recompressed as a JPEG at quality 80 into one fixed file on
                    // external storage, after deleting any older copy. If decoding or writing
                    // throws, or memory runs out, the original camera file is uploaded instead.
                    val photo = CommonBitmapUtil.getBitmapByPath(
                        pathSavePhoto
                    )
                    strPath = Environment.getExternalStorageDirectory()
                        .toString() + "/" + IMAGE_FILE_NAME
                    val file = File(strPath)
                    if (file.exists()) {
                        file.delete()
                    }
                    FileOutputStream(file).use { fos ->
                        val baos = ByteArrayOutputStream()
                        photo.compress(
                            Bitmap.CompressFormat.JPEG,
                            80,
                            baos
                        )
                        fos.write(baos.toByteArray())
                    }
                } catch (e: Exception) {
                    strPath = pathSavePhoto
                } catch (e: OutOfMemoryError) {
                    strPath = pathSavePhoto
                    System.gc()
                }
                val result =
                    UploadRequest(
                        this@SportManuallyInput,
                        CommonCookieUtil.makeHeader(0),
                        AppConfig.UPLOAD_BUKET,
                        AppConfig.UPLOAD_URL_PATH,
                        AppConfig.GET_OSS_UPLOAD_INFO
                    )
                        .putObjectFromLocalFile(strPath!!)
                CommonLog.d("TAG", "xyz==>result$result")
                // The result is applied on the UI thread; an empty result or the text
                // "unsuccessful" clears uploadImageUrl to "", so the record is sent without a
                // picture.
                runOnUiThread {
                    uploadImageUrl = result
                    if (TextUtils.isEmpty(uploadImageUrl) || uploadImageUrl == "unsuccessful") {
                        uploadImageUrl = ""
                        MToast.showToast("图片上传失败")
                    }
                }
            }).start()
        } else if (requestCode == mRequestCode && resultCode == 1) {// 选择运动类型
            initShow(data!!)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    var uploadImageUrl: String? = null// 图片地址
    private var is_have_device = 2 //1:有，2:没有
    /**
     * Checks the entry before sending. A duration of 0 is rejected first. Otherwise the end time,
     * measure_time plus sport_times in milliseconds, may not be later than now: a start 1 hour ago
     * with a 90-minute duration ends 30 minutes in the future and is rejected.
     */
    private fun checkData() {
        val measureTime = java.lang.Long.valueOf(
            measure_time
        )
        var currentTime = measureTime + sport_times * 1000
        if (sport_times == 0) {
            showDialog("录入的运动时长不能为0\n请重新录入")
        } else if (currentTime > System.currentTimeMillis()) {
            showDialog("不能录入未来时间的运动时长\n请重新录入")
        } else {
            // uploadImageUrl stays null until an upload finishes, so it is set to "" here to keep
            // "null" out of image_urls.
            if (TextUtils.isEmpty(uploadImageUrl)) {
                uploadImageUrl = ""
            }
            dealData("check")
        }
    }

    /**
     * Holds milliseconds since the epoch as text and defaults to the time the activity was
     * created; it is sent as measure_time and used by checkData as the start time.
     */
    private var measure_time = "" + System.currentTimeMillis()
    /**
     * tag "check" sends the fields through the view model's dealData. On status 1, a sport type
     * with a data_source first asks whether the device was carried; otherwise the fields go
     * straight to saveData with tag "save". A successful save shows a toast, broadcasts a refresh
     * and closes the screen. Any other status does nothing here.
     */
    private fun dealData(tag: String) {
        // Every value is sent as text; distance is always "0" and type is always "1" for this
        // screen.
        val params1: HashMap<String, Any> = object : HashMap<String, Any>() {
            init {
                put("item_id", "" + item_id)
                put("distance", "0")
                put("sport_times", "" + sport_times)
                put("calories", "" + calories)
                put("image_urls", uploadImageUrl + "")
                put("type", "1")
                put("is_have_device", "" + is_have_device)
                put("date_time", datatime + "")
                put("measure_time", "" + measure_time)
            }
        }
        val model = viewModel as SportManuallyInputViewModel
        (if (tag == "save") model.saveData(params1) else model.dealData(params1)).observe(this, Observer {
                if(it.status==1){
                    when (tag) {
                        "check" -> {
                            sportWayData?.apply {
                                if (!TextUtils.isEmpty(data_source)) {
                                    showdialog(this)
                                    return@Observer
                                }
                            }
                            dealData("save")
                        }
                        "save" -> {
                            MToast.showToast("保存成功")
                            sendMsg() // 通知主页面刷新(发送广播)
                            finish()
                        }
                    }
                }
            })
    }

    /**
     * @param msg 提示语
     */
    fun showDialog(msg: String?) {
        // The message dialog can't be cancelled by tapping outside it; its only button just closes
        // it.
        val dialog = CommonMsgDialog.Builder(this, null, msg, null)
        dialog.setCanCancel(false)
            .setPositiveButton("确定", DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
            })
        val msgDialog = dialog.create()
        msgDialog.show()
    }

    /**
     * 是否随身携带的设备
     *
     */
    protected fun showdialog(sportWayData: SportWayDetail) {
        // A new dialog is built on each call; both buttons set is_have_device (1 for yes, 2 for
        // no), send the save stage, and close the dialog.
        hint_dialog = GpsDialog(
            this, R.layout.sport_have_device, 320f, 250f
        )
        hint_dialog.show()
        val tv_data_source = hint_dialog.findViewById<View>(R.id.tv_data_source) as TextView
        tv_data_source.text = "是否随身携带" + sportWayData.data_source
        hint_dialog.findViewById<View>(R.id.btn_yes)
            .setOnClickListener {
                is_have_device = 1
                dealData("save")
                hint_dialog.dismiss()
            }
        hint_dialog.findViewById<View>(R.id.btn_no)
            .setOnClickListener { v ->
                is_have_device = 2
                dealData("save")
                hint_dialog.dismiss()
            }
    }

    /**
     * The broadcast carries only the SportMainAct.REFRESH action and no extras.
     */
    private fun sendMsg() {
        val intent = Intent()
        intent.action = SportMainAct.REFRESH
        sendBroadcast(intent)
    }
}
