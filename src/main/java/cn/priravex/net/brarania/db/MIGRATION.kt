/*
 * Holds Room schema migrations. Room runs one when an opened file's stored version equals its
 * start and the database's declared version equals its end.
 */
package cn.priravex.net.brarania.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room 数据库升级移植
 */
object MIGRATION {

    val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("create table test_init(id INTEGER NOT NULL primary key,`content` TEXT NOT NULL)")
        }
    }


    val MIGRATION_1_3: Migration = object : Migration(1, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {

        }
    }

}
