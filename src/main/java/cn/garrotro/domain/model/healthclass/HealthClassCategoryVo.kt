package cn.garrotro.domain.model.healthclass

import java.io.Serializable

/**
 * 课程分类
 */
data class HealthClassCategoryVo(
        val categoryName: String,
        val channelAppid: Long,
        val createAt: String,
        val delFlag: Int,
        val id: Long,
        val recommend: Int,
        val sortNo: Int,
        val upateAt: String,
        val updateBy: String,
        var title:String
) : Serializable
