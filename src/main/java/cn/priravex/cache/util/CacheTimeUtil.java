package cn.priravex.cache.util;

public class CacheTimeUtil {
    /**
     * 获取当前时间
     */
    private static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 根据存活时间计算出过期时间
     *
     * @param cacheTime 存活时间（为0 代表不设置过期时间 即为永久有效）
     */
    public static long calculateExpirationTime(long cacheTime) {
        //如果设置的时间不是0 则用当前时间+存活期限
        if (cacheTime != 0) {
            // With cacheTime 5000 at a current time of 1000 ms, this returns 6000; a negative
            // cacheTime gives a time already past.
            return getCurrentTime() + cacheTime;
        }
        //cacheTime 等于0时 意味着永久有效（不设置过期时间）
        else {
            // Zero marks a never-expiring entry, and judgePastDue skips it.
            return 0;
        }
    }

    /**
     * 判断缓存是否过期
     */
    public static boolean judgePastDue(long expirationTime) {
        //不等于0 代表有过期时间 再判断是否过期
        if (expirationTime != 0) {
            //如果过期时间小于等于现在时间 则已经过期
            if (expirationTime <= getCurrentTime()) {
                return true;
            }
        }
        return false;
    }

}
