/*
 * Builds the cookie string and the header map sent with network requests, using process-wide state
 * held in the companion object. init must run first. It creates one CommonCookieUtil and one
 * CommonDeviceUtil on the first call, and every call sets appid, plat and pn again. createCookie
 * joins device facts, these stored values and the current user's profile_id and token into
 * key=value pairs separated by semicolons. makeHeader wraps that cookie together with a sequence
 * number, a form content type and a cached User-Agent.
 */
package com.brarania.jetpack.net

import android.content.Context
import android.os.Build
import android.text.TextUtils
import cn.priravex.account.UserManager
import com.blankj.utilcode.util.LogUtils
import java.net.URLEncoder
import java.util.HashMap

class CommonCookieUtil private constructor(private val mContext: Context) {


    companion object {
        private const val DEFAULT_PARAMS_ENCODING = "UTF-8"
        private const val LOCALUSERAGENT = "Dalvik/2.1.0 (Linux; U; Android %s; %s %s/%s"
        /**
         * Set only by init. While it is null, createCookie returns an empty string and makeHeader
         * returns null.
         */
        private var cookieUtil: CommonCookieUtil? = null
        private var mCommonDeviceUtils: CommonDeviceUtil? = null
        /**
         * Built on first use and reused afterwards, because the Build values it is made from stay
         * the same while the process runs.
         */
        private var appUserAgent: String? = null

        @JvmStatic
        fun init(mContext: Context, appid: Int, plat: Int, pn: String?) {
            if (cookieUtil == null) {
                cookieUtil = CommonCookieUtil(mContext)
            }
            if (mCommonDeviceUtils == null) {
                mCommonDeviceUtils = CommonDeviceUtil(mContext)
            }
            cookieUtil?.appid = appid
            cookieUtil?.plat = plat
            cookieUtil?.pn = pn
        }

        @JvmStatic
        fun createCookie(): String {
            // init sets both singletons together, so either being null means init never ran.
            // Callers then get an empty cookie instead of an exception.
            if (cookieUtil == null || mCommonDeviceUtils == null) {
                LogUtils.e("CommonCookieUtil", "CommonCookieUtil is not init~")
                return ""
            }
            val sb = StringBuilder()
            sb.append("gid").append("=").append(mCommonDeviceUtils?.getGID()).append(";")
            sb.append("appid").append("=").append(cookieUtil?.appid).append(";")
            sb.append("plat").append("=").append(cookieUtil?.plat).append(";")
            sb.append("sver").append("=").append(mCommonDeviceUtils?.getAppVersion()).append(";")
            sb.append("sys").append("=").append(mCommonDeviceUtils?.getOSname()).append(";")
            sb.append("sysver").append("=").append(mCommonDeviceUtils?.getOSversion()).append(";")
            sb.append("pn").append("=").append(cookieUtil?.pn).append(";")
            sb.append("mfo").append("=").append(mCommonDeviceUtils?.getShengChanChangShang())
                .append(";")
            sb.append("mfov").append("=").append(mCommonDeviceUtils?.getMobileModelName())
                .append(";")
            // The user is read on every call, so a login or logout shows up in the next cookie
            // without calling init again.
            val user = UserManager.getInstance(cookieUtil!!.mContext)
            sb.append("profileid").append("=").append(user.profile_id).append(";")
            sb.append("token").append("=").append(user.token)
                .append(";")
            // encryptLevel is a fixed literal, not read from any state, and this final pair still
            // ends with a semicolon.
            sb.append("encryptLevel").append("=MA==").append(";")
            LogUtils.d("CookieUtil", "createCookie")
            return sb.toString()
        }

        @JvmStatic
        fun makeHeader(sequence_no: Long): HashMap<String, String>? {
            if (cookieUtil == null) {
                LogUtils.e("CommonCookieUtil", "CommonCookieUtil is not init~")
                return null
            }
            val headerMap = HashMap<String, String>()
            headerMap["cookie"] = createCookie()
            // The header carries the caller's number plus one, so passing 5 sends "6". The counter
            // itself stays with the caller.
            headerMap["sequence_no"] = (sequence_no + 1).toString()
            headerMap["content-type"] = "application/x-www-form-urlencoded; charset=UTF-8"
            headerMap["User-Agent"] = getUserAgent()
            return headerMap
        }

        private fun getUserAgent(): String {
            val mobileModelName: String? = Build.MODEL
            val model: String = if (TextUtils.isEmpty(mobileModelName)) "unknown" else mobileModelName!!

            if (TextUtils.isEmpty(appUserAgent)) {
                // The format fills in the Android release, then the URL-encoded model, brand and
                // incremental build. A model that is empty falls back to "unknown" before
                // encoding.
                appUserAgent = String.format(
                    LOCALUSERAGENT, Build.VERSION.RELEASE,
                    URLEncoder.encode(model),
                    URLEncoder.encode(Build.BRAND),
                    URLEncoder.encode(Build.VERSION.INCREMENTAL)
                )
            }
            return appUserAgent ?: ""
        }
    }

    /**
     * These defaults apply until init overwrites them.
     */
    private var appid = 1
    private var plat = 1
    private var pn: String? = null

}
