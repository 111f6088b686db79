/*
 * Holds one course record as an immutable data class that a multi-type list adapter can show,
 * choosing the record's view type from its course type.
 */
package cn.priravex.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class RecordX(
    val appId: Long,
    val categoryId: Long,
    val categoryName: String,
    val courseDescImgUrl: String,
    val courseName: String,
    val courseOrigin: String,
    val courseSectionCount: Int,
    val courseSource: String,
    val courseState: String,
    val courseTeacher: String,
    val courseTeacherEndorsement: String,
    val courseTeacherRemark: String,
    val courseTotalDuration: Int,
    val courseType: Int,
    val coverImageUrl: String,
    val id: Long,
    val joinNum: Int,
    val jumpUrl: String,
    val playNum: Int,
    val purchaseNotes: String,
    val subCategoryId: Int,
    val subCategoryName: String
) : MultiItemEntity {


    /**
     * The adapter reads this to pick a layout, so records with equal courseType share one view
     * type.
     */
    override val itemType: Int
        get() = courseType
}
