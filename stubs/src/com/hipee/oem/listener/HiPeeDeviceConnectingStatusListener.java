// Stand-in for the HiPee Wi-Fi device provisioning SDK (not served by any registry): the device that joins the
// network is the one the host presents whose name holds "HiPee" (standin.StandInDevices); it answers with
// its address as its device id.
package com.hipee.oem.listener;

public interface HiPeeDeviceConnectingStatusListener {

    void onReceiveSuccess(String hiPeeDeviceId);

    void onFailure();
}
