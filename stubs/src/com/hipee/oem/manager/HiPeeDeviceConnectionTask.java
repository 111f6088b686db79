// Stand-in for the HiPee Wi-Fi device provisioning SDK (not served by any registry): the device that joins the
// network is the one the host presents whose name holds "HiPee" (standin.StandInDevices); it answers with
// its address as its device id.
package com.hipee.oem.manager;

import android.content.Context;

import com.hipee.oem.listener.HiPeeDeviceConnectingStatusListener;

import standin.StandInDevices;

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
                StandInDevices.Device device = StandInDevices.named("HiPee");
                if (interrupted || listener == null) {
                    return;
                }
                if (device == null) {
                    listener.onFailure();
                } else {
                    listener.onReceiveSuccess(device.address);
                }
            }
        }, "HiPeeDeviceConnectionTask").start();
    }

    public void interrupt() {
        interrupted = true;
    }
}
