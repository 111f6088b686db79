/*
 * Fetches the user's device details from DeviceInfo and hands the returned map straight to the
 * listener under the caller's tag. Errors go out under the DEVICE_DATA tag, with the code and the
 * message joined into one string.
 */
package cn.priravex.sport.mvp.sportmore;

import android.content.Context;

import cn.priravex.sport.Common;
import cn.priravex.sport.mvp.base.ModelDataImpl;
import cn.priravex.sport.utils.DeviceInfo;

import java.util.HashMap;

public class SportMoreModel extends ModelDataImpl {
    private int functional_id = 1;

    @Override
    public void getData(Context ctx, String tag) {
        final DeviceInfo deviceInfo = DeviceInfo.getInstance(ctx);
        // Uses the same fixed functional_id as the sport main model.
        deviceInfo.getDeviceInfo(functional_id);
        deviceInfo.setDeviceInfoListener(new DeviceInfo.onDevInfoRespListenter() {
            @Override
            public void onReturnDeviceInfo(HashMap<String, Object> data) {
                listener.onDataBack(tag, data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onDataError(Common.DEVICE_DATA,"errorCode:"+errorCode+"errorMessage"+errorMessage);
                }
            }
        });

    }
}
