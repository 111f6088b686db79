/*
 * Loads init data by passing cacheNetCall four lambdas: a network fetch, a local read, a local
 * write of the fetched bean, and the caller's cache flag. BaseModel's cacheNetCall chooses the
 * source. Callers share one repository through getInstance.
 */
package cn.priravex.net.brarania.repository

import cn.priravex.bean.InitBean
import cn.priravex.net.brarania.api.ApiNetWork
import cn.priravex.net.brarania.db.InitDao
import com.brarania.jetpack.net.BaseModel

/**
 * 说明:请求init接口时用来缓存（本地存储）bean对象
 */
class LoginRepository private constructor(private val netWork: ApiNetWork, private val localDao: InitDao) :
    BaseModel() {

    /**
     * 增加了缓存
     */
    suspend fun init(useCache: Boolean = false): InitBean {
        return cacheNetCall({
            netWork.init()
        }, {
            localDao.getInitData()
        }, { bean ->
            localDao.insertInitData(bean)
        }, {
            useCache
        })
    }

    companion object {
        @Volatile
        private var INSTANCE: LoginRepository? = null

        /**
         * Double-checked locking: the second null check inside synchronized stops two threads that
         * both saw null from each creating an instance. Once one exists, the arguments of later
         * calls are ignored.
         */
        fun getInstance(netWork: ApiNetWork, localDao: InitDao): LoginRepository {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = LoginRepository(netWork, localDao)
                    }
                }
            }
            return INSTANCE!!
        }

    }
}
