/*
 * Exposes the server calls as suspend functions through one process-wide object that forwards each
 * call unchanged to a Retrofit service built from ApiService. Callers fetch the shared instance
 * and call a method. The first call builds the service, and each result arrives as a BaseResult
 * holding the parsed bean.
 */
package cn.priravex.net.brarania.api

import cn.priravex.bean.InitBean
import cn.priravex.bean.MyStoreInfoBean
import cn.priravex.bean.PlanOverviewBean
import cn.priravex.bean.PostStatusBean
import cn.priravex.bean.TodayRecommendBean
import cn.priravex.bean.UsingDeviceBean
import cn.priravex.dataswap.common.URLs
import cn.priravex.net.brarania.ReClient
import com.brarania.jetpack.net.BaseResult

class ApiNetWork {

    companion object {

        @Volatile
        private var netWork: ApiNetWork? = null

        fun getInstance(): ApiNetWork {
            // The unlocked read handles the usual case, and the second check under the lock stops
            // two threads that both saw null from each creating an instance.
            return netWork ?: synchronized(this) {
                netWork ?: ApiNetWork().also { netWork = it }
            }
        }

        val instance: ApiNetWork
            /**
             * JvmName avoids a JVM clash between this getter's default name getInstance and the
             * function above, and it gives Java callers instance().
             */
            @JvmName("instance") get() = getInstance()
    }

    /**
     * Created on first access, so URLs.HOST is read at that moment and all methods below share
     * this one service.
     */
    val mService by lazy {
        ReClient.getInstance().create(
            ApiService::class.java,
            "https://${URLs.HOST}"
        )
    }


    suspend fun init(): BaseResult<InitBean> {
        return mService.init()
    }

    suspend fun saveSportData(params: HashMap<String, Any>): BaseResult<PostStatusBean> {
        return mService.saveSportData(params)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getClassList(params: HashMap<String, Any>): BaseResult<MutableList<TodayRecommendBean.TodayCourseListBean>> {
        // The cast only changes the static type to the service's nullable map signature, and the
        // same map object is passed through.
        return mService.getClassList(params as Map<String?, Any?>)
    }

    suspend fun validateUserSportData(params: HashMap<String, Any>): BaseResult<PostStatusBean> {
        return mService.validateUserSportData(params)
    }

    suspend fun getMemberPlanOverview(): BaseResult<PlanOverviewBean> {
        return mService.getMemberPlanOverview()
    }

    suspend fun queryUsingDevice(site_id:Long): BaseResult<MutableList<UsingDeviceBean>> {
        return mService.queryUsingDevice(site_id)
    }

    suspend fun getMyStoreInfo(site_id:Long): BaseResult<MyStoreInfoBean> {
        return mService.getMyStoreInfo(site_id)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun deleteMedicineRemind(apiParams: HashMap<String, Any>): BaseResult<PostStatusBean> {
        return mService.deleteMedicineRemind(apiParams as Map<String?, Any?>)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun addOrEditMedicineClock(apiParams: HashMap<String, Any>): BaseResult<PostStatusBean> {
        return mService.addOrEditMedicineClock(apiParams as Map<String?, Any?>)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun medicineClock(apiParams: HashMap<String, Any>): BaseResult<PostStatusBean>{
        return mService.medicineClock(apiParams as Map<String?, Any?>)
    }
}
