/*
 * Sends cached GET requests for the sport-history calendar. It parses the body with Gson into
 * SportHistoryBeanCalender and delivers its data field when status is 200. Otherwise it reports
 * the raw body as the error under the request tag.
 */
package cn.priravex.sport.net;

import android.content.Context;
import android.text.TextUtils;

import cn.priravex.dataswap.request.BaseRequestHelper;
import cn.priravex.sport.bean.SportHistoryBeanCalender;

import com.google.gson.Gson;

import java.util.HashMap;

public class SportHistoryCalenderHelper extends BaseRequestHelper {

    public SportHistoryCalenderHelper(Context context, String tag) {
        super(context, tag);
        // Turns on the base helper's response caching for this request type.
        this.setCache(true);
    }

    @Override
    public void sendGETRequest(String url, HashMap<String, Object> params) {
        super.sendGETRequest(url, params);
    }

    @Override
    protected void disposeResponse(String tag, String response) {
        // An empty body, or a status other than 200, is reported through notifyErrorHappened.
        // getData is passed on even when null.
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw here rather than return null, so it never reaches
            // the error path below.
            SportHistoryBeanCalender eds = gson.fromJson(response, SportHistoryBeanCalender.class);
            if (eds != null && eds.getStatus() == 200) {
                notifyDataChanged(tag, eds.getData());
                return;
            }
        }
        // The raw response text is the error message. For example, a body with status 500 reaches
        // the listener unparsed, as does an empty body.
        notifyErrorHappened(tag, response);
    }

    @Override
    protected void disposeErr(String tag, String error) {
        // Transport failures are forwarded unchanged with the request tag.
        notifyErrorHappened(tag, error);
    }
}
