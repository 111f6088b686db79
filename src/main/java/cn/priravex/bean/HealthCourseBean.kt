/*
 * Holds one page of RecordX items together with their paging counters.
 */
package cn.priravex.bean

data class HealthCourseBean(
    val current: Int,
    val pages: Int,
    val records: List<RecordX>,
    val size: Int,
    val total: Int
)
