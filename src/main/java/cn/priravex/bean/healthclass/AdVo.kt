/*
 * Holds an ad list payload: a frequency value plus entries describing each ad's name, image, tag,
 * jump target, order, feed placement and display window.
 */
package cn.priravex.bean.healthclass

import java.io.Serializable

class AdVo(val frequency: Int, val listData: List<Data>):Serializable{
    /**
     * Data implements Serializable too, because serializing an AdVo also writes every entry in
     * listData, and a non-serializable entry would make that fail.
     */
    class Data(val advertisementName : String,
                    val advertisementPic:String,
                    val advertisementStatus:Long,
                    val advertisementTag:String,
                    val advertisementTitle:String,
                    val createTime:Long,
                    val feedModularId:Long,
                    val feedModularName:String,
                    val feedSecondId:Long,
                    val feedSecondName:String,
                    val feedThreeId:Long,
                    val id:Long,
                    val jumpType:Long,
                    val jumpUrl:String,
                    val orderNum:Long,
                    val showBeginTime:Long,
                    val showEntTime:Long,
                    val updateAdmin:String,
                    val updateTime:Long):Serializable

}
