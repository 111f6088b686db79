/*
 * Static helpers that ask the package manager whether a package, class or intent handler is
 * present, and read typed meta-data values from this app's manifest. The meta-data reads use the
 * static context set by init, which must run first. Without it the boolean and int reads return
 * the default, while the String read of the channel key dereferences context outside any try.
 * chackPackage, chackActivity and the manifest reads catch any failure and return false or the
 * default.
 */
package cn.priravex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

import java.util.List;

public class CommonPackageUtil {

	public static Context context = null;
	public static String DEFAULT_PN = "cwi-guanfang";
	public static final String UMENG_META_DATA = "UMENG_CHANNEL";

	public static void init(Context paramContext, String default_pn) {
		context = paramContext;
		DEFAULT_PN = default_pn;
	}

    /**
     * 检查手机上是否安装了指定的软件
     * @param pkg：包名
     */
    public static boolean chackPackage(Context context, String pkg) {
		try {
			// getPackageInfo throws when the package is not installed, so reaching the return
			// means it exists.
			context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);

			return true;
		} catch (Throwable e) {
			System.out.println("chackPackage is error" + e.toString());
			return false;
		}
	}

	/**
	 * 判断当前app环境中是否含有某activity
	 */
	public static boolean chackActivity(String pkg) {
		try {
			// Loads the class by fully qualified name; any failure, including
			// ClassNotFoundException, means it is absent.
			Class.forName(pkg);
			return true;
		} catch (Throwable e) {
			System.out.println("chackActivity is error" + e.toString());
			return false;
		}
	}

	/**
	 * 判断当前系统是否安装了某个可处理特定intent的activity
	 */
	public static boolean checkActivityExist(Context context, Intent intent) {
		return context.getPackageManager().resolveActivity(intent, 0) != null;
	}

	public static boolean getMetaData(String key, boolean def) {
		try {
			if (context != null) {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// A manifest without meta-data leaves metaData null; the resulting exception is
				// caught and def is returned.
				return appInfo.metaData.getBoolean(key, def);
			}
		} catch (Throwable e) {
			System.out.println(String.format("getMetaData for boolean, %s=", key) + def);
		}
		return def;
	}

	public static int getMetaData(String key, int def) {
		try {
			if (context != null) {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				return appInfo.metaData.getInt(key, def);
			}
		} catch (Throwable e) {
			System.out.println(String.format("getMetaData for int, %s=", key) + def);
		}
		return def;
	}

	public static String getMetaData(String key, String def) {
		// The channel key is answered only from Walle's channel data and never from the manifest;
		// an empty channel returns def.
		if (key.equals(UMENG_META_DATA)) {
			String channel = WalleChannelReader.getChannel(context.getApplicationContext());
			if (!TextUtils.isEmpty(channel)) {
				return channel;
			}else {
			    return def;
            }
		}
		try {
			if (context != null) {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				String temp = appInfo.metaData.getString(key, def);
				// A "str_" prefix is stripped, so "str_0123" returns "0123"; other values come
				// back as stored.
				if (!TextUtils.isEmpty(temp) && temp.startsWith("str_")) {
					return temp.substring("str_".length());
				}
				return temp;
			}
		} catch (Throwable e) {
			System.out.println(String.format("getMetaData for String, %s=", key) + def);
		}
		return def;
	}

	public static boolean isClientAvailable(Context context, String packageStr) {
		final PackageManager packageManager = context.getApplicationContext().getPackageManager();
		// Scans the full installed-package list for an exact name match.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals(packageStr)) {
					return true;
				}
			}
		}
		return false;
	}

}
