/*
 * Collects a user's bound devices from three device-list queries into one shared list, then opens
 * a Bluetooth connection to each collected device. getDeviceList has to run before connectDevice,
 * because connectDevice walks whatever the current list holds at the moment it is called. Entries
 * appear only as each query's listener delivers its response. A single lazily created instance
 * holds that list between the two calls, and failures in either step are only logged through the
 * listeners.
 */
package com.brisavan.util;

import android.util.Log;

import cn.jalvovio.core.lib.utils.MiaoLog;
import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;
import cn.jalvovio.lib.model.BindDeviceBean;
import cn.jalvovio.lib.model.BindDeviceListBean;
import cn.jalvovio.lib.model.DataBean;

import java.util.ArrayList;
import java.util.HashMap;

public class ConnectDeviceUtil {

    /**
     * Log tag taken from the runtime class's simple name and used by every listener below.
     */
    private final String TAG = getClass().getSimpleName();
    private static ConnectDeviceUtil instance;
    /**
     * Holds the devices gathered by the latest getDeviceList call, and connectDevice reads it on
     * every loop pass.
     */
    private ArrayList<BindDeviceBean> mList;

    private ConnectDeviceUtil() {
        mList = new ArrayList<>();
    }

    /**
     * The method is synchronized, so concurrent first callers all get the same instance, and
     * nothing ever resets it.
     */
    public static synchronized ConnectDeviceUtil getInstance() {
        if (instance == null) {
            instance = new ConnectDeviceUtil();

        }
        return instance;
    }

    /**
     * Issues three queries with the same second argument, 1. Sleep and sport results are filtered
     * to link type 1, while sleep-pro results are added unfiltered. There is no duplicate check,
     * so a device returned by more than one query appears more than once in the list.
     */
    public void getDeviceList() {
        // A fresh list drops devices from an earlier fetch; responses to that fetch fill only its own list.
        final ArrayList<BindDeviceBean> target = new ArrayList<>();
        mList = target;
        MiaoApplication.getMiaoHealthManager().fetchUserDeviceList(DataTypeEnum.DATA_SLEEP, 1, new MiaoUserDeviceListListener() {
            @Override
            public void onUserDeviceListResponse(BindDeviceListBean bindDeviceList) {

                if (bindDeviceList != null) {
                    ArrayList<BindDeviceBean> list = bindDeviceList.getData();
                    // For example, a response listing three devices with link types 1, 2 and 1
                    // adds the first and third to target.
                    for (int i = 0; i < list.size(); i++) {
                        int link_type = list.get(i).getLink_type();
                        if (link_type == 1) {
                            target.add(list.get(i));
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                MiaoLog.i(TAG, "设备类型列表获取失败 code：" + code + " msg:" + msg);
            }
        });

        MiaoApplication.getMiaoHealthManager().fetchUserDeviceList(DataTypeEnum.DATA_SPORT, 1, new MiaoUserDeviceListListener() {
            @Override
            public void onUserDeviceListResponse(BindDeviceListBean bindDeviceList) {

                if (bindDeviceList != null) {
                    ArrayList<BindDeviceBean> list = bindDeviceList.getData();
                    for (int i = 0; i < list.size(); i++) {
                        int link_type = list.get(i).getLink_type();
                        if (link_type == 1) {
                            target.add(list.get(i));
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                MiaoLog.i(TAG, "设备类型列表获取失败 code：" + code + " msg:" + msg);
            }
        });

        MiaoApplication.getMiaoHealthManager().fetchUserDeviceList(DataTypeEnum.DATA_SLEEP_PRO, 1, new MiaoUserDeviceListListener() {
            @Override
            public void onUserDeviceListResponse(BindDeviceListBean bindDeviceList) {

                if (bindDeviceList != null) {
                    ArrayList<BindDeviceBean> list = bindDeviceList.getData();
                    // No link-type check here, so every device in the sleep-pro response is kept.
                    target.addAll(list);


                }
            }

            @Override
            public void onError(int code, String msg) {
                MiaoLog.i(TAG, "设备类型列表获取失败 code：" + code + " msg:" + msg);
            }
        });


    }

    /**
     * Connects each device in mList in list order, with one fetchBLEConnect per entry and a
     * separate listener for each. An empty list makes no calls.
     */
    public void connectDevice() {

        for (int i = 0; i < mList.size(); i++) {
            BindDeviceBean bindDeviceBean = mList.get(i);
            String deviceId = bindDeviceBean.getDevcieId();
            String deviceSn = bindDeviceBean.getDevice_sn();
            String deviceNo = bindDeviceBean.getDevice_no();


            // Default user profile passed along with the connection
            HashMap<String, Object> params = new HashMap<>();
            try {
                params.put("sex", 1);
                params.put("birthday", "1990-01-01");
                params.put("height", 170);
                params.put("weight", 60);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Status changes, device messages and data for this device arrive only through this
            // listener, and each is only logged.
            MiaoApplication.getMiaoHealthManager().fetchBLEConnect(deviceId, deviceSn, deviceNo, params, 0, null, null, new MiaoConnectBleListener() {
                @Override
                public void onBleStatusChange(int i, String s) {
                    MiaoLog.i(TAG, "蓝牙状态改变 code：" + i + " msg:" + s);
                }

                @Override
                public void onBleDeviceMsg(int i, Object o) {
                    MiaoLog.i(TAG, i + " : " + o);
                }

                @Override
                public <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T t) {
                    // Data of any type is logged through its string form and is not stored
                    // anywhere.
                    Log.i(TAG, "onBleDataResponse===" + dataTypeEnum + "    bleDataBean===" + t);
                }

                @Override
                public void onError(int i, String s) {
                    MiaoLog.i(TAG, "获取蓝牙数据失败");
                }
            });
        }

    }
}
