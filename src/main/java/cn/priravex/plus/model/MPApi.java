/*
 * Declares the HTTP requests behind the health-data and device features as Retrofit service
 * methods, so a Retrofit instance builds the implementation and supplies the base URL. Each method
 * returns an RxJava Observable of HttpResult wrapping the bean the response body is converted
 * into, and the request is sent only once that Observable is subscribed. GET methods carry
 * arguments as query parameters, singly with @Query or in bulk with @QueryMap, while POST methods
 * are form-encoded and carry them as @Field or @FieldMap form fields. Some paths are shared:
 * /v1/sport/data/history, /v1/device/my/list and /v1/weight/upload each back more than one method,
 * differing in parameters or result type.
 */
package cn.priravex.plus.model;

import cn.priravex.net.HttpResult;
import cn.priravex.plus.bean.MPBGDateHistoryBean;
import cn.priravex.plus.bean.MPBGHistoryBean;
import cn.priravex.plus.bean.MPBPDateHistoryBean;
import cn.priravex.plus.bean.MPBpHistoryBean;
import cn.priravex.plus.bean.MPDeviceHotBean;
import cn.priravex.plus.bean.MPDeviceListBean;
import cn.priravex.plus.bean.MPDeviceTypeBean;
import cn.priravex.plus.bean.MPFatDateHistoryListBean;
import cn.priravex.plus.bean.MPFatHistoryListBean;
import cn.priravex.plus.bean.MPHeartDateHistoryBean;
import cn.priravex.plus.bean.MPHearteateHistoryListBean;
import cn.priravex.plus.bean.MPHomeDataBean;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.plus.bean.MPSleepHaveBean;
import cn.priravex.plus.bean.MPSleepHistoryBean;
import cn.priravex.plus.bean.MPSportHistoryBean;
import cn.priravex.plus.bean.MPSportHistoryItem;
import cn.priravex.plus.bean.MPSportItemsBean;
import cn.priravex.plus.bean.MPTemperatureDateHistoryListBean;
import cn.priravex.plus.bean.MPTemperatureHistoryListBean;
import cn.priravex.plus.bean.MPWeightDateHistoryBean;
import cn.priravex.plus.bean.MPWeightHistoryListBean;
import cn.priravex.plus.bean.SleepDetailListBean;
import cn.priravex.plus.bean.connectdevice.DeviceInfo;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;
import cn.priravex.plus.bean.report.GluceReportBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MPApi {

    /**
     * date is a primitive long, so it is always present in the query; a null type is left out of
     * the URL by Retrofit.
     */
    @GET("/v1/device/home")
    Observable<HttpResult<MPHomeDataBean>> getDeviceHome(@Query("date") long date,
                                                         @Query("type") String type);

    @FormUrlEncoded
    @POST("v1/archives/personal/update")
    Observable<HttpResult<StatusBean>> updateArchivesPersonal(@FieldMap Map<String,
            String> map);


    /**
     * 上传睡眠数据
     */
    @FormUrlEncoded
    @POST("/v1/sleep/upload")
    Observable<HttpResult<StatusBean>> uploadSleepData(@FieldMap Map<String, Object> map);

    /**
     * 判断时间段是否有重复睡眠数据
     */
    @GET("/v1/sleep/overlap")
    Observable<HttpResult<StatusBean>> judgeDataDuplication(@QueryMap Map<String, String> map);

    /**
     * 运动类型列表查询接口
     */
    @GET("/v1/sport/items/list")
    Observable<HttpResult<MPSportItemsBean>> getSportItemsList();

    /**
     * 运动历史数据列表接口 分页，请求时需要传入pageno
     */
    @GET("/v1/sport/data/history")
    Observable<HttpResult<ArrayList<MPSportHistoryItem>>> getSportHistoryData(@Query("type") String type, @Query
            ("startDate") String startDate, @Query("endDate") String endDate, @Query("page_no") int pageNo);

    /**
     * 运动历史数据列表接口 分页，pageSize
     */
    @GET("/v1/sport/data/history")
    Observable<HttpResult<MPSportHistoryBean>> getSportHistoryData(@Query("type") String type,
                                                                   @Query("page_no") int pageNo, @Query("page_size") int
                                                                           pageSize);

    /**
     * 心率初始数据
     */
    @GET("/v1/heartrate/history")
    Observable<HttpResult<MPHearteateHistoryListBean>> getHeartrateHistoryList(@QueryMap Map<String,
            Object> map);

    /**
     * 心率初始化日历红点接口
     */
    @GET("/v1/heartrate/date")
    Observable<HttpResult<ArrayList<MPHeartDateHistoryBean>>> getHeartDateHistoryDate(@Query("date") Long date);

    /**
     * 体重单日报告
     */
    @GET("/v1/weight/singlereport")
    Observable<HttpResult<GluceReportBean>> getWeightReport(@Query("record_id") long mRecordId);

    /**
     * 体重初始数据列表
     */
    @GET("/v1/weight/history")
    Observable<HttpResult<MPWeightHistoryListBean>> getWeightHistoryList(@QueryMap Map<String, Object> map);

    /**
     * 体重初始化日历红点接口
     */
    @GET("/v1/weight/date")
    Observable<HttpResult<ArrayList<MPWeightDateHistoryBean>>> getWeightDateHistoryDate(@Query("date") Long date);

    /**
     * 搜索设备
     */
    @GET("/v1/device/search")
    Observable<HttpResult<MPDeviceListBean>> getDeviceSearch(@Query("keyword") String keyword, @Query
            ("page_no") int pageNo, @Query("page_size") int pageSize);

    /**
     * 我的设备接口
     */
    @GET("/v1/device/my/list")
    Observable<HttpResult<ArrayList<MPMyDeviceListBean>>> getMyDeviceList();

    /**
     * 我的设备接口
     */
    @GET("/v1/device/my/list")
    Observable<HttpResult<ArrayList<MPMyDeviceListBean>>> getMyDeviceList(@Query("functional_id")
                                                                                  int functionalId);

    /**
     * 我的设备接口，分页
     */
    @GET("/v1/device/my/list")
    Observable<HttpResult<List<DeviceInfo>>> getDeviceInfo(@Query("functional_id") int functionalId,
                                                           @Query("page_no") int pageNo
            , @Query("page_size") int pageSize

    );


    /**
     * 设备类型接口
     */
    @GET("/v1/device/type/list")
    Observable<HttpResult<ArrayList<MPDeviceTypeBean>>> getDeviceTypeList();

    /**
     * 设备列表
     */
    @GET("/v1/device/list")
    Observable<HttpResult<MPDeviceListBean>> getDeviceList(@Query("type_code") String type_code, @Query("page_no")
            int page_no, @Query("page_size") int page_size);

    /**
     * 热门设备
     */
    @GET("/v3/device/hot")
    Observable<HttpResult<MPDeviceHotBean>> getDeviceHot();

    @FormUrlEncoded
    @POST("/v1/temperature/upload")
    Observable<HttpResult<StatusBean>> temperatureUpload(@FieldMap Map<String, Object> map);
    /**
     * 体温初始化日历红点接口
     */
    @GET("/v1/temperature/day")
    Observable<HttpResult<MPTemperatureDateHistoryListBean>> getTemperatureDateHistoryDate(@Query("date") Long date);
    /**
     * 体温初始数据列表
     */
    @GET("/v1/temperature/history")
    Observable<HttpResult<MPTemperatureHistoryListBean>> getTemperatureHistoryList(@QueryMap Map<String, Object>
                                                                                           map);

    /**
     * Posts to /v1/weight/upload with the same encoding and parameter type as weightUpload, so for
     * the same map the two methods send identical requests.
     */
    @FormUrlEncoded
    @POST("/v1/weight/upload")
    Observable<HttpResult<StatusBean>> slimmingUpload(@FieldMap Map<String, Object> map);

    /**
     * Form-posts the map to /v1/fat/upload; as with the other uploads here, the reply is read as a
     * StatusBean rather than as the stored record.
     */
    @FormUrlEncoded
    @POST("/v1/fat/upload")
    Observable<HttpResult<StatusBean>> fatUpload(@FieldMap Map<String, Object> map);

    /**
     * 脂肪初始化
     */
    @GET("/v1/fat/day")
    Observable<HttpResult<MPFatDateHistoryListBean>> getFatDateHistoryDate(@Query("date") Long date);

    /**
     * All filters come from the map, one query parameter per entry; Object values are written
     * through their string form, and a null key or value makes Retrofit throw
     * IllegalArgumentException when the request is built.
     */
    @GET("/v1/fat/history")
    Observable<HttpResult<MPFatHistoryListBean>> getFatHistoryList(@QueryMap Map<String,
            Object> map);

    /**
     * recordId is a primitive long sent as record_id; the result is GluceReportBean, the same
     * report bean used by the weight, blood pressure and blood glucose single-report requests.
     */
    @GET("/v1/fat/singlereport")
    Observable<HttpResult<GluceReportBean>> getFatReport(@Query("record_id") long recordId);

    /**
     * 运动数据上传
     */
    @FormUrlEncoded
    @POST("/v1/sport/save/data")
    Observable<HttpResult<StatusBean>> sportUpload(@FieldMap Map<String, Object> map);


    /**
     * 更换当前设备
     */
    @FormUrlEncoded
    @POST("/v1/device/change/source")
    Observable<HttpResult<StatusBean>> changeDeviceSource(@Field("usr_device_id") long usr_device_id, @Field
            ("bind_functional_type") long bind_functional_type, @Field("display") int display, @Field
            ("device_sn") String deviceSn);

    /**
     * 血压数据上传
     */
    @FormUrlEncoded
    @POST("/v1/bp/upload/data")
    Observable<HttpResult<StatusBean>> bpUpload(@FieldMap Map<String, Object> map);

    /**
     * 血糖数据上传
     */
    @FormUrlEncoded
    @POST("/v1/bg/upload/data")
    Observable<HttpResult<StatusBean>> bgUpload(@FieldMap Map<String, Object> map);

    /**
     * 血压初始化日历红点接口
     */
    @GET("/v1/bp/date")
    Observable<HttpResult<ArrayList<MPBPDateHistoryBean>>> getBPDateHistoryData(@Query("date") Long date);

    /**
     * 血糖初始化日历红点接口
     */
    @GET("/v1/bg/date")
    Observable<HttpResult<ArrayList<MPBGDateHistoryBean>>> getBGDateHistoryDate(@Query("date") Long date);

    /**
     * 血压初始化数据列表
     */
    @GET("/v1/bp/history")
    Observable<HttpResult<List<MPBpHistoryBean>>> getBPHistoryList(@QueryMap Map<String, Object> map);

    /**
     * 血糖初始化数据列表
     */
    @GET("/v1/bg/history")
    Observable<HttpResult<List<MPBGHistoryBean>>> getBGHistoryList(@QueryMap Map<String, Object> map);


    /**
     * 血压---查看单日报告
     */
    @GET("/v1/bp/singlereport")
    Observable<HttpResult<GluceReportBean>> getBpDataReport(@Query("record_id") long mRecordId);

    /**
     * 血糖---查看单日报告
     */
    @GET("/v1/bg/singlereport")
    Observable<HttpResult<GluceReportBean>> getBgDataReport(@Query("record_id") long mRecordId);


    /**
     * 睡眠详情
     */
    @GET("/v1/sleep/detail/list")
    Observable<HttpResult<SleepDetailListBean>> getSleepDetailList(@QueryMap Map<String, String> map);

    /**
     * 睡眠历史有数据接口
     */
    @GET("/v1/sleep/have/dates")
    Observable<HttpResult<MPSleepHaveBean>> getSleepCalendarData(@Query("start_date") String startDate,
                                                                 @Query("end_date") String endDate);

    /**
     * 睡眠历史
     */
    @GET("/v1/sleep/history/list")
    Observable<HttpResult<MPSleepHistoryBean>> getSleepHistory(@QueryMap Map<String, String> map);

    /**
     * Unlike most form posts here, which take Map<String, Object>, this one and
     * updateArchivesPersonal take Map<String, String>, so each value is sent as the string given.
     */
    @FormUrlEncoded
    @POST("/v1/sport/manual/validate")
    Observable<HttpResult<StatusBean>> checkSportManualValidate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/v1/sleep/batch/upload")
    Observable<HttpResult<StatusBean>> sleepBatchUpload(@FieldMap Map<String, Object> mHashMap);

    /**
     * Same path, encoding and parameter type as slimmingUpload, so either method produces the same
     * POST.
     */
    @FormUrlEncoded
    @POST("/v1/weight/upload")
    Observable<HttpResult<StatusBean>> weightUpload(@FieldMap Map<String, Object> map);
}
