package cn.priravex.bean.healthclass

import java.io.Serializable

/**
 *Decription:课程延期设置
 */
data class Extend(val courseDescImg: String,
             val courseId: Int,
             val createAt: Long,
             val id: Int,
             val offlineFlag: Int,
             val offlineTime: Long,
             val onlineFlag: Int,
             val onlineTime: Long,
             val purchaseNotes: String,
             val timerSwitch: Int,
             val upateAt: String) : Serializable
