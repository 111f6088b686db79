package cn.priravex.net.brarania

import cn.priravex.net.brarania.api.ApiNetWork
import cn.priravex.net.brarania.db.BraraniaDataBase
import cn.priravex.net.brarania.repository.LoginRepository
import cn.priravex.sport.ui.kt.SportManuallyInputRepository

/**
 * Both getters call getInstance again on every call instead of storing a value.
 */
object InjectorUtil {

    // 登录页面相关
    fun getLoginRepository(): LoginRepository =
        LoginRepository.getInstance(ApiNetWork.getInstance(), BraraniaDataBase.getInstance().initLocalData())

    // 手动录入运动相关
    fun getSportManuallyInputRepository(): SportManuallyInputRepository =
        SportManuallyInputRepository.getInstance(ApiNetWork.getInstance())
}
