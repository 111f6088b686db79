/*
 * Immutable record with a title, jump URL, thumbs-up count and a list of cover image URLs.
 */
package cn.priravex.bean

data class RecordXX(
    val coverImageUrl: List<String>,
    val id: Long,
    val jumpUrl: String,
    val thumbsUp: Int,
    val title: String
)
