/*
 * Lets Room keep an UpgradeBean column as JSON text. Writing serialises the bean with Gson,
 * reading parses it back through a TypeToken, and nulls pass through unchanged.
 */
package cn.priravex.net.brarania.db.converters

import androidx.room.TypeConverter
import cn.priravex.bean.UpgradeBean
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken

/**
 * 数据库 对象转化
 */
class UpdateBeanTypeConverter {


    @TypeConverter
    fun stringToUpdateBean(json: String?): UpgradeBean? = json?.let {
        GsonUtils.fromJson<UpgradeBean>(
            it,
            object : TypeToken<UpgradeBean>() {}.type
        ) }


    @TypeConverter
    fun updateBeanToString(data: UpgradeBean?): String? = data?.let { GsonUtils.toJson(it) }

}
