/*
 * Requests one day's sport data for the calorie screen. getData takes a date instead of a tag and
 * sends it as the date_time parameter to the same day endpoint that the main model uses. It tags
 * the request SPORT_POWER_DATA, so onDataChanged forwards only that result.
 */
package cn.priravex.sport.mvp.sportpowerconsume;

import android.content.Context;

import cn.priravex.dataswap.common.URLs;
import cn.priravex.oldnet.DomCallbackListener;
import cn.priravex.sport.Common;
import cn.priravex.sport.mvp.base.ModelDataImpl;
import cn.priravex.sport.net.SportMainHelper;

import java.util.HashMap;

public class SportPowerModel extends ModelDataImpl implements DomCallbackListener {


    @Override
    public void getData(Context ctx, final String date) {
        SportMainHelper sportMainHelper = new SportMainHelper(ctx,Common.SPORT_POWER_DATA);
        sportMainHelper.setUiDataListener( this);
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("date_time", date);
        }};
        sportMainHelper.sendGETRequest(URLs.getSPORT_V4_DAY(), params);

    }

    @Override
    public void onDataChanged(String tag, Object data) {
        // Results under any other tag are ignored.
        if(tag.equals(Common.SPORT_POWER_DATA)){
            listener.onDataBack(tag, data);
        }

    }

    @Override
    public void onError(String tag, String message) {
        if (listener != null) {
            // Every network error is reported under the SPORT_POWER_DATA tag, whatever tag
            // arrived.
            listener.onDataError(Common.SPORT_POWER_DATA,message);
        }
    }
}
