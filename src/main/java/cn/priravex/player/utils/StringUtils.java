/*
 * String helpers that cut a URL down to its scheme and host, and turn a byte count into a readable
 * size with a unit.
 */
package cn.priravex.player.utils;

import java.text.DecimalFormat;

/**
 * Title:StringUtils
 * Description:String类型相关的工具类
 */
public class StringUtils {

    public static String getHostName(String url) {
        String head = "";
        int index = url.indexOf("://");
        if (index != -1) {
            head = url.substring(0, index + 3);
            url = url.substring(index + 3);
        }
        index = url.indexOf("/");
        if (index != -1) {
            url = url.substring(0, index + 1);
        }
        return head + url;
    }


    /**
     * Counts below 1024 print raw: 1023 gives "1023bytes". 1536 becomes 1.5 and then "1.50KB".
     * From 1024^4 up the result is "error".
     */
    public static String getDataSize(long size) {
        DecimalFormat format = new DecimalFormat("###.00");
        return size < 1024 ? (size + "bytes") :
                size < 1024 * 1024 ? (format.format(((float) size / 1024)) + "KB")
                        : size < 1024 * 1024 * 1024 ? (format.format(((float) size / 1024 / 1024)) + "MB")
                        : size < 1024L * 1024 * 1024 * 1024 ? (format.format(((float) size / 1024 / 1024 / 1024)) + "GB")
                        : "error";
    }
}
