/*
 * Immutable page of QuestionDetailVOList entries with page number, size, total counts and the
 * query word.
 */
package cn.garrotro.data.entity.im

data class QuestionDetailVO(val pageNo:Int,val pageSize:Int,val total:Int,val totalPage:Int,val queryWord:String,val list:List<QuestionDetailVOList>)
