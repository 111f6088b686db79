/*
 * Backs a store screen with four LiveData fields, each filled by its own fetch method. Every
 * method hands launchOnlyresult a request block that calls ApiNetWork.instance and a result block
 * that writes the response into the matching field, so observers see the latest reply. The calls
 * share no state and can run in any order.
 */
package cn.priravex.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.priravex.bean.MyStoreInfoBean
import cn.priravex.bean.PlanOverviewBean
import cn.priravex.bean.TodayRecommendBean
import cn.priravex.bean.UsingDeviceBean
import cn.priravex.net.brarania.api.ApiNetWork
import com.brarania.jetpack.net.BaseViewModel

class StoreMainViewModel : BaseViewModel() {
    var planOverviewBean: MutableLiveData<PlanOverviewBean> = MutableLiveData()
    var usingDeviceBeans: MutableLiveData<List<UsingDeviceBean>> = MutableLiveData()
    var classList: MutableLiveData<List<TodayRecommendBean.TodayCourseListBean>> =
        MutableLiveData()
    var myStoreInfo: MutableLiveData<MyStoreInfoBean> = MutableLiveData()

    fun getMemberPlanOverview() {
        launchOnlyresult(
            {
                ApiNetWork.instance.getMemberPlanOverview()
            }, {
                planOverviewBean.value = it
            }
        )
    }

    fun queryUsingDevice(site_id: Long) {
        launchOnlyresult(
            {
                ApiNetWork.instance.queryUsingDevice(site_id)
            }, {
                usingDeviceBeans.value = it
            }
        )
    }

    /**
     * The params map is forwarded to the request unchanged, and its keys are not checked here.
     */
    fun getClassList(params: HashMap<String, Any>) {
        launchOnlyresult(
            {
                ApiNetWork.instance.getClassList(params)
            }, {
                classList.value = it
            }
        )
    }

    fun getMyStoreInfo(site_id: Long) {
        // A zero site_id skips the request entirely, so myStoreInfo keeps whatever value it last
        // held, or stays unset.
        if (site_id == 0L) {
            return
        }
        launchOnlyresult(
            {
                ApiNetWork.instance.getMyStoreInfo(site_id)
            }, {
                myStoreInfo.value = it
            }
        )
    }

}
