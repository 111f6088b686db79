/*
 * Turns a successful response into a single integer flag, read from data.status and sent to
 * listeners through notifyDataChanged. Failures go through notifyErrorHappened.
 */
package cn.priravex.dataswap.request;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 通用状态标识回调TAG
 */

public class CommonStatusRequestHelper extends BaseRequestHelper{
    public CommonStatusRequestHelper(Context context, String logTag) {
        super(context, logTag);
    }
    @Override
    protected void disposeResponse(String tag, String response) {
        // An empty or null response notifies nobody, neither success nor error.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jobject = new JSONObject(response);//data status
                // optInt yields 0 when status is missing, so such a body takes the error branch
                // with "0" as its code.
                int status = jobject.optInt("status");
                if (status == 200) {
                    // A missing data object throws here, and the catch reports it as an error.
                    int flag = jobject.optJSONObject("data").optInt("status");
                    notifyDataChanged(tag, flag);
                } else {
                    // The status code, not the tag, is passed as the first argument here. This
                    // branch is reached when the base class forwards a non-200 status outside its
                    // error range.
                    notifyErrorHappened("" + status, jobject.optString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse and null failures are reported under the tag, with the exception text as
                // the message.
                notifyErrorHappened(tag, e.toString());
            }
        }
    }

    @Override
    protected void disposeErr(String requestTag, String errMsg) {
        // The requestTag argument is ignored; the helper's own tag field is reported instead.
        notifyErrorHappened(tag, errMsg);
    }
}
