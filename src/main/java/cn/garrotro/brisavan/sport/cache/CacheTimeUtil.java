/*
 * Turns a cache duration into an absolute expiry time in epoch milliseconds and checks such times
 * against the clock. In both directions, 0 means the value never expires.
 */
package cn.garrotro.brisavan.sport.cache;

public class CacheTimeUtil {

    /**
     * 获取系统当前时间
     */
    private static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 计算过期时间
     * @param cacheTime 单位毫秒，0 表示永不过期
     * @return 过期时间点
     */
    public static long calculateExpirationTime(long cacheTime){
        long expirationTime = 0;
        // For example, a cacheTime of 60000 at clock 1000 gives 61000, while a negative duration
        // gives a time that has already passed.
        if (cacheTime != 0)
            expirationTime = getCurrentTime()+cacheTime;
        return expirationTime;
    }

    /**
     * 判断数据是否过期
     * @param expirationTime 过期时间点
     */
    public static boolean judgePastDue(long expirationTime) {
        // Expiry is inclusive, so a time equal to the current clock counts as past due, and 0 is
        // never past due.
        if (expirationTime != 0 && expirationTime <= getCurrentTime()){
            return true;
        }else {
            return false;
        }
    }
}
