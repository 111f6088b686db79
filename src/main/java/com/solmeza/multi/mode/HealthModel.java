/*
 * Wipes today's health records and the stored device settings in one call.
 * deleteTodayData(Context) first removes today's rows through the date-based delete methods of the
 * ProtocolUtils singleton. It then empties ten settings DAOs of the shared DaoSession and opens
 * blesdk_solmeza.db directly to clear three parent/item table pairs through the private helper.
 * Finally it drops two preference keys and the anti-lost rows. The date is computed once, so every
 * step targets the same year, month and day.
 */
package com.solmeza.multi.mode;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeza.multi.nativedatabase.DaoSession;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.DebugLog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class HealthModel {
    
    /**
     * Name of the SQLite file that is opened directly with openOrCreateDatabase. The TABLE_
     * constants below are parent/item pairs inside it, where item rows are matched to their parent
     * through the DATE column.
     */
    public static final String      DATABASE_NAME  = "blesdk_solmeza.db";
    public static final String      TABLE_HEALTH_HEART_RATE  = "HEALTH_HEART_RATE";
    public static final String      TABLE_HEALTH_HEART_RATE_ITEM  = "HEALTH_HEART_RATE_ITEM";        
    public static final String      TABLE_HEALTH_SLEEP  = "HEALTH_SLEEP";
    public static final String      TABLE_HEALTH_SLEEP_ITEM  = "HEALTH_SLEEP_ITEM";        
    public static final String      TABLE_HEALTH_SPORT  = "HEALTH_SPORT";
    public static final String      TABLE_HEALTH_SPORT_ITEM  = "HEALTH_SPORT_ITEM";        
    
    
    
    /**
     * 删除当天的健康数据，并清除设备设置。
     */
    public static void deleteTodayData(Context context) {        
        
        Calendar calendar = Calendar.getInstance();
        
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January gives 0 and month becomes 1. The ProtocolUtils
        // calls and the raw SQL all take this one-based month.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        
        /**
         * 删除ORM数据库的当天数据
         */    
           
        ProtocolUtils.getInstance().deleteHealthSportByDate(year, month, day); 
        
        
         
        ProtocolUtils.getInstance().deleteHealthSleepByDate(year, month, day); 
        

        ProtocolUtils.getInstance().deleteHeartRateByDate(year, month, day); 
        
        
        ProtocolUtils.getInstance().deleteHealthSportItemByDate(year,month,day);
        
      
        ProtocolUtils.getInstance().deleteHealthSleepItemByDate(year, month, day);
        

        ProtocolUtils.getInstance().deleteHeartRateItemByDate(year,month,day);
        

        ProtocolUtils.getInstance().deleteActivityDataByDay(year,month,day);
             
        /**
         * 删除血压
         */
        Date date = new GregorianCalendar(year, month-1, day).getTime();
        // The blood pressure deletes take a Date built from the same fields. month-1 turns the
        // one-based month back into GregorianCalendar's zero-based month, which gives midnight of
        // today in the default time zone.
        ProtocolUtils.getInstance().deleteHealthBloodPressedByDate(date);
        ProtocolUtils.getInstance().deleteHealthBloodPressedItemByDate(date, true);
        ProtocolUtils.getInstance().deleteHealthBloodPressedItemAvg(date);
        
        
        DaoSession daoSession = ProtocolUtils.getInstance().getDaoSession();
        
        // These deleteAll calls remove every row of each settings table, not only today's rows.
        // They use the same DaoSession as the date-based deletes above.
        daoSession.getAlarmNotifyDao().deleteAll();
        daoSession.getDisplayModeDao().deleteAll();
        daoSession.getDoNotDisturbDao().deleteAll();
        daoSession.getFindPhoneOnOffDao().deleteAll();
        daoSession.getFunctionInfosDao().deleteAll();
        daoSession.getLongSitDao().deleteAll();
        daoSession.getMusicOnoffDao().deleteAll();
        daoSession.getNoticeOnOffDao().deleteAll();
        daoSession.getUnitsDao().deleteAll();
        daoSession.getUpHandGestrueDao().deleteAll();
       
        
        // Creates the database file when it is absent. The handle is used only by the three helper
        // calls and is closed right after them.
        SQLiteDatabase localDb = context.openOrCreateDatabase(DATABASE_NAME, context.MODE_PRIVATE, null);
        
        deleteTodayData(localDb, TABLE_HEALTH_SPORT, TABLE_HEALTH_SPORT_ITEM, year, month, day);
        
        deleteTodayData(localDb, TABLE_HEALTH_SLEEP, TABLE_HEALTH_SLEEP_ITEM, year, month, day);
        
        deleteTodayData(localDb, TABLE_HEALTH_HEART_RATE, TABLE_HEALTH_HEART_RATE_ITEM, year, month, day);
        
        localDb.close();
        
        
        BleSharedPreferences.getInstance().remove("LANGUAGE_KEY");
        
        daoSession.getAntilostInfosDao().deleteAll();
        
        BleSharedPreferences.getInstance().remove("SPORT_MODE");
    }
    
    
    /**
     * Deletes one day's rows from a parent table together with their item rows. The DATE values of
     * the matching parent rows are collected first, because once the parent rows are gone nothing
     * is left to show which item rows belong to that day. With no parent rows the array is empty
     * and no item table delete runs.
     */
    private static void deleteTodayData(SQLiteDatabase localDb, String tableName, String itemTableName, int year, int month, int day) {        
        
        String sql = "select DATE from %s where YEAR=%d and MONTH=%d and DAY=%d";
        sql = String.format(sql, tableName, year, month, day);
        DebugLog.d("sql:" + sql);   
        Cursor cursor = localDb.rawQuery(sql, null);
        
        
        // Sized from the cursor count, so each parent row gets one slot. DATE is read as an int.
        int[] date = new int[cursor.getCount()];
        
        int i = 0;
        while (cursor.moveToNext()) {
           date[i++] = cursor.getInt(cursor.getColumnIndex("DATE")) ;          
           
        }
        
        cursor.close();
        
        
        /**
         * 删除当天的数据
         */
        
        sql = "delete from %s where YEAR=%d and MONTH= %d and DAY=%d";
        sql = String.format(sql, tableName, year, month, day);
        DebugLog.d("sql:" + sql); 
        // Runs only after the cursor is closed and every DATE value has been copied out.
        localDb.execSQL(sql); 
        
        /**
         * 删除子项表的数据
         */
    
        for(i = 0; i < date.length; i++) {
            // Runs one delete per collected DATE, and a DATE that appears twice simply deletes
            // nothing the second time. Example: parent rows with DATE 7 and 9 lead to two deletes
            // on the item table.
            sql = "delete from %s where DATE=%d";
            sql = String.format(sql, itemTableName, date[i]);
            DebugLog.d("sql:" + sql); 
            localDb.execSQL(sql);     
        }
        
    }

}
