/*
 * Static helpers that read boolean manifest meta-data, format a millisecond time string, and map a
 * time to one of seven parts of the day.
 */
package cn.jalvovio.core.lib.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.jalvovio.core.lib.MiaoCoreApplication;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class Utils {
    public static boolean getReal(){
        boolean MIAO_REAL = getMetaData("MIAO_REAL");
        return MIAO_REAL;
    }


    /**
     * Returns the key's boolean from the app's manifest meta-data. An absent key reads as false,
     * while a missing context or any Throwable, such as from a null metaData bundle, falls through
     * to true.
     */
    public static boolean getMetaData(String key) {
        try {
            if(MiaoCoreApplication.getMiaoContext()!=null){
                ApplicationInfo appInfo = MiaoCoreApplication.getMiaoContext().getPackageManager()
                        .getApplicationInfo(MiaoCoreApplication.getMiaoContext().getPackageName(), PackageManager.GET_META_DATA);
                return appInfo.metaData.getBoolean(key);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return true;
    }

    /**
     * time must be a decimal millisecond count; a non-numeric string throws NumberFormatException.
     * Output uses the default time zone and locale.
     */
    public static String getTime(String time,String pattern)
    {
        SimpleDateFormat mFormat=new SimpleDateFormat(pattern);
        Long timel=Long.parseLong(time);
        Date getDate=new Date(timel);
        String time0=mFormat.format(getDate);
        return time0;
    }

    /**
     * Null or 0 means now. The local hour is bucketed as 4–7 to 1, 8–10 to 2, 11–12 to 3, 13–15 to
     * 4, 16–17 to 5, 18–21 to 6 and 22–3 to 7, so 12:30 gives 3. The last branch takes every hour
     * left over, so the result is never null.
     */
    public static Integer getPartOfDay(Long measureTime){

        if(measureTime==null||measureTime==0){
            measureTime=System.currentTimeMillis();
        }

        java.util.Date date = new java.util.Date(measureTime);
        Integer hour=date.getHours();

        Integer partOfDay=null;

        if (hour>=4&&hour<8) {
            partOfDay=1;
        } else if (hour>=8&&hour<11) {
            partOfDay=2;
        } else if (hour>=11&&hour<13) {
            partOfDay=3;
        } else if (hour>=13&&hour<16) {
            partOfDay=4;
        } else if (hour>=16&&hour<18) {
            partOfDay=5;
        } else if (hour>=18&&hour<22) {
            partOfDay=6;
        } else if (hour>=22||hour<4) {
            partOfDay=7;
        }
        return partOfDay;
    }
}
