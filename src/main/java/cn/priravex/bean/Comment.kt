/*
 * Immutable record of one comment, with its creator details, source and a calorie total.
 */
package cn.priravex.bean

data class Comment(
    val appId: Long,
    val commentData: String,
    val createTime: String,
    val creator: String,
    val creatorHeadImg: String,
    val creatorId: Long,
    val dataSource: String,
    val profileId: Long,
    val recordId: Long,
    val totalCalorie: Float
)
