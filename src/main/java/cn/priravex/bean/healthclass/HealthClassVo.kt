/*
 * Holds one page of HealthClassListVo entries plus total, pageSize and pageNum values, all
 * mutable.
 */
package cn.priravex.bean.healthclass

import java.io.Serializable
import java.util.ArrayList

data class HealthClassVo(
    var total: Int,
    var pageSize: Int,
    var pageNum: Int,
    var list: ArrayList<HealthClassListVo>
):Serializable
