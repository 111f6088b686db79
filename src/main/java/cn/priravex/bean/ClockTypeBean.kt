package cn.priravex.bean

/**
 * clockClass：打卡分类
 * clockItem：打卡项
 * clockType：打卡方式
 */
data class ClockTypeBean(val clockClass: String, val clockItem: String, val clockType: String)
