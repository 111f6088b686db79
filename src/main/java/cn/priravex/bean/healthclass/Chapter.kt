/*
 * Carries one chapter of a course: its name, number, sort position, owning course id and
 * resources.
 */
package cn.priravex.bean.healthclass

import java.io.Serializable

data class Chapter(val chapterName: String,
                   val chapterNo: String,
                   val courseId: Int,
                   val id: Int,
                   val resources: List<Resource>,
                   val sortNo: Int) : Serializable
