/*
 * Declares the blood pressure HTTP endpoints as a Retrofit service interface. Every method returns
 * an RxJava Observable of HttpResult wrapping the parsed body type, and the request runs when that
 * Observable is subscribed.
 */
package cn.priravex.bloodpressure.model;

import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean;
import cn.priravex.bloodpressure.bean.BpHistoryBean;
import cn.priravex.bloodpressure.bean.BpHomeBean;
import cn.priravex.bloodpressure.bean.BpRecordByDateBean;
import cn.priravex.bloodpressure.bean.BpReportBean;
import cn.priravex.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface Api {

    /**
     * 首页信息接口 最近一次记录、当然健康状态
     */
    @GET("/v3/bp/home")
    Observable<HttpResult<BpHomeBean>> getHomeData();

    /**
     * 血压综合报告接口
     *
     * @param record_id 记录id
     */
    @GET("/v1/bp/singlereport")
    Observable<HttpResult<BpReportBean>> getDataReport(@Query("record_id") long record_id);

    /**
     * 血压数据上传接口
     *
     * @param map 参数
     */
    @FormUrlEncoded
    @POST("/v1/bp/upload/data")
    Observable<HttpResult<BloodGlucoseStatusBean>> bpUpload(@FieldMap Map<String, Object> map);

    /**
     * 查询血压设备列表
     *
     * @param map 参数
     */
    @GET("/v1/device/my/open/list")
    Observable<HttpResult<List<BgBindDeviceBean>>> getDeviceList(@QueryMap Map<String, Object> map);

    /**
     * 修改血压用药方案
     *
     * @param map 参数
     */
    @FormUrlEncoded
    @POST("/v1/drug/upload/plan")
    Observable<HttpResult<BloodGlucoseStatusBean>> editDrugPlan(@FieldMap Map<String, Object> map);

    /**
     * 获取用户用药计划
     *
     */
    @GET("/v1/drug/plan")
    Observable<HttpResult<BloodSugarPlanBean>> getUserPlan(@Query("module") String module);

    /**
     * 某一天的数据列表接口
     *
     * @param date 时间戳
     */
    @GET("/v1/bp/date")
    Observable<HttpResult<List<BpRecordByDateBean>>> getRecordListByDate(@Query("date") Long date);

    /**
     * 血压历史记录
     *
     * @param map 参数
     */
    @GET("/v1/bp/history")
    Observable<HttpResult<List<BpHistoryBean>>> getHistoryList(@QueryMap Map<String, Object> map);
}
