package cn.priravex.net.brarania.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cn.priravex.bean.InitBean

/**
 * 数据库操作接口
 */
@Dao
interface InitDao {

    /**
     * 获取初始化数据
     * */
    @Query("SELECT * FROM init_data_t")
    suspend fun getInitData(): InitBean

    /**
     * 插入数据
     * @param initData
     * */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInitData(initData: InitBean)

    /**
     * 删除数据
     * */
    @Query("DELETE FROM init_data_t")
    suspend fun deleteInitData()
}
