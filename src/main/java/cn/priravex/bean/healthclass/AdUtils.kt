/*
 * Declares loaders that take an id, sometimes a page number, and a ProgressSuscriber that receives
 * the typed result; callers obtain an instance through the companion's get().
 */
package cn.priravex.bean.healthclass

import cn.priravex.bean.healthclass.news.NewsListVO
import cn.priravex.net.subscribers.ProgressSuscriber

/**
 * 广告工具类
 */

class AdUtils {


    fun getHealthClassData(id: String, pageNum: Int, subscib: ProgressSuscriber<HealthClassVo>) {

    }

    fun getHealthClassRe( id :String,subscib: ProgressSuscriber<List<HealthClassListVo>>){

    }

    /**
     * 获取新闻加广告
     */

    fun getNewsDataMergeAd(id: String, pageNum: Int, subscib: ProgressSuscriber<NewsListVO>){

    }


    companion object {
        private var instance: AdUtils? = null

        private fun setInstance(utils: AdUtils) {
            instance = utils
        }

        /**
         * Returns the stored instance, or else a fresh AdUtils that is not stored.
         */
        private fun getInstance(): AdUtils = instance?:AdUtils()

        fun get(): AdUtils = getInstance()

    }
}
