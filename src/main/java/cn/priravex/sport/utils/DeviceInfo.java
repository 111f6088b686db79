/*
 * Requests the first page of the user's devices for a functional id and condenses it into a
 * key-value map for a listener. getDeviceInfo creates the map with binding defaults and sends a
 * GET through DeviceDataSourceHelper. The helper reports back to this singleton through
 * onDataChanged or onError. getDeviceInfo must run before onDataChanged, since that callback
 * writes into the map getDeviceInfo created. The static bindState flag is shared with the rest of
 * the app.
 */
package cn.priravex.sport.utils;

import android.content.Context;

import cn.priravex.dataswap.common.URLs;
import cn.priravex.oldnet.DomCallbackListener;
import cn.priravex.sport.Common;
import cn.priravex.sport.bean.SportMyDeviceListBean;
import cn.priravex.sport.net.DeviceDataSourceHelper;

import java.util.HashMap;
import java.util.List;

public class DeviceInfo implements DomCallbackListener {
    public static DeviceInfo deviceInfo;
    private Context context;
    private onDevInfoRespListenter deviceInfoListener;
    public static boolean hasDataSource=false;
    public static boolean bindState=false;
    private HashMap<String,Object> deviceMap;

    public void setDeviceInfoListener(onDevInfoRespListenter deviceInfoListener) {
        this.deviceInfoListener = deviceInfoListener;
    }

    public interface onDevInfoRespListenter{
        void onReturnDeviceInfo(HashMap<String,Object> deviceMap);
        void onError(String taskName,String errMessage);
    }

    private DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * Keeps the Context of the first caller; contexts passed in later calls are ignored.
     */
    public static DeviceInfo getInstance(Context context) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        return deviceInfo;
    }

    public void getDeviceInfo(int functional_id) {
        deviceMap = new HashMap<>();
        deviceMap.put("bindState",false);
        deviceMap.put("isHaveDataSource",false);
        DeviceDataSourceHelper helper = new DeviceDataSourceHelper(context, Common.DEVICE_DATA);
        helper.setUiDataListener(this);
        // Only page 1 is requested, with at most 50 devices, so any device past the fiftieth is
        // never examined.
        HashMap<String, Object> params = new HashMap<String, Object>()
        {
            {
                put("functional_id", functional_id);
                put("page_no", 1);
                put("page_size", 50);
            }
        };
        helper.sendGETRequest(URLs.getACTION_DEVICE_LIST(), params);
    }

    @Override
    public void onDataChanged(String thread_tag, Object data) {
        SportMyDeviceListBean ds = (SportMyDeviceListBean) data;
        List<SportMyDeviceListBean.DeviceListBean> deviceStatus = ds.getDevice_list();
        // These defaults make every key present even when the list is null or no device has status
        // 2.
        deviceMap.put("deviceName","");
        deviceMap.put("dataSourceSate",false);
        deviceMap.put("localSourceSate",false);
        deviceMap.put("deviceNo","");
        deviceMap.put("deviceSn","");
        deviceMap.put("connect_type","");
        deviceMap.put("link_type",1);
        deviceMap.put("id",0);
        if (deviceStatus!=null){
            for (SportMyDeviceListBean.DeviceListBean device : deviceStatus) {
                // Each status-2 device overwrites the name fields, so the last one in the list
                // wins. A serial containing "-1" marks a local source; any other serial marks a
                // data source.
                if (device.getStatus()==2){
                    deviceMap.put("deviceName",device.getDevice_name());
                    deviceMap.put("deviceNo",device.getDevice_no());
                    deviceMap.put("deviceSn",device.getDevice_sn());
                    deviceMap.put("connect_type",device.getConnect_type());
                    deviceMap.put("link_type",device.getLink_type());
                    if (device.getDevice_sn().contains("-1")){
                        deviceMap.put("localSourceSate",true);
                    }else {
                        deviceMap.put("dataSourceSate",true);
                    }
                }
                // Checked regardless of status, so the last "-1" device sets id. Example: a
                // status-2 "-1" device plus a status-1 device without "-1" gives localSourceSate
                // true, the first device's id, and bindState true.
                if (device.getDevice_sn().contains("-1")){
                    deviceMap.put("id",device.getId());
                }
                if (!device.getDevice_sn().contains("-1")){
                    // The static flag is only ever set to true here, and it stays true across
                    // later requests.
                    bindState=true;
                    deviceMap.put("bindState",true);
                }
            }
        }
        if (deviceInfoListener!=null){
            deviceInfoListener.onReturnDeviceInfo(deviceMap);
        }
    }

    @Override
    public void onError(String taskName, String errMessage) {
        if (deviceInfoListener!=null){
            deviceInfoListener.onError(taskName,errMessage);
        }
    }

}
