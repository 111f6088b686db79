package cn.priravex.net.brarania

import cn.priravex.net.brarania.api.ApiNetWork
import cn.priravex.net.brarania.db.BraraniaDataBase
import cn.priravex.net.brarania.repository.LoginRepository
import cn.priravex.sport.ui.kt.SportManuallyInputRepository

/**
 * Both properties are computed getters: every read calls getInstance again instead of storing a
 * value.
 */
object InjectorUtil {

    // 登录页面相关
    val loginRepository: LoginRepository
        get() = LoginRepository.getInstance(ApiNetWork.getInstance(), BraraniaDataBase.getInstance().initLocalData())

    // 手动录入运动相关
    val sportManuallyInputRepository: SportManuallyInputRepository
        get() = SportManuallyInputRepository.getInstance(ApiNetWork.getInstance())
}
