/*
 * Immutable record of one reply: answer and id text, a Double probs score and a qa string.
 */
package cn.garrotro.data.entity.im

data class ImAiQaSmartReplyOneDataVo(val answer:String,val id:String,val probs:Double,val qa:String)
