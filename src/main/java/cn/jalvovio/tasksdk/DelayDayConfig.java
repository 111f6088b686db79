/*
 * Holds two static string keys, one for a cached delay-day count and one for the current delay-day
 * count.
 */
package cn.jalvovio.tasksdk;

public class DelayDayConfig {
    public static String cacheDelayDayNumKey = "cache_delaydaynum";
    public static String delayDayNumKey = "delaydaynum";
}
