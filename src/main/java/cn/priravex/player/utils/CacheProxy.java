/*
 * Hands out one shared HttpProxyCacheServer. It is built lazily on the first getProxy call from
 * the application context, and every later call reuses it whatever Context is passed.
 */
package cn.priravex.player.utils;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class CacheProxy {

    private static HttpProxyCacheServer proxy;

    public static HttpProxyCacheServer getProxy(Context context) {
        Application app = (Application) context.getApplicationContext();
        HttpProxyCacheServer p = proxy;
        if (p == null) {
            p = newProxy(app);
            proxy = p;
        }
        return p;
    }

    private static HttpProxyCacheServer newProxy(Application app) {
        return new HttpProxyCacheServer(app);
    }
}
