/*
 * Defines the app's Room database, which stores only InitBean rows and turns their nested beans to
 * and from JSON text through the listed converters. Callers reach the DAO through the single
 * shared instance.
 */
package cn.priravex.net.brarania.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import cn.priravex.bean.InitBean
import cn.priravex.net.brarania.db.converters.ImgUrlBeanTypeConverters
import cn.priravex.net.brarania.db.converters.StartImgsBeanTypeConverters
import cn.priravex.net.brarania.db.converters.UpdateBeanTypeConverter
import com.blankj.utilcode.util.Utils

/**
 * 数据库
 */
@Database(
    entities = [InitBean::class], version = 1,
    exportSchema = false
)
@TypeConverters(
    UpdateBeanTypeConverter::class,
    ImgUrlBeanTypeConverters::class,
    StartImgsBeanTypeConverters::class
)
abstract class BraraniaDataBase : RoomDatabase() {

    /**
     * 初始化数据库访问类
     * */
    abstract fun initLocalData(): InitDao

    companion object {

        fun getInstance(): BraraniaDataBase =
            SingletonHolder.database  //单例模式获取数据库实例
    }

    /**
     *
     * 内部类单例模式 实现数据库单例
     */
    private object SingletonHolder {

        /**
         * The holder object is initialised by the JVM on its first access, so the database is
         * built once, on the application context, under the file name cwi_db.
         */
        val database: BraraniaDataBase = Room.databaseBuilder(
            Utils.getApp(),
            BraraniaDataBase::class.java,
            "cwi_db"
        )
            .addMigrations(MIGRATION.MIGRATION_1_2)//数据库升级
            .build()

    }
}
