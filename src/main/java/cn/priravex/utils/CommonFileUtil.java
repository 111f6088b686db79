package cn.priravex.utils;

import android.os.Environment;

/** File helpers of the app. */
public class CommonFileUtil {

    /** Whether shared storage is mounted and writable. */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
