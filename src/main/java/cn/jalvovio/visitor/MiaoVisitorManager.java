/*
 * Static entry points for the visitor functions. Each method gets the MiaoVisitorApiImpl instance
 * for the given context, forwards its arguments unchanged, and returns what the instance returns.
 * The only state kept here is the Debug flag.
 */
package cn.jalvovio.visitor;

import android.content.Context;

import cn.jalvovio.visitor.function.MiaoVisitorApiImpl;

/**
 * 访客管理工具类
 */

public class MiaoVisitorManager {
    /**
     * Public and static, so setDebug and direct assignment change the same process-wide value.
     */
    public static boolean Debug = false;

    public static void setDebug(boolean debug) {
        Debug = debug;
    }

    /**
     * Forwards a null callback, so the caller gets no init result. Use the overload below to
     * receive onSuccess or onError.
     */
    public static void init(Context context, String appId, String secret) {
        MiaoVisitorApiImpl impl = MiaoVisitorApiImpl.getInstance(context);
        impl.init(appId, secret, null);
    }

    public static void init(Context context, String appId, String secret, OnMiaoInitCallback callback) {
        MiaoVisitorApiImpl impl = MiaoVisitorApiImpl.getInstance(context);
        impl.init(appId, secret, callback);
    }

    public static String getPN(Context context) {
        MiaoVisitorApiImpl impl = MiaoVisitorApiImpl.getInstance(context);
        return impl.getPN();
    }

    public static void setPN(Context context, String PN) {
        MiaoVisitorApiImpl impl = MiaoVisitorApiImpl.getInstance(context);
        impl.setPN(PN);
    }

    public static String getGID(Context context) {
        MiaoVisitorApiImpl impl = MiaoVisitorApiImpl.getInstance(context);
        return impl.getGID();
    }

    public static void setPlatform_id(Context context, String platform_id) {
        MiaoVisitorApiImpl impl = MiaoVisitorApiImpl.getInstance(context);
        impl.setPlatform_id(platform_id);
    }

    public static long getProfileId(Context context) {
        MiaoVisitorApiImpl impl = MiaoVisitorApiImpl.getInstance(context);
        return impl.getProfileId();
    }

    public static String getPlatform_id(Context context) {
        MiaoVisitorApiImpl impl = MiaoVisitorApiImpl.getInstance(context);
        return impl.getPlatform_id();
    }
}
