package cn.priravex.sport.net;

import android.content.Context;
import android.text.TextUtils;

import cn.priravex.dataswap.request.BaseRequestHelper;
import cn.priravex.sport.bean.SportWayBean;

import com.google.gson.Gson;

import java.util.HashMap;

public class SportWayHelper extends BaseRequestHelper {

    public SportWayHelper(Context context, String tag) {
        super(context, tag);
        this.setCache(true);
    }

    @Override
    public void sendGETRequest(String url, HashMap<String, Object> params) {
        super.sendGETRequest(url, params);
    }

    @Override
    protected void disposeResponse(String tag, String response) {
        // Stricter than the sibling helpers: a null data field is also suppressed and ends with no
        // callback. An empty body or a non-200 status is reported through notifyErrorHappened.
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            SportWayBean eds = gson.fromJson(response, SportWayBean.class);
            if (eds != null && eds.getStatus() == 200) {
                if(eds.getData() != null) {
                    notifyDataChanged(tag, eds.getData());
                }
                return;
            }
        }
        notifyErrorHappened(tag, response);
    }

    @Override
    protected void disposeErr(String tag, String error) {
        notifyErrorHappened(tag, error);
    }
}
