/*
 * Holds one play record linking a course, chapter and resource with timing values, two lists of Re
 * entries and a current index. It is Serializable, and so is Re, so the lists serialize with it.
 */
package cn.garrotro.domain.model.healthclass

import java.io.Serializable

data class LastPlayVo (
        var chapterId:Int,
        var chapterName:String,
        var courseId:Long,
        var courseName:String,
        var createAt:Long,
        var id:Int,
        var playTimes:Double,
        var profileId:Int,
        var resourceId:Int,
        var resourceName:String,
        var resourceType:Int,
        var resourceUrl:String,
        var resources:ArrayList<Re>,
        var resourceList :ArrayList<Re>,
        var totalTimes:Long,
        var isPlay:Boolean,
        var curResourceIdx:Int

): Serializable {

    /**
     * Fills every property with zero, an empty string, false or a new empty list, so each instance
     * made this way gets its own lists.
     */
    constructor() : this(0, "", 0L, "", 0L, 0, 0.0, 0, 0, "", 0, "", ArrayList<Re>(), ArrayList<Re>(), 0L, false, 0)

    // resourceList, isPlay and curResourceIdx are left out of the text form
    override fun toString(): String {
        // Only the text form is changed; the generated equals, hashCode and copy still use all
        // seventeen properties.
        return "LastPlayVo(chapterId=$chapterId, chapterName='$chapterName', courseId=$courseId, courseName='$courseName', createAt=$createAt, id=$id, playTimes=$playTimes, profileId=$profileId, resourceId=$resourceId, resourceName='$resourceName', resourceType=$resourceType, resourceUrl='$resourceUrl', resources=$resources, totalTimes=$totalTimes)"
    }
}
