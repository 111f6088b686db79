/*
 * Lets Room keep an ImgUrlBean column as JSON text. Gson serialises the bean on write and parses
 * it back on read, and a null on either side stays null.
 */
package cn.priravex.net.brarania.db.converters

import androidx.room.TypeConverter
import cn.priravex.bean.ImgUrlBean
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken

class ImgUrlBeanTypeConverters {

    @TypeConverter
    fun stringToImgUrlBean(json: String?): ImgUrlBean? = json?.let {
        GsonUtils.fromJson<ImgUrlBean>(
            it,
            object : TypeToken<ImgUrlBean>() {}.type
        ) }

    @TypeConverter
    fun imgUrlBeanToString(data: ImgUrlBean?): String? = data?.let { GsonUtils.toJson(it) }
}
