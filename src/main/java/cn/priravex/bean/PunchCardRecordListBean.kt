/*
 * Holds a list of Record entries plus the count, num, pageCount, size and start values.
 */
package cn.priravex.bean

data class PunchCardRecordListBean(
    val count: Int,
    val list: List<Record>,
    val num: Int,
    val pageCount: Int,
    val size: Int,
    val start: Int
)
