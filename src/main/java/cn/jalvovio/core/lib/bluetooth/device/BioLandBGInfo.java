/*
 * Reuses the Bioland protocol for the BGM meter, changing only its initial type and name.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

public class BioLandBGInfo extends BioLandBPInfo {

    public BioLandBGInfo(Context mContext) {
        super(mContext);
    }

    public BioLandBGInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
    }

	/**
	 * Runs from the parent constructor before setDeviceName, so BG_NAME is the name that gets
	 * registered.
	 */
	@Override
	public void initDeviceInfo() {
		this.deviceType = BGM;
        this.deviceName = BioLandBGInfo.BG_NAME;
	}
    
    
}
