/*
 * Sends cached GET requests for sport history. TUtil parses the body into a CommenBean wrapping
 * SportHistoryBean, and its data is delivered when status is 200. Any other outcome reports the
 * raw body as the error under the request tag.
 */
package cn.priravex.sport.net;

import android.content.Context;
import android.text.TextUtils;

import cn.priravex.dataswap.request.BaseRequestHelper;
import cn.priravex.sport.bean.CommenBean;
import cn.priravex.sport.bean.SportHistoryBean;
import cn.priravex.sport.utils.TUtil;

import java.util.HashMap;

public class SportHistoryHelper extends BaseRequestHelper {

    public SportHistoryHelper(Context context, String tag) {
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
        // An empty body or a non-200 status is reported through notifyErrorHappened. eds.getData()
        // is delivered even if null.
        if (!TextUtils.isEmpty(response)) {
            // The parse is typed by SportHistoryBean.class, so the payload type is fixed here and
            // must match the data field of the server's JSON.
            CommenBean<SportHistoryBean> eds = TUtil.fromJson(response, SportHistoryBean.class);
            if (eds != null && eds.getStatus() == 200) {
                notifyDataChanged(tag, eds.getData());
                return;
            }
        }
        // The unparsed body becomes the error message, for example a status-404 payload or an
        // empty string.
        notifyErrorHappened(tag, response);
    }

    @Override
    protected void disposeErr(String tag, String error) {
        // Transport failures are forwarded unchanged with the request tag.
        notifyErrorHappened(tag, error);
    }
}
