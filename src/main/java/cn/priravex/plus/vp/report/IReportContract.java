/*
 * Declares the contract between the report screen and its presenter. The presenter takes a device
 * type, plus a record id for the report. It answers through the view's page-data, report-data and
 * error callbacks.
 */
package cn.priravex.plus.vp.report;

import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.base.BasePresent;
import cn.priravex.plus.bean.report.GluceReportBean;
import cn.priravex.plus.bean.report.ReportHomeBean;
import cn.priravex.plus.vp.connectdevice.MPDeviceType;

/**
 * 说明：报告页协议接口
 */
public interface IReportContract {
    interface IReportPresent{
        void getPageData(MPDeviceType deviceType);
        void getReportData(MPDeviceType deviceType, long recordId);

        void attachView(IReportView mvpView);
    }

    interface IReportView extends BaseMvpView<BasePresent> {
        void onReportDataBack(GluceReportBean reportBean);
        void onPageDataBack(ReportHomeBean pageBean);
        void onError(int code, String msg);
    }
}
