/*
 * Loads data cache-first: stored data is returned when present and accepted by isUseCache,
 * otherwise the remote call runs and its data is saved and returned.
 */
package com.brarania.jetpack.net

abstract class BaseModel {

    fun onCleared() {
    }

    suspend fun <T> cacheNetCall(
        remoto: suspend () -> IBaseResponse<T>,
        local: suspend () -> T?,
        save: suspend (data: T) -> Unit,
        /**
         * 本地缓存是否有效
         * true 走本地不获取远程
         * false 走远程请求数据
         */
        isUseCache: (localData: T) -> Boolean = { true }
    ): T {
        val localData = local()
        if (localData != null && isUseCache.invoke(localData)) {
            return localData
        }
        val remoteData = remoto()
        if (!remoteData.isSuccess()) {
            // A non-success response is thrown as ResponseThrowable, and nothing is saved.
            throw ResponseThrowable(remoteData)
        } else {
            remoteData.data()!!.let {
                save(it)
                return it
            }
        }
    }
}
