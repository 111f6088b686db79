/*
 * Immutable record describing one course resource; implementing Serializable lets instances pass
 * through standard Java object serialization.
 */
package cn.priravex.bean.healthclass

import java.io.Serializable

data class Resource(
        val chapterId: Int,
        val courseId: Int,
        val createAt: Long,
        val delFlag: Int,
        val id: Int,
        val resourceName: String,
        val resourceNo: String,
        val resourceTimes: Int,
        val resourceUrl: String,
        val sortNo: Int,
        val tryFlag: Int,
        val upateAt: String,
        val updateBy: String
) : Serializable
