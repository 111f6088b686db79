package cn.priravex.sleep.mvp._model;

import cn.priravex.bean.PostStatusBean;
import cn.priravex.net.HttpResult;
import cn.priravex.sleep.bean.device.DeviceInfo;
import cn.priravex.sleep.bean.history.SleepCalendarListBean;
import cn.priravex.sleep.bean.history.SleepDetailListBean;
import cn.priravex.sleep.bean.history.SleepHistoryBean;
import cn.priravex.sleep.bean.home.SleepHomeBean;
import cn.priravex.sleep.bean.home.SleepStateBean;
import cn.priravex.sleep.bean.lullaby.MusicList;
import cn.priravex.sleep.bean.more.SleepAlarmBean;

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

public interface SleepApi {


    /**
     * 获取设备信息
     *
     * @param functional_id functional_id
     * @param page_no       page_no
     * @param page_size     page_size
     * @return return
     */
    @GET("/v1/device/my/list")
    Observable<HttpResult<List<DeviceInfo>>> getDeviceInfo(@Query("functional_id") int functional_id,
                                                           @Query("page_no") int page_no,
                                                           @Query("page_size") int page_size);

    /**
     * 获取摇篮列表
     *
     * @return return
     */
    @GET("/v1/sleep/music/list")
    Observable<HttpResult<MusicList>> getLullayList();

    /**
     * 查询是否有待确认覆写的数据
     *
     * @return return
     */
    @GET("/v1/sleep/pending")
    Observable<HttpResult<PostStatusBean>> hasApiDataNeedCover();

    /**
     * 数据覆写保留确认
     *
     * @return return
     */
    @FormUrlEncoded
    @POST("/v1/sleep/pending/handle")
    Observable<HttpResult<PostStatusBean>> isCoverData(@Field("is_cover") Integer is_cover);

    /**
     * 数据去重判断
     *
     * @return return
     */
    @GET("/v1/sleep/overlap")
    Observable<HttpResult<PostStatusBean>> judgeDataDuplication(@QueryMap Map<String, String> params);

    /**
     * 获取自动入睡状态（未设置、环境安静、浅睡、不限制、熬夜）
     *
     * @return return
     */
    @GET("/v1/sleep/bedtimestatus")
    Observable<HttpResult<SleepStateBean>> getSleepState();

    /**
     * 上传睡眠数据(批量提交)
     *
     * @param params params
     * @return return
     */
    @POST("/v1/sleep/batch/upload")
    @FormUrlEncoded
    Observable<HttpResult<PostStatusBean>> uploadSleepBleData(@FieldMap Map<String, String> params);

    /**
     * 上传睡眠数据
     *
     * @param params params
     * @return return
     */
    @POST("/v1/sleep/upload")
    @FormUrlEncoded
    Observable<HttpResult<PostStatusBean>> uploadSleepData(@FieldMap Map<String, String> params);

    /**
     * 获取睡眠首页数据
     *
     * @return return
     */
    @GET("/v1/sleep/latest")
    Observable<HttpResult<SleepHomeBean>> getHomeSleepData();

    /**
     * 设置睡眠提醒
     *
     * @param params params
     * @return return
     */
    @POST("/v1/sleep/remind/set")
    @FormUrlEncoded
    Observable<HttpResult<PostStatusBean>> setSleepAlarm(@FieldMap Map<String, String> params);

    /**
     * 获取睡眠提醒
     *
     * @return return
     */
    @GET("/v1/sleep/remind/info")
    Observable<HttpResult<SleepAlarmBean>> getSleepAlarm();

    /**
     * 获取历史睡眠数据
     *
     * @param params params
     * @return return
     */
    @GET("/v1/sleep/history/list")
    Observable<HttpResult<SleepHistoryBean>> getSleepHistory(@QueryMap Map<String, String> params);

    /**
     * 获取日历睡眠数据
     *
     * @param params params
     * @return return
     */
    @GET("/v1/sleep/detail/list")
    Observable<HttpResult<SleepDetailListBean>> getSleepDetailList(@QueryMap Map<String, String> params);

    /**
     * 获取某一天的睡眠数据
     *
     * @param id id
     * @return return
     */
    @GET("/v1/sleep/detail")
    Observable<HttpResult<SleepHomeBean>> getSleepDetailById(@Query("id") String id);

    /**
     * 编辑补充梦境
     *
     * @param query query
     * @return return
     */
    @GET("/v1/sleep/dream")
    Observable<HttpResult<PostStatusBean>> updateDreamState(@QueryMap Map<String, String> query);

    /**
     * 获取日历睡眠完成日期
     *
     * @param start_date start_date
     * @param end_date   end_date
     * @return return
     */
    @GET("/v1/sleep/have/dates")
    Observable<HttpResult<SleepCalendarListBean>> getSleepCalendarData(@Query("start_date") String start_date, @Query("end_date") String end_date);
}
