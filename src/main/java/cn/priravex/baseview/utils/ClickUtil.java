/*
 * Detects a repeated click on the same id within 1500 ms, using one static time and id shared
 * across every caller.
 */
package cn.priravex.baseview.utils;

import android.util.Log;

public class ClickUtil {
    private static long doubleClicktime,doubleClickId;

    public static boolean isDoubleClick(long id){
        long nowtime = System.currentTimeMillis();
        Log.d("ClickUtil","now = "+nowtime+" and 差值 = "+(nowtime-doubleClicktime));
        // A hit does not refresh the stored time, so the window runs from the last miss. With
        // clicks at 0, 1000 and 2000 ms, the results are false, true, false.
        if(doubleClickId == id && (nowtime-doubleClicktime) <= 1500){
            return true;
        }else{
            doubleClicktime = System.currentTimeMillis();
            doubleClickId = id;
            return false;
        }
    }
}
