/*
 * Immutable record of an Int status with start and end intervals kept as strings.
 */
package cn.garrotro.data.entity.im

data class ImAiStatus(val endTimeInterval:String,val startTimeInterval:String,val status:Int)
