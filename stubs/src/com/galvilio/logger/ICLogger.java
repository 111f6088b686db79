// Stand-in for the scale maker's logger library (com.galvilio.logger, not served by any registry): writes to the Android log.
package com.galvilio.logger;

import android.util.Log;

public class ICLogger {
    private static ICLogLevel minLevel = ICLogLevel.kLogLevelInfo;
    private static boolean show = true;

    public static void Init(String cachePath, String logPath, String prefix, ICLogLevel level, int maxFileSize, boolean isShowLog) {
        minLevel = level;
        show = isShowLog;
    }

    public static void Log(String category, String tag, String thread, ICLogLevel level, String file, String func, Integer line, String format, Object... args) {
        if (!show || level.ordinal() < minLevel.ordinal()) {
            return;
        }
        String text;
        try {
            text = args == null || args.length == 0 ? format : String.format(format, args);
        } catch (Exception e) {
            text = format;
        }
        int priority = level == ICLogLevel.kLogLevelVerbose ? Log.VERBOSE : level == ICLogLevel.kLogLevelDebug ? Log.DEBUG
                : level == ICLogLevel.kLogLevelInfo ? Log.INFO : level == ICLogLevel.kLogLevelWarn ? Log.WARN : Log.ERROR;
        Log.println(priority, category + "/" + tag, "[" + thread + "] " + text);
    }
}
