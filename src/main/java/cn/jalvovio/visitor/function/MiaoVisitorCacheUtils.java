/*
 * Wraps one private SharedPreferences file named "MiaoVisitor" with typed read and save helpers
 * and the key names stored in it.
 */
package cn.jalvovio.visitor.function;

import android.content.Context;
import android.content.SharedPreferences;

public class MiaoVisitorCacheUtils {

    private static final String SPNAME = "MiaoVisitor";

    public static final String SP_DEVICE_ID = "device_id";
    public static final String SP_PLATFORM_ID = "platform_id";
    public static final String USER_ID = "countly_user_id";
    // 基准信息
    public static final String SP_KET_SECRET = "secret";
    public static final String SP_KET_APPID = "appid";
    public static final String SP_KET_PN = "pn";
    public static final String SP_KET_ORGANIZATION = "organization";

    // 签名
    public static final String SP_KET_SIGN = "sign";
    // 参数
    public static final String SP_KET_PARAMS = "params";
    // ProfileId
    public static final String SP_KET_PROFILEID = "profileid";

    /**
     * Every helper goes through this one file, so all callers share one key namespace, and reading
     * a key with a different type than it was saved with throws.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
    }

    public static int readInt(Context context, String key) {
        // Missing keys read as -1, -1L or the empty string, so callers cannot tell a stored -1 or
        // empty string from an absent value.
        return getSharedPreferences(context).getInt(key, -1);
    }

    public static long readLong(Context context, String key) {
        return getSharedPreferences(context).getLong(key, -1L);
    }

    public static String readString(Context context, String key) {
        return getSharedPreferences(context).getString(key, "");
    }

    public static void saveInt(Context context, String key, int val) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(key, val);
        // commit writes synchronously on the calling thread before returning; its success flag is
        // not checked.
        editor.commit();
    }

    public static void saveLong(Context context, String key, long val) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(key, val);
        editor.commit();
    }

    public static void saveString(Context context, String key, String val) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, val);
        editor.commit();
    }

}
