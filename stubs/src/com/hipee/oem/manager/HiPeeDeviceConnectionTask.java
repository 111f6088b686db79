// Stand-in for the HiPee Wi-Fi device provisioning SDK (not served by any registry): no device
// listens on the network here, so a provisioning run ends with onFailure.
package com.hipee.oem.manager;

import android.content.Context;

import com.hipee.oem.listener.HiPeeDeviceConnectingStatusListener;

public class HiPeeDeviceConnectionTask {

    private HiPeeDeviceConnectingStatusListener listener;
    private volatile boolean interrupted;
    private String ssid;

    public void init() {
        interrupted = false;
    }

    public void setConnectingStatusListener(HiPeeDeviceConnectingStatusListener listener) {
        this.listener = listener;
    }

    public void initWifiInfo(String apSsid, String apBssid, String password, Context context) {
        this.ssid = apSsid;
    }

    public void executeConnection() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!interrupted && listener != null) {
                    listener.onFailure();
                }
            }
        }, "HiPeeDeviceConnectionTask").start();
    }

    public void interrupt() {
        interrupted = true;
    }
}
