/*
 * Demonstrates a bar chart with fixed sample data. initView configures the chart from the layout
 * with no zooming or scaling, a transparent grid over a gradient background, a bottom X axis, no
 * right axis and a left axis starting at 0. It then calls setData. setData builds 57 pseudo-random
 * bars as one data set, limits the view to seven bars at a time and animates them in. The chart
 * view is looked up again by id on every call.
 */
package cn.priravex.ui

import android.graphics.Color

import androidx.core.content.ContextCompat

import cn.priravex.R
import cn.priravex.custom.activity.MiaoActivity
import cn.priravex.custom.utils.DensityUtil
import cn.priravex.widget.TestBarChart

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

import kotlin.random.Random

class TestChartActivity : MiaoActivity() {


    override fun getContentViewName() = R.layout.activity_test_chart

    override fun initData() {
    }

    override fun initView() {
        findViewById<TestBarChart>(R.id.barchart).setDrawBarShadow(false)
        findViewById<TestBarChart>(R.id.barchart).setDrawValueAboveBar(true)
        // Value labels are drawn only while the visible entry count stays under 100; the 7-bar
        // window set in setData stays well under that.
        findViewById<TestBarChart>(R.id.barchart).setMaxVisibleValueCount(100)
        findViewById<TestBarChart>(R.id.barchart).isDoubleTapToZoomEnabled = false
        findViewById<TestBarChart>(R.id.barchart).setScaleEnabled(false)
        findViewById<TestBarChart>(R.id.barchart).setPinchZoom(false)
        findViewById<TestBarChart>(R.id.barchart).setDrawGridBackground(true)
        findViewById<TestBarChart>(R.id.barchart).setGridBackgroundColor(Color.TRANSPARENT)
        findViewById<TestBarChart>(R.id.barchart).background =
            resources.getDrawable(R.drawable.shape_gradient_barchart_bg)//背景

        var xAxis = findViewById<TestBarChart>(R.id.barchart).xAxis

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.mLabelWidth = DensityUtil.dip2px(this@TestChartActivity, 20f)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(true)
        // A granularity of 1 keeps X labels on whole-number steps, matching the integer x value of
        // each entry.
        xAxis.granularity = 1f
        xAxis.labelCount=7
        xAxis.setCenterAxisLabels(true)

        //右坐标轴
        var rightAxis = findViewById<TestBarChart>(R.id.barchart).axisRight
        rightAxis.isEnabled = false

        //左坐标轴
        var leftAxis = findViewById<TestBarChart>(R.id.barchart).axisLeft
        leftAxis.labelCount = 7
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.setAxisMinValue(0f)
        // Granularity 1 stops the left axis from labelling fractional steps; the y values are
        // whole numbers from 0 to 24.
        leftAxis.isGranularityEnabled=true
        leftAxis.granularity = 1f

        setData()
    }

    fun setData() {

        //造数据
        val random = Random(1)
        val yValue = ArrayList<BarEntry>()
        // Inclusive range, so there are 57 entries with x from 0 to 56, and each y comes from
        // nextInt(25), which is 0 to 24.
        for (i in 0..56) {
            yValue.add(BarEntry(i.toFloat(), (random.nextInt(25)).toFloat()))
        }

        val startColor = ContextCompat.getColor(this, R.color.color_00c4bf)
        val endColor = ContextCompat.getColor(this, R.color.color_68bd49)

        val set1 = BarDataSet(yValue, "数据说明")

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)

        val data = BarData(dataSets)

        findViewById<TestBarChart>(R.id.barchart).data = data
        // Only 7 x-units fit on screen at once; the remaining bars are reached by scrolling,
        // because scaling is disabled.
        findViewById<TestBarChart>(R.id.barchart).setVisibleXRangeMaximum(7f)
        findViewById<TestBarChart>(R.id.barchart).moveViewToX(5500f)
        // Bars grow from the axis over 1000 ms.
        findViewById<TestBarChart>(R.id.barchart).animateY(1000)
    }


}
