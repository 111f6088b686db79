/*
 * Sends cached GET requests for device data. It reads the body as a JSON object with a "status"
 * string and a "data" array, then maps the first array element to SportMyDeviceListBean. Success
 * is reported only when the array is non-empty, the element parses and status contains "200".
 * Every other path reports the fixed "Response is null!" error.
 */
package cn.priravex.sport.net;

import android.content.Context;

import cn.priravex.dataswap.request.BaseRequestHelper;
import cn.priravex.sport.bean.SportMyDeviceListBean;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceDataSourceHelper extends BaseRequestHelper {

    public DeviceDataSourceHelper(Context context, String tag) {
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
        Gson gson = new Gson();
        DealData(tag, response, gson);
    }

    @Override
    protected void disposeErr(String tag, String error) {
        notifyErrorHappened(tag, error);
    }

    private void DealData(String tag, String response, Gson gson) {
        JSONObject js = null;
        try {
            // A body that is not valid JSON makes the constructor throw, leaving js null.
            js = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A body that is not a JSON object is reported as an error.
        if (js == null) {
            notifyErrorHappened("Response is null!", "Response is null!");
            return;
        }
        // optString yields an empty string when "status" is missing, which later fails the "200"
        // check. A missing or non-array "data" makes res null.
        String status = js.optString("status");
        JSONArray res = js.optJSONArray("data");
        if(res!=null && res.length()>0) {
            // Only the first element is used; it is turned back into JSON text for Gson, and the
            // other elements are ignored.
            SportMyDeviceListBean dsp = gson.fromJson(res.optString(0), SportMyDeviceListBean.class);
            if (dsp != null) {
                // The match is by substring, so "200" passes, and so does "status 200 OK", while
                // "201" fails.
                if(status.contains("200") && dsp != null) {
                    notifyDataChanged(tag, dsp);
                }else {
                    notifyErrorHappened("Response is null!", "Response is null!");
                }
            } else {
                notifyErrorHappened("Response is null!", "Response is null!");
            }
        }else {
            notifyErrorHappened("Response is null!", "Response is null!");
        }
    }
}
