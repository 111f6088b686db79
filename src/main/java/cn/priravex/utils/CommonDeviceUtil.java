/*
 * Collects device and app facts from a Context, such as the app version code, OS details,
 * URL-encoded manufacturer and model, the Android ID, the Wi-Fi MAC and GPS presence. getGID
 * combines a fixed prefix, the emulator flag from isEmulater and the MD5 hex of the ID from
 * getIMEI into one identifier. isEmulater itself draws on getIMEI, the GPS and serial checks, and
 * the model string.
 */
package cn.priravex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

public class CommonDeviceUtil {

	private Context mContext = null;

	public CommonDeviceUtil(Context context) {
		mContext = context;
	}

	public String getGID() {
		if (mContext == null) {
			CommonLog.e("CommonDeviceUtil", "CommonDeviceUtil is not new class");
			return null;
		}
		// For example, on a device with GPS, a serial and no "sdk" in the model, isEmulater gives
		// 0, so the id is "020" followed by 32 hex digits.
		return "02" + isEmulater() + md5(getIMEI());
	}

	public String getAppVersion() {
		if (mContext == null) {
			CommonLog.e("CommonDeviceUtil", "CommonDeviceUtil is not new class");
			return null;
		}
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			// Returns the numeric version code as text, not the version name; any lookup failure
			// yields an empty string.
			String version = "" + info.versionCode;
			return version;
		} catch (Throwable e) {
			e.printStackTrace();
			return "";
		}
	}

	public String getOSname() {
		return "android";
	}

	public String getOSversion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public String getShengChanChangShang() {
		if (TextUtils.isEmpty(Build.MANUFACTURER)) {
			return "unknown";
		}
		// Encoded so the value can go into a URL query, for example a space becomes '+'.
		return URLEncoder.encode(Build.MANUFACTURER);
	}

	public String getMobileModelName() {
		if (TextUtils.isEmpty(Build.MODEL)) {
			return "unknown";
		}
		return URLEncoder.encode(Build.MODEL);

	}

	private String md5(String string) {
		byte[] hash;
		try {
			// If MD5 or UTF-8 is unavailable, the raw bytes are hex-encoded instead, so the length
			// then follows the input rather than being 32.
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (Throwable e) {
			hash = string.getBytes();
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads bytes below 0x10 because toHexString drops the leading zero: 0x0a would
			// otherwise give "a" instead of "0a".
			if ((b & 0xFF) < 0x10) {
				hex.append("0");
			}
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	public String getIMEI() {
		String android_id = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		// An empty or missing ID is replaced by a fixed fallback string, so callers never receive
		// null or empty.
		if (TextUtils.isEmpty(android_id)) {
			android_id = "00000000" + "00000000" + "00000000" + "00000000";
		}
		return android_id;
	}

	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	private boolean hasGPSDevice() {
		final LocationManager mgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (mgr == null) {
			return false;
		}
		final List<String> providers = mgr.getAllProviders();
		if (providers == null) {
			return false;
		}
		return providers.contains(LocationManager.GPS_PROVIDER);
	}

	public int isEmulater() {
		try {
			String imeiStr = getIMEI();
			boolean hasGPSDeviceStr = hasGPSDevice();
			boolean hasSerialNo = hasSerialNo();
			String modelStr = Build.MODEL;
			CommonLog.d(String.format("imeiStr=%s,hasGPSDeviceStr=%s,hasSerialNo=%s,modelStr=%s", imeiStr, hasGPSDeviceStr, hasSerialNo, modelStr));

			// Any one sign marks an emulator: that ID value, no GPS provider, no usable serial, or
			// "sdk" in the model. The result is then 2, otherwise 0, and an exception also gives
			// 0.
			if ("000000000000000".equals(imeiStr) || hasGPSDeviceStr == false || hasSerialNo == false || modelStr.contains("sdk")) {
				return 2;
			}
		} catch (Throwable e) {
		}
		return 0;
	}

	public boolean hasSerialNo() {
		String serial = Build.SERIAL;
		// Treats both an empty serial and the literal "unknown" as missing.
		return (!TextUtils.isEmpty(serial) && !serial.equals("unknown"));
	}

}
