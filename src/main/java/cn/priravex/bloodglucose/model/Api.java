package cn.priravex.bloodglucose.model;

import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodglucose.bean.BloodGluceseRecordByDateBean;
import cn.priravex.bloodglucose.bean.BloodGlucoseDeviceListBean;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean;
import cn.priravex.bloodglucose.bean.DataReportBean;
import cn.priravex.bloodglucose.bean.DrugRemindBean;
import cn.priravex.bloodglucose.bean.DrugTypeBean;
import cn.priravex.bloodglucose.bean.HistoryBean;
import cn.priravex.bloodglucose.bean.HomeBean;
import cn.priravex.bloodglucose.bean.MedicalRecordsBean;
import cn.priravex.bloodglucose.bean.NeedleListBean;
import cn.priravex.bloodglucose.bean.RemindBean;
import cn.priravex.bloodglucose.bean.SearchDrugBean;
import cn.priravex.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 血糖模块
 */

public interface Api {

    //血糖首页
    @GET("/v3/bg/home")
    Observable<HttpResult<HomeBean>> getHomeData();

    //保存血糖及血糖类型
    @FormUrlEncoded
    @POST("/v1/bg/upload/data")
    Observable<HttpResult<BloodGlucoseStatusBean>> bgUpload(@FieldMap Map<String, Object> map);

    //血糖历史记录
    @GET("/v1/bg/history")
    Observable<HttpResult<List<HistoryBean>>> getHistoryList(@QueryMap Map<String, Object> params);

    //血糖计划
    @GET("/v1/drug/plan")
    Observable<HttpResult<BloodSugarPlanBean>> getUserPlan(@Query("module") String module);

    //药品分类
    @GET("/v1/drug/type")
    Observable<HttpResult<List<DrugTypeBean>>> getDrugClassificationData(@Query("module") String module, @Query("type_sn") String type_sn, @Query("type") int type);

    //规格分类
    @GET("/v1/drug/list")
    Observable<HttpResult<List<SearchDrugBean.DataBean>>> getSpecificationKindData(@QueryMap Map<String, Object> params);

    //搜索药物
    @GET("/v1/drug/search")
    Observable<HttpResult<SearchDrugBean>> searchDrug(@QueryMap Map<String, Object> params);

    //添加用药计划
    @FormUrlEncoded
    @POST("/v1/drug/upload/plan")
    Observable<HttpResult<BloodGlucoseStatusBean>> editDrugPlan(@FieldMap Map<String, Object> params);

    //用药计划
    @GET("/v1/drug/use/plan")
    Observable<HttpResult<List<DrugRemindBean>>> getDrugRemindList(@Query("module") String module);

    //获取血糖记录依据距离现在的时间
    @GET("/v1/bg/date")
    Observable<HttpResult<List<BloodGluceseRecordByDateBean>>> getrecordListByDate(@Query("date") Long date);

    //用药计划 开关
    @FormUrlEncoded
    @POST("/v1/drug/use/plan/switch")
    Observable<HttpResult<BloodGlucoseStatusBean>> changeDrugRemindStatus(@Field("plan_id") long plan_id, @Field("display") int display);

    //删除用药计划
    @FormUrlEncoded
    @POST("/v1/drug/delete/drug/plan")
    Observable<HttpResult<BloodGlucoseStatusBean>> deleteDrugRemind(@Field("plan_id") long plan_id);

    //添加用药计划
    @FormUrlEncoded
    @POST("/v1/drug/upload/use/plan")
    Observable<HttpResult<BloodGlucoseStatusBean>> addDrugremind(@FieldMap Map<String, Object> params);

    //编辑用药计划
    @FormUrlEncoded
    @POST("/v1/drug/edit/use/plan")
    Observable<HttpResult<BloodGlucoseStatusBean>> editDrugremind(@FieldMap Map<String, Object> params);
    //获取用药类型
    @GET("/v1/drug/remind/type")
    Observable<HttpResult<RemindBean>> getRemindState(@Query("module") String module);
    //获取药物记录
    @GET("/v1/drug/medication/list")
    Observable<HttpResult<List<MedicalRecordsBean>>> getMedicationlist(@Query("module") String module);
    //获取针剂列表
    @GET("/v1/drug/needle/list")
    Observable<HttpResult<List<NeedleListBean>>> getNeedlelist();
    //添加用药记录
    @FormUrlEncoded
    @POST("/v1/drug/upload/medication")
    Observable<HttpResult<BloodGlucoseStatusBean>> addMedication(@FieldMap Map<String, String> params);

    //编辑用药记录
    @FormUrlEncoded
    @POST("/v1/drug/edit/medication")
    Observable<HttpResult<BloodGlucoseStatusBean>> editMedication(@FieldMap Map<String, String> params);

    //删除用药记录
    @FormUrlEncoded
    @POST("/v1/drug/delete/medication")
    Observable<HttpResult<BloodGlucoseStatusBean>> deleteDrugRecord(@Field("record_id") long record_id);

    //获取血糖设备列表
    @GET("/v1/device/my/list")
    Observable<HttpResult<BloodGlucoseDeviceListBean>> getBloodGlucoseDeviceList(@QueryMap Map<String, Object> params);

    //血糖单条报告，参数 record_id
    @GET("/v1/bg/singlereport")
    Observable<HttpResult<DataReportBean>> getDataReport(@Query("record_id") long record_id);


    //获取蓝牙血糖设备列表
    @GET("/v1/device/my/open/list")
    Observable<HttpResult<List<BgBindDeviceBean>>> getDeviceList(@QueryMap Map<String, Object> params);

    //通知服务器绑定设备来源
    @FormUrlEncoded
    @POST("/v5/device/change/source")
    Observable<HttpResult<BloodGlucoseStatusBean>> changeDataSource(@FieldMap Map<String, Object> params);

}
