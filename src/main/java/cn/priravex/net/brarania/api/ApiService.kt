/*
 * Declares the server endpoints for Retrofit to implement. GET calls send their arguments as query
 * parameters, POST calls send form-encoded bodies, and each suspend function returns the response
 * parsed into a BaseResult.
 */
package cn.priravex.net.brarania.api

import cn.priravex.bean.InitBean
import cn.priravex.bean.MyStoreInfoBean
import cn.priravex.bean.PlanOverviewBean
import cn.priravex.bean.PostStatusBean
import cn.priravex.bean.TodayRecommendBean
import cn.priravex.bean.UsingDeviceBean
import com.brarania.jetpack.net.BaseResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Keeps generic parameter types free of wildcards in the JVM signatures so Retrofit sees the exact
 * Map and HashMap types it must encode.
 */
@JvmSuppressWildcards
interface ApiService {

    /**
     * The leading slash makes each path resolve from the root of the host given as the base URL.
     */
    @GET("/v1/application/init")
    suspend fun init():BaseResult<InitBean>

    /**
     * Retrofit requires FormUrlEncoded whenever FieldMap is used, and each map entry becomes one
     * form field whose value is taken from its toString.
     */
    @FormUrlEncoded
    @POST("/v1/sport/save/data")
    suspend fun saveSportData(@FieldMap params: HashMap<String, Any>): BaseResult<PostStatusBean>

    /**
     * Every map entry is appended as a query parameter, and Retrofit rejects a null key or value
     * at call time even though this type permits them.
     */
    @GET("/v2/course/list")
    suspend fun getClassList(@QueryMap params: @JvmSuppressWildcards Map<String?, Any?>): BaseResult<MutableList<TodayRecommendBean.TodayCourseListBean>>

    @GET("/v2/course/myReservedList")
    suspend fun getMyClassList(@QueryMap params: @JvmSuppressWildcards Map<String?, Any?>): BaseResult<MutableList<TodayRecommendBean.TodayCourseListBean>>

    @FormUrlEncoded
    @POST("/v1/sport/manual/validate")
    suspend fun validateUserSportData(@FieldMap params: HashMap<String, Any>): BaseResult<PostStatusBean>

    @GET("/v1/home/plan/info")
    suspend fun getMemberPlanOverview(): BaseResult<PlanOverviewBean>

    @GET("/v1/site/usedInstrument")
    suspend fun queryUsingDevice(@Query("site_id")site_id:Long): BaseResult<MutableList<UsingDeviceBean>>

    @GET("/v1/user/site")
    suspend fun getMyStoreInfo(@Query("site_id")id:Long): BaseResult<MyStoreInfoBean>

    @FormUrlEncoded
    @POST("/v1/scheme/delMedicationClock")
    suspend fun deleteMedicineRemind(@FieldMap params: Map<String?, Any?>): BaseResult<PostStatusBean>

    @FormUrlEncoded
    @POST("/v1/scheme/addMedicationClock")
    suspend fun addOrEditMedicineClock(@FieldMap params: Map<String?, Any?>): BaseResult<PostStatusBean>

    @FormUrlEncoded
    @POST("/v1/scheme/medicatial/clock")
    suspend fun medicineClock(@FieldMap params: Map<String?, Any?>): BaseResult<PostStatusBean>
}
