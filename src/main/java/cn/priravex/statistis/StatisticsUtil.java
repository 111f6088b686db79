package cn.priravex.statistis;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.priravex.statistis.count.CountManager;
import cn.priravex.utils.CommonPackageUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's usage statistics: click events are counted per day by CountManager (and uploaded at
 * the next start), page times go to the analytics SDK.
 */
public class StatisticsUtil {
    /** query parameter with which a web page reports a click event */
    private static final String H5_EVENT_PARAM = "event_id";

    /** Uploads the counts stored on earlier runs. */
    public static void init() {
        if (CommonPackageUtil.context != null) {
            CountManager.publish(CommonPackageUtil.context);
        }
    }

    public static void statisticsOnEvent(Context context, String eventId) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        CountManager.statisticsOnEvent(context.getApplicationContext(), eventId);
        MobclickAgent.onEvent(context, eventId);
    }

    /** A page link that carries event_id counts that event. */
    public static void executeH5Event(Activity activity, String url, WebView view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String eventId = Uri.parse(url).getQueryParameter(H5_EVENT_PARAM);
            if (!TextUtils.isEmpty(eventId)) {
                statisticsOnEvent(activity, eventId);
            }
        } catch (UnsupportedOperationException ignored) {
            // not a hierarchical URI: no event
        }
    }

    public static void onPageStart(Context context, String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void statisticsOnResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void statisticsOnPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
