/*
 * Loads one day's training summary and heart-rate curves for a fragment and lets the user rate the
 * coach's report. initView binds the views and fills the seven line colors, and initData sets up
 * the chart, picks the date and calls getTrainningData. That response fills the coach section,
 * stores report_id and adminId, sets the evaluate button, and when hrFlag is 1 calls
 * getOriginalHeartRateDataList. That method turns each course's comma-separated samples into chart
 * entries and passes them to drawChart. The rating dialog is built once on first use, and onClick
 * toggles its five tag views before the commit callback reads them.
 */
package cn.priravex.ui

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.priravex.R
import cn.priravex.baseview.MToast
import cn.priravex.basevp.NetModel
import cn.priravex.bean.HeartRateChartBean
import cn.priravex.bean.HeartRateOriginalBean
import cn.priravex.bean.PostStatusBean
import cn.priravex.bean.TrainningDataBean
import cn.priravex.custom.CwiRatingBar
import cn.priravex.custom.fragment.MiaoFragment
import cn.priravex.dataswap.weburl.H5Urls
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.statistis.StatisticsUtil
import cn.priravex.ui.heartrate.HeartRateActivity
import cn.priravex.ui.heartrate.HeartRateHistoryListActivity
import cn.priravex.ui.storereport.StoreReportListActivity
import cn.priravex.utils.CommonLog
import cn.priravex.utils.CommonTimeUtil
import cn.priravex.utils.YuanXingTransform
import cn.priravex.webview.H5Activity
import cn.priravex.widget.MpLineChartMarkerView
import cn.priravex.widget.SelectTextView
import cn.priravex.widget.dialog.BottomStyleBaseDialog
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 门店记录
 */
class StoreDataFragmentNew : MiaoFragment() {
    /**
     * Assigned in initView; every request in this fragment goes through it, so initView must run
     * before initData.
     */
    lateinit var netModel: NetModel
    /**
     * Formats the time stored on each sampled point for the marker popup.
     */
    private val mFormat = SimpleDateFormat("HH:mm")
    /**
     * Parses each hrData segment's startTime; a string in any other pattern throws, and the catch
     * below leaves that segment's start at zero.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private var btn_evaluate: Button? = null
    private var s1: SelectTextView? = null
    private var s2: SelectTextView? = null
    private var s3: SelectTextView? = null
    private var s4: SelectTextView? = null
    private var s5: SelectTextView? = null
    /**
     * Taken from trainReport.id and sent as "id" when a rating is submitted; it stays 0 until a
     * report is loaded.
     */
    var report_id: Long = 0
    /**
     * Created on the first showDialog call and reused after that, so the star value and tag
     * selections are kept between openings.
     */
    private var evaluateDialog: BottomStyleBaseDialog? = null
    /**
     * 教练头像
     */
    private var iv_coach_portrait: ImageView? = null
    /**
     * 评价布局
     */
    lateinit var ll_evaluate: LinearLayout
    /**
     * 用时分析布局
     */
    lateinit var rl_heart: RelativeLayout
    /**
     * 心率表
     */
    lateinit var chart_heart_rate: LineChart
    private var myMarkerView: MpLineChartMarkerView? = null
    /**
     * 心率详情
     */
    lateinit var ll_heart_rate_detail: LinearLayout
    lateinit var c: Calendar
    /**
     * 心率统计
     */
    var listChart = ArrayList<List<Entry>>()
    /**
     * Seven line colors, taken in order, one per course in the heart-rate response.
     */
    var colorIdList = ArrayList<Int>()
    /**
     * A yyyy-MM-dd day string. It comes from the arguments or today, is later replaced by the
     * report's createDate, and is used for the heart-rate request and the detail screen.
     */
    private var date = ""
    /**
     * 管理员ID
     */
    private var adminId: Long = 0

    override fun getContentViewName(): Int {
        return R.layout.fragment_store_data_new
    }

    /**
     * Registers this fragment as the click listener for the button, the heart-rate detail row and
     * rl_heart, all handled in onClick.
     */
    override fun initView() {
        netModel = NetModel.getModel()
        titleBarView.visibility = View.GONE
        btn_evaluate = getViewById(R.id.btn_evaluate)
        btn_evaluate!!.setOnClickListener(this)
        iv_coach_portrait = getViewById(R.id.iv_coach_portrait)
        ll_evaluate = getViewById(R.id.ll_evaluate)
        c = Calendar.getInstance()
        chart_heart_rate = getViewById(R.id.chart_heart_rate)
        myMarkerView = MpLineChartMarkerView(activity, R.layout.popup_heart_rate_marker)
        ll_heart_rate_detail = getViewById<LinearLayout>(R.id.ll_heart_rate_detail)
        ll_heart_rate_detail.setOnClickListener(this)
        rl_heart = getViewById<RelativeLayout>(R.id.rl_heart)
        rl_heart.setOnClickListener(this)

        // Fixed order; a course's line color depends only on its index in the heart-rate response.
        colorIdList.add(Color.parseColor("#00CCCC"))
        colorIdList.add(Color.parseColor("#B6A3DD"))
        colorIdList.add(Color.parseColor("#0396FF"))
        colorIdList.add(Color.parseColor("#00D78D"))
        colorIdList.add(Color.parseColor("#F7C26E"))
        colorIdList.add(Color.parseColor("#FF9361"))
        colorIdList.add(Color.parseColor("#EA5B35"))
    }

    /**
     * The chart is configured before any data arrives, so drawChart only has to attach the line
     * data.
     */
    override fun initData() {
        initChart()
        if (null != arguments) {
            // Arguments that hold no "date" string make the non-null assertion throw here.
            date = arguments!!.getString("date")!!
        }
        // An empty or missing date falls back to today in the same yyyy-MM-dd form.
        if (TextUtils.isEmpty(date))
            date = CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd")
        getTrainningData()
    }

    private fun initXY() {
    }

    private fun setData() {
    }

    private fun initChart() {
        // Selection only writes a debug log; the marker view does the visible work.
        chart_heart_rate.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                CommonLog.d("onValueSelected", "x = " + e.x + ", y = " + e.y + ", Highlight:" + h.toString())
            }

            override fun onNothingSelected() {

            }
        })
        // no description text
        chart_heart_rate.setDrawBorders(false)//==关闭表格边框
        chart_heart_rate.description?.isEnabled = false

        chart_heart_rate.setNoDataText(getString(R.string.heart_rate_no_data))////设置没有数据时显示的文字
        chart_heart_rate.setNoDataTextColor(resources.getColor(R.color.color_bfbfbf))//设置没有数据时显示文字的颜色

        // enable touch gestures
        chart_heart_rate.setTouchEnabled(true)

        // enable scaling and dragging
        chart_heart_rate.setDragEnabled(true)
        chart_heart_rate.setScaleEnabled(true)
        chart_heart_rate.setDrawGridBackground(false)
        chart_heart_rate.setHighlightPerDragEnabled(true)

        chart_heart_rate.setScaleXEnabled(true)
        // Zoom works only along X, so the fixed 0 to 220 Y range set below stays in place.
        chart_heart_rate.setScaleYEnabled(false)
        chart_heart_rate.setAutoScaleMinMaxEnabled(false)//自动适应Y轴上下限

        //X轴最大放大倍数
        chart_heart_rate.viewPortHandler?.setMaximumScaleX(30.0f)
        //设置背景色
        chart_heart_rate.setBackgroundColor(Color.WHITE)
        //气泡显示
        chart_heart_rate.marker = myMarkerView
        chart_heart_rate.animateX(1500)
        // Adds 30 units of padding on the right of the plot area.
        chart_heart_rate.extraRightOffset = 30f

        var xAxis = chart_heart_rate.xAxis
        xAxis.textSize = 11f
        xAxis.textColor = Color.GRAY
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.avoidFirstLastClipping = true
        xAxis.isGranularityEnabled = true
        xAxis.granularity = 1f
        // Forces exactly six evenly spaced labels, so labels can fall between whole minutes; toInt
        // below truncates them, for example 570.8 prints "09:30".
        xAxis.setLabelCount(6, true)
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // X values are minutes since local midnight, so they are printed directly as
                // HH:mm. Example: x = 570 prints "09:30".
                val minutes = (value.toInt() % 1440 + 1440) % 1440
                return String.format("%02d:%02d", minutes / 60, minutes % 60)
            }

        }

        // y轴
        var yAxis = chart_heart_rate.axisLeft
        //设置文字颜色
        yAxis.textColor = resources.getColor(R.color.mp_535353)
        // A fixed bpm range, with auto-scaling turned off above, keeps curves from different days
        // on the same scale.
        yAxis.axisMaximum = 220f
        yAxis.axisMinimum = 0f
        yAxis.setDrawGridLines(true)
        yAxis.isGranularityEnabled = false
        yAxis.setDrawAxisLine(false)

        yAxis.spaceTop = 20f
        yAxis.spaceBottom = 2f

        yAxis = chart_heart_rate.axisRight
        // Only the left axis shows labels.
        yAxis.isEnabled = false

        val l = chart_heart_rate.legend
        // modify the legend ...
        l.form = Legend.LegendForm.LINE
        l.textSize = 11f
        l.textColor = Color.WHITE
        // The legend is hidden, and every data set is created with an empty label anyway.
        l.isEnabled = false
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            // An adminId of -1 opens the H5 page with H5Urls.OnLineMemberService as the "url"
            // extra; any other value opens the rating dialog.
            R.id.btn_evaluate -> if (adminId == -1L) {
                val intent = Intent(activity, H5Activity::class.java)
                intent.putExtra("url", H5Urls.OnLineMemberService)
                startActivity(intent)
            } else
                showDialog()
            R.id.rl_heart -> {
                StatisticsUtil.statisticsOnEvent(context, "2020app-historicalMovementData-btn")
                startActivity(Intent(activity, StoreReportListActivity::class.java))
            }
            R.id.rl_history_heart_rate -> {
                StatisticsUtil.statisticsOnEvent(context, "2020app-historicalHeartRateData-btn")
                startActivity(Intent(activity, HeartRateHistoryListActivity::class.java))
            }
            R.id.ll_heart_rate_detail -> {
                val intent = Intent(activity, HeartRateActivity::class.java)
                // Passes the current date, which may already be the report's createDate once the
                // summary has loaded.
                intent.putExtra("date", date)
                startActivity(intent)
            }
            // Each tag flips its own selection; the values are read only when commit is pressed.
            R.id.s1 -> s1!!.isSelect = !s1!!.isSelect
            R.id.s2 -> s2!!.isSelect = !s2!!.isSelect
            R.id.s3 -> s3!!.isSelect = !s3!!.isSelect
            R.id.s4 -> s4!!.isSelect = !s4!!.isSelect
            R.id.s5 -> s5!!.isSelect = !s5!!.isSelect
        }
    }

    /**
     * The view tree and listeners are built only on the first call; later calls just show the
     * existing dialog.
     */
    private fun showDialog() {
        if (evaluateDialog == null) {
            val inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_store_data_evaluate, null)
            evaluateDialog = BottomStyleBaseDialog(activity, inflate, false, false, 0)
            inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                dismissDialog()
            }
            val ratingBar = inflate.findViewById<CwiRatingBar>(R.id.ratingBar)
            // Starting at zero stars means commit is rejected until the user picks a rating.
            ratingBar.setStar(0f)
            val btn_evaluate_commit = inflate.findViewById<Button>(R.id.btn_evaluate_commit)
            btn_evaluate_commit.setOnClickListener {
                val starNum = ratingBar.starNum
                // With no stars chosen, a toast is shown and no request is sent.
                if (starNum <= 0) {
                    MToast.showToast("请选择星级")
                    return@setOnClickListener
                }
                // The anonymous HashMap subclass fills the parameters in its init block, at the
                // moment of the click.
                val params = object : HashMap<String, Any>() {
                    init {
                        put("id", report_id)
                        // The star value is truncated to a whole number before conversion to
                        // Short, so 3.5 stars is sent as 3.
                        put("rating", (starNum.toInt()).toString().toShort())
                        // Selected tag texts are joined with "&" in s1 to s5 order. Selecting s2
                        // and s5 gives "<s2>&<s5>"; selecting only s1 and s3 leaves a trailing
                        // "&".
                        val comment = StringBuilder()
                        if (s1!!.isSelect) {
                            comment.append(s1!!.text.toString())
                            comment.append("&")
                        }
                        if (s2!!.isSelect) {
                            comment.append(s2!!.text.toString())
                            comment.append("&")
                        }
                        if (s3!!.isSelect) {
                            comment.append(s3!!.text.toString())
                            comment.append("&")
                        }
                        if (s4!!.isSelect) {
                            comment.append(s4!!.text.toString())
                            comment.append("&")
                        }
                        if (s5!!.isSelect) {
                            comment.append(s5!!.text.toString())
                        }
                        // When no tag is selected, the "comment" key is left out entirely.
                        if (!TextUtils.isEmpty(comment))
                            put("comment", comment)
                    }
                }
                // Each submission creates its own ProgressDialog for the subscriber.
                netModel.submitReportComment(params, object : ProgressSuscriber<PostStatusBean>(ProgressDialog(activity)) {
                    override fun onNext(postStatusBean: PostStatusBean) {
                        super.onNext(postStatusBean)
                        // Only status 1 marks the report as rated and closes the dialog; any other
                        // status leaves the button and dialog as they were.
                        if (postStatusBean.status == 1) {
                            MToast.showToast("提交成功")
                            btn_evaluate!!.text = "已评价"
                            btn_evaluate!!.isClickable = false
                            evaluateDialog!!.dismiss()
                        }
                    }
                })
            }
            // The tag views are assigned after the commit listener is set up, which works because
            // that listener reads them only when clicked.
            s1 = inflate.findViewById<View>(R.id.s1) as SelectTextView
            s1!!.setOnClickListener(this)
            s2 = inflate.findViewById<View>(R.id.s2) as SelectTextView
            s2!!.setOnClickListener(this)
            s3 = inflate.findViewById<View>(R.id.s3) as SelectTextView
            s3!!.setOnClickListener(this)
            s4 = inflate.findViewById<View>(R.id.s4) as SelectTextView
            s4!!.setOnClickListener(this)

            s5 = inflate.findViewById<View>(R.id.s5) as SelectTextView
            s5!!.setOnClickListener(this)
        }
        // Avoids calling show on a dialog that is already visible.
        if (!evaluateDialog!!.isShowing)
            evaluateDialog!!.show()
    }

    private fun dismissDialog() {
        if (evaluateDialog != null && evaluateDialog!!.isShowing)
            evaluateDialog!!.dismiss()
    }

    /**
     * 获取训练数据统计
     */
    @SuppressLint("SetTextI18n")
    fun getTrainningData() {
        // The summary is requested for the current date under the key "dateStr".
        val params = HashMap<String, Any>()
        params["dateStr"] = date
        netModel.getTrainningData(params, object : ProgressSuscriber<TrainningDataBean>(ProgressDialog(activity)) {
            @SuppressLint("SetTextI18n")
            override fun onNext(trainningDataBean: TrainningDataBean) {
                super.onNext(trainningDataBean)
                //是否显示心率统计标识： 0 不显示，1 显示
                if (trainningDataBean.hrFlag == 1) {
                    getOriginalHeartRateDataList()//获取心率
                }
                // A missing trainSumData or trainReport hides the whole evaluation section.
                if (trainningDataBean.trainSumData != null) {
                    ll_evaluate.visibility = View.VISIBLE
                    val trainSumData = trainningDataBean.trainSumData
                    val fomateTime = CommonTimeUtil.fomateTime(trainSumData.createTime, "yyyy-MM-dd")
                    if (TextUtils.isEmpty(fomateTime))
                        CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd")

                    val reportBean = trainningDataBean.trainReport
                    if (reportBean != null) {
                        date = reportBean.createDate
                        // Requires the fragment's view to still exist when the response arrives.
                        view!!.findViewById<TextView>(R.id.tv_coach_evalute).text = reportBean.professionalComment
                        report_id = reportBean.id
                        if (!TextUtils.isEmpty(reportBean.professionalHeadImg))
                            // The portrait loads only for a non-empty URL; the same drawable
                            // serves as placeholder and error image, and the result passes through
                            // YuanXingTransform.
                            Picasso.with(activity).load(reportBean.professionalHeadImg).transform(YuanXingTransform()).placeholder(R.drawable.order_portrait).error(R.drawable.order_portrait).into(iv_coach_portrait)
                        view!!.findViewById<TextView>(R.id.tv_coach_name).text = reportBean.professionalName
                        // Status 1 means the report is already rated, so the button is locked; any
                        // other status keeps it clickable.
                        val status = reportBean.status.toInt()
                        if (status == 1) {
                            btn_evaluate!!.isClickable = false
                            btn_evaluate!!.text = "已评价"
                        } else {
                            btn_evaluate!!.isClickable = true
                            btn_evaluate?.text = "待评价"
                        }
                        adminId = reportBean.adminId
                        // An adminId of -1 overrides the status branch above, so the button is
                        // clickable and relabeled even for a rated report.
                        if (adminId == -1L) {
                            //讲师帐号为-1，显示随时在线咨询
                            btn_evaluate!!.isClickable = true
                            btn_evaluate!!.text = "加入CWI"
                        }
                    } else {
                        ll_evaluate.visibility = View.GONE
                    }
                } else {
                    ll_evaluate.visibility = View.GONE
                }
            }
        })
    }

    /**
     * 获取心率统计
     */
    fun getOriginalHeartRateDataList() {
        val params = object : java.util.HashMap<String, Any>() {
            init {
                // Falls back to today when date is empty.
                put("report_date", if (TextUtils.isEmpty(date)) CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd") else date)
            }
        }
        netModel.getHeartRateList(params, object : ProgressSuscriber<List<HeartRateOriginalBean>>(ProgressDialog(activity)) {
            override fun onNext(heartRateOriginalBeans: List<HeartRateOriginalBean>) {
                super.onNext(heartRateOriginalBeans)
                // An empty response leaves both listChart and the chart unchanged.
                if (heartRateOriginalBeans.isNotEmpty()) {
                    // Clearing first makes a reload replace the previous curves instead of adding
                    // to them.
                    listChart.clear()
                    val size = heartRateOriginalBeans.size
                    for (i in 0 until size) {
                        val originalBeans = heartRateOriginalBeans[i]
                        var colorId: Int = 0
                        // Colors are taken in order by course index and repeat after the seven
                        // are used, so a reload starts again from the first color.
                        if (colorIdList.isNotEmpty()) {
                            // The index wraps, so the eighth course (i = 7) gets 7 % 7 = 0, the
                            // first color.
                            colorId = colorIdList.get(i % colorIdList.size)
                        }
                        // A course without hrData draws no line but still uses up its color slot,
                        // because colorId comes from i.
                        if (null != originalBeans.hrData && originalBeans.hrData.isNotEmpty()) {
                            val hrData = originalBeans.hrData
                            val size1 = hrData.size
                            for (j in 0 until size1) {
                                val data = originalBeans.hrData[j]
                                val startTime = data.startTime
                                // If parsing fails, both values stay 0, so the segment is plotted
                                // from midnight.
                                var timeStamp: Long = 0
                                var timeStampMinute: Long = 0
                                try {
                                    timeStamp = simpleDateFormat.parse(startTime).time//毫秒
                                    val date = simpleDateFormat.parse(startTime)
                                    c.time = date
                                    // Minutes since local midnight with seconds dropped: a start
                                    // of 09:30:15 gives 570.
                                    timeStampMinute = (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)).toLong()//分
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                if (!TextUtils.isEmpty(data.data)) {
                                    //每1分钟取一次数
                                    val values = ArrayList<Entry>()
                                    val datas = data.data
                                    // Every comma-separated item must parse as an Int; a
                                    // non-numeric item makes toInt throw here.
                                    val split = datas.split(",".toRegex()).toTypedArray()
                                    val size2 = split.size
                                    var k = 0
                                    // Only indices 0, 60, 120 and so on are kept. With a 09:30
                                    // start, k = 120 gives x = 572 and a marker time of start plus
                                    // 120000 ms; 150 samples give three entries.
                                    while (k < size2) {
                                        if (k < size2) {
                                            val chartBean = HeartRateChartBean()
                                            val heartRate = split[k].toInt()
                                            chartBean.courseName = originalBeans.course_name
                                            chartBean.heartRate = heartRate
                                            chartBean.colorResId = colorId
                                            chartBean.time = mFormat.format(k * 1000 + timeStamp)
                                            val entry = Entry((k / 60 + timeStampMinute).toFloat(), heartRate.toFloat())
                                            entry.data = chartBean
                                            values.add(entry)
                                        }
                                        k += 60
                                    }
                                    // Each segment becomes its own line, so a course with several
                                    // segments draws several lines in the same color.
                                    listChart.add(values)
                                }
                            }
                        }
                    }
                    drawChart(listChart)
                }
            }
        })
    }

    /**
     * Builds one LineDataSet for each entry list.
     */
    private fun drawChart(dataList: List<List<Entry>>) {
        val lineData = LineData()
        val size = dataList.size
        for (i in 0 until size) {
            val values = dataList[i]
            val set = LineDataSet(values, "")
            // Every list holds at least its k = 0 entry, because it is built only from a non-empty
            // string, so reading index 0 for the color works.
            val bean = values[0].data as HeartRateChartBean
            initLineDataSet(set, bean.colorResId, null)
            lineData.addDataSet(set)
        }
        // set data
        chart_heart_rate.data = lineData
        // Schedules a redraw.
        chart_heart_rate.postInvalidate()//刷新
    }

    /**
     * A null mode means HORIZONTAL_BEZIER, and the only call passes null.
     */
    private fun initLineDataSet(lineDataSet: LineDataSet, color: Int, mode: LineDataSet.Mode?) {
        lineDataSet.setDrawValues(false)
        lineDataSet.color = color
        lineDataSet.setCircleColor(color)
        lineDataSet.lineWidth = 1.5f
        lineDataSet.setDrawCircles(false)
        lineDataSet.setDrawCircleHole(false)
        lineDataSet.circleRadius = 2f
        lineDataSet.valueTextSize = 10f
        lineDataSet.isHighlightEnabled = true//选中拐点后，是否开启高亮效果(显示十字线)
        // Highlighting still drives the marker popup, but the transparent color keeps the
        // crosshair invisible.
        lineDataSet.highLightColor = Color.TRANSPARENT
        lineDataSet.setDrawFilled(false)
        lineDataSet.formLineWidth = 1f
        lineDataSet.formSize = 15f
        if (mode == null) {
            lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        } else {
            lineDataSet.mode = mode
        }
    }
}
