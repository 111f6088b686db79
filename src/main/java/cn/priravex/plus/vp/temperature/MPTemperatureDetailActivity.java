/*
 * Shows one day's body temperature as a curve chart. The day comes from the "date" long extra,
 * defaulting to the current time, and the title bar shows it as yyyy-MM-dd. initData attaches
 * MPTemperaturePresenter, shows the progress dialog and requests the day's records.
 * onTemperatureDetailCallback hides the dialog and turns each record into a chart point. onDestroy
 * detaches the presenter, which disposes any pending request.
 */
package cn.priravex.plus.vp.temperature;

import android.view.View;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.curvechart.CPoint;
import cn.priravex.custom.curvechart.DrawCurveChart;
import cn.priravex.plus.bean.MPTemperatureDateHistoryBean;
import cn.priravex.plus.bean.MPTemperatureDateHistoryListBean;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;

/**
 * description:体温的详情页
 */

public class MPTemperatureDetailActivity extends MiaoActivity implements MPTemperatureDetailContract.IMPTemperatureDetailView {

    protected DrawCurveChart dccTemperatureDetail;//加载曲线图表的ViewGroup
    private MPTemperaturePresenter mpTemperaturePresenter;//获取体温详细信息的业务逻辑
    private long date;//传递过来的时间戳


    @Override
    public void initView() {
        dccTemperatureDetail = (DrawCurveChart) findViewById(R.id.dcc_temperature_detail);

        //初始化图表
        dccTemperatureDetail.setDate(new ArrayList<CPoint>());

        date = getIntent().getLongExtra("date", System.currentTimeMillis());
        setHeaderTitleName("体温详情");
        // The date label gets an empty click listener, so tapping it does nothing.
        TextView tvDate = (TextView) titleBarView.addRightText(CommonTimeUtil.fomateTime(date, "yyyy-MM-dd"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tvDate.setTextSize(11);
        tvDate.setTextColor(getResources().getColor(R.color.mp_9e9e9e));
    }

    @Override
    public void initData() {
        //创建业务逻辑对象
        createPresenter();
        if (mpTemperaturePresenter != null) {
            //显示对话框 发起绘制图表的网络请求
            showProgressBarDialog();
            mpTemperaturePresenter.getTemperatureDetailData(date);
        }
    }

    @Override
    public void createPresenter() {
        mpTemperaturePresenter = new MPTemperaturePresenter();
        mpTemperaturePresenter.attachView(this);
    }

    @Override
    public void showLoding(String msg) {
        showProgressBarDialog();
    }

    @Override
    public void hideLoding() {
        hideProgressBar();
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_mptemperature_detail;
    }

    @Override
    public void onTemperatureDetailCallback(MPTemperatureDateHistoryListBean mpTemperatureDateHistoryBeans) {
        //隐藏对话框
        hideProgressBar();

        // A null list, which the presenter sends on error, leaves the chart as it was, which is
        // empty if no data arrived before; the dialog is hidden either way.
        if (mpTemperatureDateHistoryBeans != null && mpTemperatureDateHistoryBeans.getList() != null && dccTemperatureDetail != null) {
            //请求成功 刷新图表数据
            ArrayList<CPoint> cPoints = new ArrayList<>();
            for (int i = 0; i < mpTemperatureDateHistoryBeans.getList().size(); i++) {
                MPTemperatureDateHistoryBean mpTemperatureDateHistoryBean = mpTemperatureDateHistoryBeans.getList().get(i);
                String end_time = mpTemperatureDateHistoryBean.getEnd_time();
                CPoint cPoint = new CPoint();
                // Labels are cut to their first five characters, so an end time like 08:30:00
                // shows as 08:30; shorter or null values pass through unchanged.
                if (end_time != null && end_time.length() > 5) {
                    end_time = end_time.substring(0, 5);
                }
                cPoint.setData(end_time);
                double v = mpTemperatureDateHistoryBean.getMax_value();
                // Values below 34 are raised to 34, so 33.2 plots as 34 while 36.5 stays. The
                // negated test also sends NaN to 34, since NaN >= 34 is false.
                if (!(v >= 34)) {
                    v = 34;
                }
                cPoint.setValue((float) v);
                cPoints.add(cPoint);
            }
            // All points are set in one call after the loop, replacing the empty placeholder list
            // set in initView.
            dccTemperatureDetail.setDate(cPoints);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mpTemperaturePresenter != null) {
            mpTemperaturePresenter.detachView();
            mpTemperaturePresenter = null;
        }
    }
}
