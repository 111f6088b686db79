// Stand-in for the HiPee Wi-Fi device provisioning SDK (not served by any registry): the callbacks HiPeeUtil implements.
package com.hipee.oem.listener;

public interface HiPeeDeviceConnectingStatusListener {

    void onReceiveSuccess(String hiPeeDeviceId);

    void onFailure();
}
