/*
 * Immutable question entry holding id, question and answer text, a Long rating and a Float score.
 */
package cn.garrotro.data.entity.im

data class QuestionDetailVOList(val questionId:String,val question:String,val answer:String,val rating:Long,val score:Float)
