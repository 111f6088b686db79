/*
 * Holds one health class list entry; as a MultiItemEntity, it gives a multi-type list adapter its
 * itemType for choosing a row layout.
 */
package cn.priravex.bean.healthclass

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

/**
 * type defaults to TYPE_CLASS_INFO but is separate from itemType, which has no default;
 * serializing fails unless non-null values like chapters and extend are serializable too.
 */
data class HealthClassListVo(
    var type: Int = TYPE_CLASS_INFO,
    val author: String,
    val authorEndorsement: String,
    val authorRemark: String,
    val categoryEntities: Any,
    val chapters: List<Chapter>,
    val chaptersNum: Int,
    val courseDescImg: Any,
    val courseName: String,
    val courseType: Int,
    val coverImg: String,
    val delFlag: Int,
    val extend: Extend?,
    val freeUserType: Int,
    val giftFlag: Int,
    val id: Int,
    val isFree: Int,
    val offlineTime: Any,
    val onlineTime: Any,
    val originId: Int,
    val originalPrice: Int,
    val playNum: Int,
    val purchaseNotes: Any,
    val salesPrice: Int,
    val sortNo: Int,
    var storeUp: Boolean,
    val timerSwitch: Int,
    val totalTimes: Int,
    val upateAt: String,
    val userTags: String,
    var addData: AdVo.Data?,
    override val itemType: Int
) : Serializable, MultiItemEntity
