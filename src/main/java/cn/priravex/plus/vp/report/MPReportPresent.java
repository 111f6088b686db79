/*
 * Supplies the report screen with data. Page data is answered at once from a ReportHomeBean set to
 * the device type. The report is fetched through the MPModel call that matches the device type,
 * and its result or error is forwarded to the attached view. attachView must come before either
 * request, since both call through mView, which detachView clears.
 */
package cn.priravex.plus.vp.report;

import android.content.Context;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.base.BasePresent;
import cn.priravex.plus.bean.report.GluceReportBean;
import cn.priravex.plus.bean.report.ReportHomeBean;
import cn.priravex.plus.model.MPModel;
import cn.priravex.plus.vp.connectdevice.MPDeviceType;

/**
 * 说明：业务逻辑处理类:(获取页面数据源，获取报告数据)
 *
 */
public class MPReportPresent extends BasePresent implements IReportContract.IReportPresent {
    private MPModel mNetModel;
    private IReportContract.IReportView mView;

    public MPReportPresent(Context mContext) {
        super(mContext);
        mNetModel = MPModel.getInstance();
    }


    @Override
    public void getPageData(MPDeviceType deviceType) {
        // The bean from getInstance is set to the device type and passed straight to the view, so
        // onPageDataBack runs before this method returns.
        ReportHomeBean reportHomeBean = ReportHomeBean.getInstance();
        reportHomeBean.setDeviceType(deviceType);
        mView.onPageDataBack(reportHomeBean);
    }

    @Override
    public void getReportData(MPDeviceType deviceType, long recordId) {
        // Forwards a successful report to onReportDataBack and a failure's code and message to
        // onError, after the base subscriber's own handling.
        ProgressSuscriber<GluceReportBean> suscriber = new ProgressSuscriber<GluceReportBean>() {
            @Override
            public void onNext(GluceReportBean reportBean) {
                super.onNext(reportBean);
                mView.onReportDataBack(reportBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                mView.onError(code, msg);
            }
        };

        // A device type outside these four sends no request, so neither onReportDataBack nor
        // onError is ever called.
        if (deviceType == MPDeviceType.SLIMMING) {
            mNetModel.getWeightReport(recordId, suscriber);
        } else if (deviceType == MPDeviceType.BODY_FAT) {
            mNetModel.getFatReport(recordId, suscriber);
        } else if (deviceType == MPDeviceType.BLOOD_GLUCOSE) {
            mNetModel.getBgDataReport(recordId, suscriber);
        } else if (deviceType == MPDeviceType.BLOOD_PRESSURE) {
            mNetModel.getBpDataReport(recordId, suscriber);
        }
    }

    @Override
    public void attachView(IReportContract.IReportView mvpView) {
        super.attachView(mvpView);
        // Keeps a reference typed as the report view, so results can call its report-specific
        // callbacks.
        mView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        mView = null;
    }

}
