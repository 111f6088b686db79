/*
 * Room type converters that turn a UserBean into a JSON string and back with Gson, so it can be
 * stored in one text column.
 */
package cn.priravex.net.kt.db.entity

import androidx.room.TypeConverter
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken

class UserBeanConverter {

    @TypeConverter
    fun stringToUserBean(json: String): UserBean {
        // The TypeToken gives GsonUtils.fromJson the runtime Type to build.
        val type = object : TypeToken<UserBean>() {}.type
        return GsonUtils.fromJson(json, type)
    }

    @TypeConverter
    fun userBeanToString(data: UserBean): String = GsonUtils.toJson(data)

}
