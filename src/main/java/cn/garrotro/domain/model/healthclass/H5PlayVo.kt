/*
 * Serializable immutable record of twelve values for one course resource, including a list of Re
 * items and an index into it; its only behaviour is a text rendering of every field.
 */
package cn.garrotro.domain.model.healthclass

import java.io.Serializable

/**
 * 视频列表vo
 */
data class H5PlayVo(
        val chapterId: Int,
        val courseId: String,
        val courseName: String,
        val curResourceIdx: Int,
        val isPlay: Boolean,
        val playTimes: Int,
        val resourceId: Int,
        val resourceList: List<Re>,
        val resourceName: String,
        val resourceType: Int,
        val resourceUrl: String,
        val totalTimes: Int
) : Serializable {
    /**
     * Replaces the generated data-class text so that the String fields appear in single quotes,
     * e.g. courseId='c1'; other fields and resourceList print as-is.
     */
    override fun toString(): String {
        return "H5PlayVo(chapterId=$chapterId, courseId='$courseId', courseName='$courseName', curResourceIdx=$curResourceIdx, isPlay=$isPlay, playTimes=$playTimes, resourceId=$resourceId, resourceList=$resourceList, resourceName='$resourceName', resourceType=$resourceType, resourceUrl='$resourceUrl', totalTimes=$totalTimes)"
    }
}
