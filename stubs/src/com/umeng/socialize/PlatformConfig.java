// Stand-in for Umeng share's platform keys (Umeng share is not served by any registry): keeps the
// keys the app sets.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String[]> KEYS = new HashMap<>();

    public static void setWeixin(String id, String secret) {
        KEYS.put(SHARE_MEDIA.WEIXIN, new String[]{id, secret});
        KEYS.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[]{id, secret});
    }

    public static void setQQZone(String id, String key) {
        KEYS.put(SHARE_MEDIA.QQ, new String[]{id, key});
        KEYS.put(SHARE_MEDIA.QZONE, new String[]{id, key});
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        KEYS.put(SHARE_MEDIA.SINA, new String[]{key, secret, redirectUrl});
    }

    static String[] getKeys(SHARE_MEDIA media) {
        return KEYS.get(media);
    }
}
