/*
 * Wraps ApiNetWork in a lazily created, process-wide singleton. It offers two suspend calls for
 * manually entered sport data: one validates the data and one saves it. Each passes the parameter
 * map straight through and returns the server's BaseResult of PostStatusBean.
 */
package cn.priravex.sport.ui.kt

import cn.priravex.bean.PostStatusBean
import cn.priravex.net.brarania.api.ApiNetWork

import com.brarania.jetpack.net.BaseModel
import com.brarania.jetpack.net.BaseResult

class SportManuallyInputRepository  private constructor(private val network: ApiNetWork) : BaseModel() {
    companion object {
        @Volatile private var INSTANCE: SportManuallyInputRepository? = null

        /**
         * The second INSTANCE read inside the lock stops two racing threads from each building an
         * instance, and the first network argument wins.
         */
        fun getInstance(netWork: ApiNetWork) =
            INSTANCE ?: synchronized(this) {
                INSTANCE
                    ?: SportManuallyInputRepository(netWork).also { INSTANCE = it }
            }
    }

    suspend fun validateUserSportData(params: HashMap<String, Any>): BaseResult<PostStatusBean> = network.validateUserSportData(params)

    suspend fun saveSportData(params: HashMap<String, Any>): BaseResult<PostStatusBean> = network.saveSportData(params)

}
