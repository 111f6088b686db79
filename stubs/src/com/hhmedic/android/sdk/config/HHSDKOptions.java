// Stand-in for the HH Medic video-doctor SDK (not served by any registry; a video-call service that is not rebuilt).
package com.hhmedic.android.sdk.config;

public class HHSDKOptions {
    public final String sdkProductId;
    public boolean isDebug;
    public boolean dev;
    public boolean isOpenCamera;
    public int mOrientation;
    public DeviceType mDeviceType = DeviceType.PHONE;

    public HHSDKOptions(String sdkProductId) {
        this.sdkProductId = sdkProductId;
    }
}
