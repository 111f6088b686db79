/*
 * Fetches the user's subscribed course list through the API service and publishes it in classList
 * for observers.
 */
package cn.priravex.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.priravex.bean.TodayRecommendBean
import cn.priravex.net.brarania.api.ApiNetWork
import com.brarania.jetpack.net.BaseViewModel

class MyClassOrderViewModel : BaseViewModel() {


    var classList: MutableLiveData<List<TodayRecommendBean.TodayCourseListBean>> = MutableLiveData()

    /**
     * 获取我的订阅课程列表
     */
    fun getMyClassList(params: HashMap<String, Any>) {
        // The params are cast to Map<String?, Any?> to match the service signature. postValue
        // delivers the list even if the callback runs off the main thread.
        launchOnlyresult({ ApiNetWork.getInstance().mService.getMyClassList(params as Map<String?, Any?>) }, {
            classList.postValue(it)
        })
    }

}
