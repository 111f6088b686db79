/*
 * Holds one page of RecordXX items together with their paging counters.
 */
package cn.priravex.bean

data class HealthNewsBean(
    val current: Int,
    val pages: Int,
    val records: List<RecordXX>,
    val size: Int,
    val total: Int
)
