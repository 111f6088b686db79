/*
 * Lets Room keep a StartImgsBean column as JSON text. The TypeToken gives Gson the target type for
 * parsing, and a null value or column maps straight to null.
 */
package cn.priravex.net.brarania.db.converters

import androidx.room.TypeConverter
import cn.priravex.bean.StartImgsBean
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken

class StartImgsBeanTypeConverters {

    @TypeConverter
    fun stringToStartImgsBean(json: String?): StartImgsBean? = json?.let {
        GsonUtils.fromJson<StartImgsBean>(
            it,
            object : TypeToken<StartImgsBean>() {}.type
        ) }

    @TypeConverter
    fun startImgsBeanToString(data: StartImgsBean?): String? = data?.let { GsonUtils.toJson(it) }
}
