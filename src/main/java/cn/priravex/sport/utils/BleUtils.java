/*
 * Turns BLE status broadcasts into callbacks on one OnStateChangeListener, and starts or ends a
 * device connection through CommonServiceManager. getInstance supplies the Context that registBd
 * uses to register MyBroadcastReceiver, and that onDestroy uses to unregister it. Each broadcast
 * carries an int "what" code. onReceive maps that code to a DataSourceState and one of the type
 * constants before calling the listener. connectDevice stores the application so that onDestroy
 * can later disconnect through the same manager.
 */
package cn.priravex.sport.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.priravex.dataswap.BaseApplication;
import cn.priravex.dataswap.service.CommonServiceManager;
import cn.priravex.dataswap.service.CommonServiceUtil;
import cn.priravex.utils.CommonLog;

public class BleUtils {
  private static BleUtils bleUtils;
  /**
   * These strings are the type tags handed to onStateChange, so a listener can tell a completed
   * connection, a failure and the per-broadcast refresh apart.
   */
  public  static String BLE_STATE="ble_state";
  private Context ctx;
  private BaseApplication app;
  private OnStateChangeListener onStateChangeListener;
  public static String REFRESH_COMPLETE="refresh_complete";
  public static String CONNECT_COMPLETE="connect_complete";
  public static String CONNECT_FAILE="connect_faile";
  public static String BLE_VALUE="ble_value";
  /**
   * Becomes true once the connect callback from connectDevice fires; nothing in this class sets it
   * back.
   */
  private boolean isSupportBle =false;
  public static int BLE_API=3;

  public OnStateChangeListener getOnStateChangeListener() {
    return onStateChangeListener;
  }

  public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
    this.onStateChangeListener = onStateChangeListener;
  }

  private BroadcastReceiver broadcastReceiver;

  /**
   * Any earlier receiver is unregistered first, so repeated calls leave a single receiver;
   * ble_content is passed on to CommonServiceUtil for the registration.
   */
  public  void registBd(String ble_content){
    if (broadcastReceiver!=null&&ctx!=null){
      ctx.unregisterReceiver(broadcastReceiver);
      broadcastReceiver = null;
    }
    broadcastReceiver=new MyBroadcastReceiver();
    CommonServiceUtil.registerBleReceiver(ctx, broadcastReceiver, ble_content);
  }

  /**
   * 广播接收者
   */
  public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      int what = intent.getIntExtra("what",0);
      String state ="";
      // Codes 4 and 6 keep this DEVICE_HAVE value for the final refresh call, as does any unknown
      // code, including the default 0 for a missing extra.
      DataSourceState dataSourceState = DataSourceState.DEVICE_HAVE;
      switch (what) {
        case 2:
          state = "发现服务";
          CommonLog.e("BLE_LOG","BLE:"+state);
          dataSourceState = DataSourceState.DEVICE_HAVE;
          if (onStateChangeListener!=null){
            onStateChangeListener.onStateChange(dataSourceState,CONNECT_COMPLETE);
          }
          break;
        case 3:
          state = "连接失败";
          CommonLog.e("BLE_LOG", "BLE:"+state);
          dataSourceState =DataSourceState.DEVICE_BlUE_TOOTH_ERROR;
          if (onStateChangeListener!=null){
            onStateChangeListener.onStateChange(dataSourceState,CONNECT_FAILE);
          }
          break;
        case 5:
          state = "连接状态改变 ";
          CommonLog.e("BLE_LOG", "BLENiu:"+state);
          // A true state only changes the value sent with the refresh call; false also reports
          // CONNECT_FAILE first.
          boolean connect_state = intent.getBooleanExtra("state",false);
          if (connect_state){
            dataSourceState =DataSourceState.DEVICE_HAVE;
          }else {
            dataSourceState =DataSourceState.DEVICE_BlUE_TOOTH_ERROR;
            if (onStateChangeListener!=null){
              onStateChangeListener.onStateChange(dataSourceState,CONNECT_FAILE);
            }
          }
          break;
        case 4:
          state = "扫描时间结束，停止扫描...";
          CommonLog.e("BLE_LOG", "BLE:"+state);
          break;
        case 6:
          state = "操作结果返回";
          CommonLog.e("BLE_LOG", "BLE:"+state);
          String dataValue = intent.getStringExtra("content");
          if (onStateChangeListener!=null){
            // The content string is forwarded with funcType 1, and it is null if the extra is
            // absent.
            onStateChangeListener.onBLEDataResp(1,dataValue);
          }
          break;
      }
      // Runs after every code, so some broadcasts give two calls: code 3 yields
      // (DEVICE_BlUE_TOOTH_ERROR, CONNECT_FAILE) and then (DEVICE_BlUE_TOOTH_ERROR,
      // REFRESH_COMPLETE).
      if (onStateChangeListener!=null){
        onStateChangeListener.onStateChange(dataSourceState,REFRESH_COMPLETE);
      }
    }
  }

  public interface OnStateChangeListener{
    void onStateChange(DataSourceState state,final String type);
    void onBLEDataResp(int funcType, String data);
  }

  /**
   * Builds a fresh instance on every call and overwrites the static field, so each caller gets its
   * own listener and receiver.
   */
  public static BleUtils getInstance(Context context){
    return bleUtils = new BleUtils(context);
  }

  private BleUtils(Context context){
    this.ctx=context;
  }

  /**
   * Does nothing for a null or empty connect_type; any other value must parse as an integer, or
   * Integer.valueOf throws NumberFormatException.
   */
  public void connectDevice(BaseApplication application, String connect_type, String device_sn, String macAdress){
    this.app=application;
    if (!TextUtils.isEmpty(connect_type)){
      CommonServiceManager.getInstance(app).connectBle(
              Integer.valueOf(connect_type),
              device_sn, macAdress,
              new CommonServiceManager.BleManagerCallBack() {
                @Override
                public void scanCallBack(int ble_error) {

                }

                @Override
                public void connectCallBack(int ble_state) {
                  isSupportBle =true;
                }
              }
      );
    }
  }

  /**
   * Any exception from unregistering or disconnecting is caught, so onDestroy never throws; the
   * disconnect runs only if connectDevice stored an application.
   */
  public void onDestroy(){
    try {
      if (broadcastReceiver!=null){
        ctx.unregisterReceiver(broadcastReceiver);
      }
      if (app!=null){
        CommonServiceManager.getInstance(app).disConnect();
      }
    }catch (Exception e){
    }
  }
}
