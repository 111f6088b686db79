/*
 * Loads the sport main screen's data in two chained steps: DeviceInfo is asked for the user's
 * device details, and only when they arrive is today's sport data requested through
 * SportMainHelper, with this model as the callback. The network result and the saved device data
 * are then merged into one map and passed to the inherited listener. Device errors and network
 * errors both go out under the DEVICE_DATA tag.
 */
package cn.priravex.sport.mvp.sportmain;

import android.content.Context;

import cn.priravex.dataswap.common.URLs;
import cn.priravex.oldnet.DomCallbackListener;
import cn.priravex.sport.Common;
import cn.priravex.sport.mvp.base.ModelDataImpl;
import cn.priravex.sport.net.SportMainHelper;
import cn.priravex.sport.utils.DeviceInfo;
import cn.priravex.utils.CommonTimeUtil;

import java.util.HashMap;

public class SportMainModel extends ModelDataImpl implements DomCallbackListener {
    private int functional_id = 1;
    /**
     * Saved before the day request is sent, so onDataChanged finds the device data from the same
     * round.
     */
    private HashMap deviceData;

    /**
     * Reused across requests, so each new result overwrites the same two keys.
     */
    private HashMap<String,Object> datas = new HashMap<>();
    @Override
    public void getData(Context ctx, String tag) {
        if(tag == Common.SPORT_DAY_DATA){
            getDeviceInfo(ctx);
        }
    }

    /**
     * 获取用户的设备信息
     * @param ctx
     */
    private void getDeviceInfo(Context ctx){
            DeviceInfo deviceInfo = DeviceInfo.getInstance(ctx);
            deviceInfo.getDeviceInfo(functional_id);
            deviceInfo.setDeviceInfoListener(new DeviceInfo.onDevInfoRespListenter() {
                @Override
                public void onReturnDeviceInfo(HashMap<String, Object> data) {
                    deviceData = data;
                    // The day request starts only after the device data is stored, so the merged
                    // map holds both from one round.
                    getSportDayData(ctx);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (listener != null) {
                        listener.onDataError(Common.DEVICE_DATA,"errorCode:"+errorCode+"errorMessage"+errorMessage);
                    }
                }
            });
    }

    @Override
    public void onDataChanged(String tag, Object data) {
        if(tag.equals(Common.SPORT_DAY_DATA)){
            datas.put(Common.SPORT_DAY_DATA, data);
            datas.put(Common.DEVICE_DATA, deviceData);
            if(datas.size() == 2) {
                if (listener != null) {

                    listener.onDataBack(tag,datas );
                }
            }
        }
    }

    @Override
    public void onError(String tag, String errorMessage) {
        if (listener != null) {
            // Network errors also use the DEVICE_DATA tag, so the view cannot tell them apart from
            // device errors by tag.
            listener.onDataError(Common.DEVICE_DATA,errorMessage);
        }
    }


    /**
     * 获取当天数据
     */

    private void getSportDayData(Context ctx){
        SportMainHelper sportMainHelper = new SportMainHelper(ctx,Common.SPORT_DAY_DATA);
        sportMainHelper.setUiDataListener( this);
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("date_time", CommonTimeUtil.getTodayDate());
        }};
        sportMainHelper.sendGETRequest(URLs.getSPORT_V4_DAY(), params);
    }
}
