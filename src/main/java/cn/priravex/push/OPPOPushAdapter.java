/*
 * Receives the registration result from the mcssdk push SDK. On a zero response code, it hands the
 * register id to ThirdPushTokenMgr as the third-party push token and pushes it to TIM.
 */
package cn.priravex.push;

import cn.priravex.ui.im.thirdpush.ThirdPushTokenMgr;
import cn.priravex.utils.CommonLog;

import com.heytap.mcssdk.callback.PushAdapter;

//中间层，PushAdapter
public class OPPOPushAdapter extends PushAdapter {

    @Override
    public void onRegister(int responseCode, String registerId) {
        super.onRegister(responseCode, registerId);
        // Only a zero response code stores the id. Any other code is passed to the superclass and
        // ignored.
        if (responseCode == 0) {
            CommonLog.i("cjycjy", "onToken = " + registerId);
            CommonLog.v("cjycjy", "ThirdPushTokenMgr.getInstance().setPushTokenToTIM()");
            ThirdPushTokenMgr.getInstance().setThirdPushToken(registerId);
            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        }
    }
}
