/*
 * Contract for a delegate that says whether it applies, initializes when the service starts, and
 * handles located and failed results with Wi-Fi flags.
 */
package cn.priravex.sport.service.location;

import android.content.Context;

public interface IWifiAutoCloseDelegate {

    //提供是否使用该代理的判断
    public boolean isUseful(Context context);

    //提供初始化方法
    public void initOnServiceStarted(Context context);

    //提供地址回调的处理
    public void onLocateSuccess(Context context, boolean autoWifiCloseChange, boolean isOldWifiOpen);

    //提供地址回调的异常处理
    public void onLocateFail(Context context, int errCode, boolean autoWifiCloseChange, boolean isOldWifiOpen);

}
