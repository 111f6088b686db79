package com.brisavan.util.sign;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.brisavan.util.Standardization;
import com.brisavan.util.cache.UserCache;

/**
 * The standardization screens' helpers: the status-bar ones of the web base, plus the cookies
 * that sign the pages of the open platform in.
 */
public class MiaoUtil extends com.brisavan.basewebview.utils.MiaoUtil {

    /** Whether Standardization.init has fetched the page links. */
    public static boolean webViewIsInit() {
        return Standardization.getInstance().isInit();
    }

    /** Gives the url's host the user's full sign-in: token, ticket, open id and SDK version. */
    public static void setCookies(Context context, String url) {
        UserCache user = UserCache.getInstance(context);
        write(url, new String[]{
                "token=" + nonNull(user.getToken()),
                "ticket=" + nonNull(user.getTicket()),
                "openid=" + nonNull(user.getOpenId()),
                "sdk_version=" + Standardization.VERSION});
    }

    /** Gives the url's host the user's token only. */
    public static void setCookie(Context context, String url) {
        write(url, new String[]{"token=" + nonNull(UserCache.getInstance(context).getToken())});
    }

    private static void write(String url, String[] pairs) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String pair : pairs) {
            cookieManager.setCookie(host, pair);
        }
        cookieManager.flush();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
