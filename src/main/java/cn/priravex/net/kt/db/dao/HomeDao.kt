/*
 * Room data access for the UserBean table; each method is a suspend function, so callers run it
 * from a coroutine.
 */
package cn.priravex.net.kt.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import cn.priravex.net.kt.db.entity.UserBean

/**
 * getUserinfo selects every row but returns one UserBean, so Room yields the first row or null
 * when empty; deleteUserInfo clears all rows.
 */
@Dao
interface HomeDao {

    /**
     * 添加一条记录userInfo
     */
    @Insert
    suspend fun insertData(userBean: UserBean)

    /**
     * 查询用户信息
     */
    @Query("select * from UserBean")
    suspend fun getUserinfo(): UserBean?

    /**
     * 修改一条记录userInfo
     */
    @Update
    suspend fun updataData(userBean: UserBean)

    /**
     * 删除用户信息
     */
    @Query("delete from UserBean")
    suspend fun deleteUserInfo()
}
