/*
 * Describes one resource entry: its course, chapter, name, URL and a time value. Every property
 * has a default, so it can be built with no arguments.
 */
package cn.garrotro.domain.model.healthclass

import java.io.Serializable

data class Re(
        var chapterName:String = "",
        var courseId:Long = 0L,
        var courseName:String = "",
        var id:Int = 0,
        var resourceName:String = "",
        var resourceTimes:Long = 0L,
        var resourceUrl:String = ""
):Serializable {

    /**
     * Lists all seven properties in declaration order, with strings quoted.
     */
    override fun toString(): String {
        return "Re(chapterName='$chapterName', courseId=$courseId, courseName='$courseName', id=$id, resourceName='$resourceName', resourceTimes=$resourceTimes, resourceUrl='$resourceUrl')"
    }
}
