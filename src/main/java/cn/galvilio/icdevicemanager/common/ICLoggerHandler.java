/*
 * Wraps the ICLogger library: Init picks and persists a log directory, creates its two subfolders
 * and configures the library, after which the level methods capture the current thread name and
 * the calling class, method and line before forwarding the message. The directory is chosen once
 * and stored under the log_path cache key, so later launches reuse it while that cache entry
 * remains. Logging does nothing and getLogPath returns an empty string until ICConfigManager holds
 * a context.
 */
package cn.galvilio.icdevicemanager.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.galvilio.logger.ICLogLevel;
import com.galvilio.logger.ICLogger;

import java.io.File;

public class ICLoggerHandler {

    /**
     * The first time no stored path exists, Init appends a random 12-character suffix to this
     * static field.
     */
    private static String BASE_PATH = File.separator + "galvilio"+File.separator;
    private static String DISK_CACHE_PATH = File.separator+"dmlogs";
    private static String LOG_PATH = File.separator+"cache";
    private static String CATEGORY_NAME = "ICDeviceManager";



    public static void logVerbose(String tag, String format, Object...args){
        String threadName = Thread.currentThread().getName();
        log(tag, threadName ,ICLogLevel.kLogLevelVerbose, null, null, 0, format, args);
    }
    public static void logDebug(String tag, String format, Object...args){
        String threadName = Thread.currentThread().getName();
        log(tag, threadName ,ICLogLevel.kLogLevelDebug, null, null, 0, format, args);
    }
    public static void logInfo(String tag, String format, Object...args){
        String threadName = Thread.currentThread().getName();
        log(tag, threadName ,ICLogLevel.kLogLevelInfo, null, null, 0, format, args);
    }
    public static void logWarn(String tag, String format, Object...args){
        String threadName = Thread.currentThread().getName();
        log(tag, threadName ,ICLogLevel.kLogLevelWarn, null, null, 0, format, args);
    }
    public static void logError(String tag, String format, Object...args){
        String threadName = Thread.currentThread().getName();
        log(tag, threadName ,ICLogLevel.kLogLevelError, null, null, 0, format, args);
    }
    public static void logFatal(String tag, String format, Object...args){
        String threadName = Thread.currentThread().getName();
        log(tag, threadName ,ICLogLevel.kLogLevelFatal, null, null, 0, format, args);
    }


    /**
     * The file, func and line arguments are ignored and replaced from the stack trace.
     */
    private static void log(String tag,String threadname, ICLogLevel level, String file, String func, Integer line, String format, Object...args) {

        if (ICConfigManager.shared().getContext() == null) {
            return;
        }

        // caller of the public log method
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        // Index 4 assumes a fixed call depth from the stack capture, through this method and one
        // public level method, to the caller; adding a wrapper layer shifts it.
        line = caller.getLineNumber();
        func = caller.getMethodName();
        file = caller.getFileName().replace(".java", "");

        ICLogger.Log(CATEGORY_NAME, tag, threadname, level,file, func, line, format, args);
    }

    public static void Init(Context context) {
        String cachePath = ICCacheManager.shared().getStringValue("log_path");
        if (cachePath == null || cachePath.length() == 0) {
            BASE_PATH +=  ICCommon.randomString(12);
            // External storage is used only when it is mounted and write permission is granted at
            // that moment; otherwise the app cache directory holds the logs.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                cachePath = Environment.getExternalStorageDirectory()+BASE_PATH;
            } else {
                cachePath = context.getCacheDir().toString() + BASE_PATH;
            }

            ICCacheManager.shared().setStringValue("log_path", cachePath);
        }

        ICLoggerHandler.mkdirs(cachePath + ICLoggerHandler.DISK_CACHE_PATH);
        ICLoggerHandler.mkdirs(cachePath + ICLoggerHandler.LOG_PATH);

        boolean isShowLog = false;
        // Console output is off, and the library is given info as its level.
        ICLogger.Init(cachePath + ICLoggerHandler.DISK_CACHE_PATH, cachePath + ICLoggerHandler.LOG_PATH, "ICLog", ICLogLevel.kLogLevelInfo, 10366976, isShowLog);
    }

    public static String getLogPath() {
        if (ICConfigManager.shared().getContext() == null) {
            return "";
        }
        return ICCacheManager.shared().getStringValue("log_path");
    }

    /**
     * Returns true when the directory already exists or mkdirs created it; Init ignores the
     * result.
     */
    private static boolean mkdirs(String dirPath){
        File file = new File(dirPath);
        boolean isExist = true;
        if(!file.exists()){
            isExist = file.mkdirs();
        }
        return isExist;
    }

}
