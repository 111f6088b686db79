/*
 * Names a banner's activity, its jump URL and its image URL.
 */
package cn.priravex.bean

data class MainBannerBean(val activityName: String, val jumpUrl: String, val imgUrl: String)
