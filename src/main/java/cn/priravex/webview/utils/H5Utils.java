/*
 * Holds shared values for the app's WebView pages and one routine that fills the WebView cookie
 * store. synCookies writes device, channel and, for a logged-in user, account values as cookies
 * under one fixed domain and then flushes them, so pages loaded afterwards on that domain receive
 * them. The title bar codes, JavaScript call strings and request code are constants that callers
 * compare against or pass to WebView loading. The class keeps no state between calls.
 */
package cn.priravex.webview.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.priravex.account.UserManager;
import cn.priravex.utils.CommonDeviceUtil;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonPackageUtil;

import java.util.Date;

public class H5Utils {

    /**
     * Title bar styles are plain int codes matched by value, not an ordered range: the set has
     * gaps and includes 97 and 2000, so any new code must not collide with an existing one.
     */
    public static final int TITLE_BAR_TYPE_DEFAULT0 = 0;//默认-刷新，分享
    public static final int TITLE_BAR_TYPE_DEFAULT1 = 1;//城市筛选-标题，刷新，优选功能为true
    public static final int TITLE_BAR_TYPE_DEFAULT2 = 2;//刷新，分享
    public static final int TITLE_BAR_TYPE_DEFAULT3 = 3;//帖子-刷新，分享，只看楼主，点赞按钮
    public static final int TITLE_BAR_TYPE_DEFAULT4 = 4;//帖子-刷新，分享，未关注
    public static final int TITLE_BAR_TYPE_DEFAULT5 = 5;//我的私信-刷新，分享，发私信按钮
    public static final int TITLE_BAR_TYPE_DEFAULT6 = 6;//默认-只显示标题及关闭
    public static final int TITLE_BAR_TYPE_DEFAULT7 = 7;//帖子-刷新，分享，已关注
    public static final int TITLE_BAR_TYPE_DEFAULT8 = 8;//刷新，分享，切换圈子，刷新圈子-专门用在圈子首页
    public static final int TITLE_BAR_TYPE_DEFAULT9 = 9;
    public static final int TITLE_BAR_TYPE_DEFAULT10 = 10;//专业舒缓-标题右边显示刷新，分享，收藏，收藏后不可点击
    public static final int TITLE_BAR_TYPE_DEFAULT11 = 11;//专业舒缓-标题右边显示刷新，分享，收藏，收藏后不可点击
    public static final int TITLE_BAR_TYPE_DEFAULT12 = 12;//，分享，标题显示在左边
    public static final int TITLE_BAR_TYPE_DEFAULT21 = 21;//模块管理，只显示返回箭头
    public static final int TITLE_BAR_TYPE_DEFAULT22 = 22;//圈子-刷新，分享，切换圈子，只显示兴趣
    public static final int TITLE_BAR_TYPE_DEFAULT23 = 23;//圈子-刷新，分享，切换圈子，只显示组织
    public static final int TITLE_BAR_TYPE_DEFAULT24 = 24;//圈子-刷新，分享，切换圈子，显示Banner
    public static final int TITLE_BAR_TYPE_DEFAULT97 = 97;//问题通道-返回，标题居中，刷新，分享，成为明星医生按钮
    public static final int TITLE_BAR_TYPE_DEFAULT15 = 15;//订单取消，订单详情，支付状态，关闭
    public static final int TITLE_BAR_TYPE_DEFAULT16 = 16;//订单，尊享特权LOGO，标题，刷新，分享，关闭
    public static final int TITLE_BAR_TYPE_DEFAULT17 = 17;//订单，标题，刷新，分享，关闭
    public static final int TITLE_BAR_TYPE_DEFAULT18 = 18;//订单，标题，刷新，分享，切换
    public static final int TITLE_BAR_TYPE_DEFAULT19 = 19;//订单，标题，刷新，分享，关闭，只看我关注的
    public static final int TITLE_BAR_TYPE_DEFAULT20 = 20;//订单，标题，刷新，分享，关闭，只看我关注的,购物车
    public static final int TITLE_BAR_TYPE_DEFAULT2000 = 2000;//订单，标题，刷新，分享，关闭，只看我关注的
    public static final int DEFAULT_TEXT_SIZE = 18;

    /**
     * 把设备信息和登录信息写入WebView的cookies
     */
    public static void synCookies(Context context, String url) {
        try{
            // createInstance must run before CookieSyncManager.getInstance is used at the sync
            // step, otherwise getInstance throws IllegalStateException; a repeated call returns
            // the instance already created.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // CookieManager is a process-wide singleton, so this turns on cookie acceptance for
            // every WebView in the app, not only the one about to load url.
            cookieManager.setAcceptCookie(true);
            // Every cookie is set against this leading-dot domain rather than against url, so the
            // values reach each host under it no matter which page is about to load.
            String domain = ".priravex.cn";
            //需要cookie中放入appid，pn

            CommonDeviceUtil mCommonDeviceUtil = new CommonDeviceUtil(context);
            // Each setCookie call stores a single name=value pair, and the values are concatenated
            // without any encoding.
            cookieManager.setCookie(domain, "gid=" + mCommonDeviceUtil.getGID());
            // appid and plat are fixed to 1 on every call.
            cookieManager.setCookie(domain, "appid=" + 1);

            cookieManager.setCookie(domain, "plat=" + 1);

            // The channel name comes from application meta-data, with CommonPackageUtil.DEFAULT_PN
            // passed as the fallback argument.
            String pn = CommonPackageUtil.getMetaData("UMENG_CHANNEL", CommonPackageUtil.DEFAULT_PN);
            cookieManager.setCookie(domain, "pn=" + pn);
            cookieManager.setCookie(domain, "mfo=" + mCommonDeviceUtil.getShengChanChangShang());
            cookieManager.setCookie(domain, "mfov=" + mCommonDeviceUtil.getMobileModelName());

            cookieManager.setCookie(domain, "sver=" + mCommonDeviceUtil.getAppVersion());
            cookieManager.setCookie(domain, "sys=" + mCommonDeviceUtil.getOSname());
            cookieManager.setCookie(domain, "sysver=" + mCommonDeviceUtil.getOSversion());

            // 日期时间格式暂不清楚，待测试
            cookieManager.setCookie(domain, "expires=" + new Date(150,11,31));


            // Account cookies are written only for a logged-in user, and the profile id goes out
            // under two names, profile_id and profileid, so pages reading either spelling get it.
            if (UserManager.getInstance(context).isLogin()) {
                cookieManager.setCookie(domain, "token="
                        + UserManager.getInstance(context).getToken());
                cookieManager.setCookie(domain, "profile_id="
                        + UserManager.getInstance(context).getProfile_id());
                cookieManager.setCookie(domain, "profileid="
                        + UserManager.getInstance(context).getProfile_id());
            }

            // Requests a flush of the cookies written above to storage.
            CookieSyncManager.getInstance().sync();
            // When a url is given, reads back the cookie header the WebView would send to it; this
            // can be null if no cookie matches.
            if (!TextUtils.isEmpty(url)) {
                String newCookie = cookieManager.getCookie(url);
                // 不输出cookie内容，其中含有登录token
                if (newCookie != null)
                    CommonLog.d("cookie", "newCookie set, length " + newCookie.length());
            }
        }catch(Throwable e){
            // Any Throwable, including errors from the device or user helpers, is caught here, so
            // the method never throws to its caller and a failure can leave only some cookies
            // written.
            e.printStackTrace();
            CommonLog.d("cookie","sync cookie failed");
        }

    }

    /*
     * JS方法:androidShareUrl()
     */
    public static final String JS_METHOD_ANDROIDSHAREURL = "javascript:androidShareUrl()";
    public static final String JS_METHOD_ONLYLANDLORD = "javascript:onlyLandlord()";

    /**
     * The %s templates are meant for String.format; the argument lands between double quotes in
     * the JavaScript without escaping, so it must not contain a double quote, backslash or line
     * break.
     */
    public static final String JS_METHOD_SELECTCONTENT = "javascript:selectContent(\"%s\")";
    public static final String JS_METHOD_SENDDATA = "javascript:sendData(\"%s\")";

    // 调用本地摄像机后h5获取图片
    public static final String JS_METHOD_UPLOADIMAGEADDRESS = "javascript:uploadImageAddress(\"%s\")";

    public static final String JS_METHOD_ANDROIDCANDISMISS = "javascript:androidCanDismiss()";

    /**
     * JS方法:loadGoodList(topicId)
     */
    public static final String JS_METHOD_LOADGOODLIST = "javascript:loadGoodList(\"%s\")";

    /**
     * JS方法:sendComment(commentId)
     */
    public static final String JS_METHOD_SENDCOMMENT = "javascript:sendComment(\"%s\")";

    /**
     * JS方法:refreshData()
     */
    public static final String JS_METHOD_REFRESH_DATA = "javascript:refreshData()";

    /**
     * JS方法:partRefresh()
     *
     * 部分刷新方法
     */
    public static final String JS_METHOD_PARTREFRESH = "javascript:partRefresh()";

    /**
     * JS方法:publishArticle()
     *
     * 关于发帖
     */
    public static final String JS_METHOD_PUBLISHARTICLE = "javascript:publishArticle()";

    /**
     * JS方法:confirmAlert()
     * h5第二次登录弹窗。
     */
    public static final String JS_METHOD_CONFIRMALERT = "javascript:confirmAlert()";

    /**
     * 跳转到city选择地址
     */
    public static final int SHOW_HE_LOCATION_REQUEST_CODE = 0xc9;
}
