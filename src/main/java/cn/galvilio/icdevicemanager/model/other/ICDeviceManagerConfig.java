/*
 * Holds the Android context handed to the manager at setup.
 */
package cn.galvilio.icdevicemanager.model.other;

import android.content.Context;

/**
 * Settings of ICDeviceManager.initMgrWithConfig.
 */
public class ICDeviceManagerConfig {

    public Context context;
}
