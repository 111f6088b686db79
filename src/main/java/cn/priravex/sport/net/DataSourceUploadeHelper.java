/*
 * Parses an upload response into DeviceStatusUpload with Gson. It reports the object on success
 * and an error when parsing yields null. Transport errors are forwarded with the request tag.
 */
package cn.priravex.sport.net;

import android.content.Context;

import cn.priravex.dataswap.request.BaseRequestHelper;
import cn.priravex.sport.bean.DeviceStatusUpload;

import com.google.gson.Gson;

public class DataSourceUploadeHelper extends BaseRequestHelper {
    public DataSourceUploadeHelper(Context context, String tag) {
        super(context, tag);
    }


    @Override
    protected void disposeResponse(String tag, String response) {
        Gson gson = new Gson();
        // Gson returns null for an empty body, which leads to the error branch. Malformed JSON
        // throws instead and is not caught here.
        DeviceStatusUpload dsp = gson.fromJson(response, DeviceStatusUpload.class);
        if (dsp != null){
            notifyDataChanged(tag, dsp);
        }else {
            // Both the tag and the message are the fixed text, so the request's tag is not
            // reported on this path.
            notifyErrorHappened("Response is null!", "Response is null!");
        }

    }

    @Override
    protected void disposeErr(String tag, String error) {
        notifyErrorHappened(tag, error);
    }
}
