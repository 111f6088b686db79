package cn.priravex.dataswap.utils;

import android.app.Activity;
import android.content.Context;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.social.ShareUtils;

/**
 * The app's share entry: opens the share panel (ShareActivity) for a link or a picture, with the
 * app's WeChat and QQ keys and its default share icon.
 */
public class ShareUtil {
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_SECRET = "YOUR_WX_SECRET";
    public static final String QQ_APPID = "YOUR_QQ_APPID";
    public static final String QQ_APPKEY = "YOUR_QQ_APPKEY";

    private static int userId(Context context) {
        return (int) UserManager.getInstance(context).getProfile_id();
    }

    public static void ShareUrl(Activity context, String shareFrom, String shareUrl, String shareTitle,
                                String description, String shareIcon, boolean groneSecond) {
        ShareUtils.shareUrl(context, shareFrom, shareUrl, shareTitle, description, shareIcon,
                WX_APPID, WX_SECRET, QQ_APPID, QQ_APPKEY, groneSecond, userId(context), R.mipmap.share_default_icon);
    }

    /** isShowCircle false hides the WeChat Moments button. */
    public static void ShareUrl(Activity context, String shareFrom, String shareUrl, String shareTitle,
                                String description, String shareIcon, boolean groneSecond, boolean isShowCircle) {
        ShareUtils.shareUrl(context, shareFrom, shareUrl, shareTitle, description, shareIcon,
                WX_APPID, WX_SECRET, QQ_APPID, QQ_APPKEY, groneSecond, userId(context), R.mipmap.share_default_icon, isShowCircle);
    }

    /** Shares the picture saved at picPath. */
    public static void ShareView(Context context, String picPath) {
        if (!(context instanceof Activity)) {
            return;
        }
        ShareUtils.share((Activity) context, 2, "", picPath, null, null, null, null,
                WX_APPID, WX_SECRET, QQ_APPID, QQ_APPKEY, false, userId(context), R.mipmap.share_default_icon);
    }
}
