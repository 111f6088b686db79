/*
 * Thin wrappers that pass app ids and keys to Umeng's PlatformConfig; the Sina Weibo entry also
 * supplies a fixed redirect address.
 */
package cn.priravex.social;

import com.umeng.socialize.PlatformConfig;

public class UmengInitUtil {
    public static void setWeixin(String id, String key) {
        PlatformConfig.setWeixin(id, key);
    }
    public static void setSinaWeibo(String id, String key) {
        PlatformConfig.setSinaWeibo(id, key,"http://sns.whalecloud.com");
    }
    public static void setQQZone(String id, String key) {
        PlatformConfig.setQQZone(id, key);
    }

}
