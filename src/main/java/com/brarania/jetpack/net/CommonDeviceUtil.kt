/*
 * Gathers device and app facts for the request cookie: OS name and version, version code,
 * manufacturer, model, and an id string. getGID combines a fixed "02" prefix, the result of
 * isEmulater and an MD5 hex digest of the Settings android_id value. isEmulater probes the android
 * id, the Wi-Fi MAC address, the GPS provider, the serial number and the model name. Methods that
 * need the Context log an error and return null when it is missing.
 */
package com.brarania.jetpack.net

import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.MessageDigest
import kotlin.experimental.and

class CommonDeviceUtil(private val mContext: Context?) {

    fun getGID(): String? {
        if (mContext == null) {
            LogUtils.e("CommonDeviceUtil", "CommonDeviceUtil is not new class")
            return null
        }
        // For example, a device judged real yields "020" followed by 32 hex characters, and a
        // suspected emulator yields "022" followed by the digest.
        return "02${isEmulater()}${md5(getIMEI())}"
    }

    fun getAppVersion(): String? {
        var appVersion = ""
        if (mContext == null) {
            LogUtils.e("CommonDeviceUtil", "CommonDeviceUtil is not new class")
            return null
        }
        try {
            val pm = mContext.packageManager
            val packageInfo = pm.getPackageInfo(mContext.packageName, 0)
            // Reports the integer versionCode, not the version name. If the lookup throws, the
            // empty string is returned.
            appVersion += packageInfo.versionCode.toString()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return appVersion
    }

    fun getOSname(): String {
        return "android"
    }

    fun getOSversion(): String {
        return Build.VERSION.RELEASE
    }

    fun getShengChanChangShang(): String {
        // URL-encoded so that spaces or semicolons in the name cannot split the cookie pair it is
        // placed in.
        return if (TextUtils.isEmpty(Build.MANUFACTURER)) "unknown" else URLEncoder.encode(Build.MANUFACTURER)
    }

    fun getMobileModelName(): String {
        return if (TextUtils.isEmpty(Build.MODEL)) "unknown" else URLEncoder.encode(Build.MODEL)
    }

    //字符串MD5加密
    private fun md5(string: String): String {
        // Starts from the raw input bytes, so if no MD5 digest can be made, those bytes are
        // hex-encoded instead.
        var digest = string.toByteArray()
        try {
            val instance = MessageDigest.getInstance("MD5")
            digest = instance.digest(string.toByteArray(Charset.forName("UTF-8")))
        } catch (e: Throwable) {
        }
        val hex = StringBuilder(digest.size * 2)
        for (b in digest) {
            // Values below 0x10 get a leading zero so each byte becomes exactly two hex digits.
            // For example, 0x0A becomes "0a", which gives 32 characters for a 16-byte digest.
            if ((b.toInt() and 0xFF) < 0x10) {
                hex.append("0")
            }
            hex.append(Integer.toHexString(b.toInt() and 0xFF))
        }
        return hex.toString()
    }

    fun getIMEI(): String {
        var imei = Settings.System.getString(mContext!!.contentResolver, "android_id")
        // A missing id is replaced by a fixed placeholder, so md5 always receives a non-empty
        // string.
        if (TextUtils.isEmpty(imei)) imei = "00000000000000000000000000000000"
        return imei
    }

    fun getLocalMacAddress(): String {
        val wifi = mContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifi.connectionInfo
        return info.macAddress
    }

    private fun hasGPSDevice(): Boolean {
        val mgr: LocationManager? =
            mContext?.getSystemService(Context.LOCATION_SERVICE) as LocationManager ?: return false
        if (mgr != null) {
            val providers = mgr.allProviders ?: return false
            // Returns true only when the platform lists the GPS provider among all its location
            // providers.
            return providers.contains(LocationManager.GPS_PROVIDER)
        }
        return false
    }

    fun isEmulater(): Int {
        try {
            val imeiStr = getIMEI()
            val localMacAddressStr = getLocalMacAddress()
            val hasGPSDeviceStr = hasGPSDevice()
            val hasSerialNo = hasSerialNo()
            val modelStr = Build.MODEL
            LogUtils.d(
                String.format(
                    "imeiStr=%s,localMacAddressStr=%s,hasGPSDeviceStr=%s,hasSerialNo=%s,modelStr=%s",
                    imeiStr,
                    localMacAddressStr,
                    hasGPSDeviceStr,
                    hasSerialNo,
                    modelStr
                )
            )

            // 2 = looks like an emulator, 0 = real device
            if ("000000000000000" == imeiStr
                || TextUtils.isEmpty(localMacAddressStr)
                || !hasGPSDeviceStr
                || !hasSerialNo
                || modelStr.contains("sdk")
            ) {
                return 2
            }
        } catch (ignore: Throwable) {
            // An exception from any probe, such as a missing system service, counts as a real
            // device.
            return 0
        }
        return 0
    }

    /**
     * 判斷是否存在設備序列號
     *
     * @return boolean false 没有;true 有
     */
    fun hasSerialNo(): Boolean {
        val serialNo = Build.SERIAL
        // A serial counts as present only when it is non-empty and differs from Build.UNKNOWN.
        return serialNo != null && !TextUtils.isEmpty(serialNo)
                && serialNo != Build.UNKNOWN
    }

}
