/*
 * Static entry points for starting reboot-log collection. Each overload fills in defaults (isAuto
 * false, listener null) and passes the call to the shared DeviceRebootLogManager instance,
 * returning its result.
 */
package com.velraria.log;

public class DeviceLogTool {
    public static boolean startCollectDeviceRebootLog() {
        return startCollectDeviceRebootLog(false, null);
    }

    public static boolean startCollectDeviceRebootLog(ICollectDeviceRebootLogListener iCollectDeviceRebootLogListener) {
        return startCollectDeviceRebootLog(false, iCollectDeviceRebootLogListener);
    }

    public static boolean startCollectDeviceRebootLog(boolean isAuto, ICollectDeviceRebootLogListener iCollectDeviceRebootLogListener) {
        return DeviceRebootLogManager.getManager().start(isAuto, iCollectDeviceRebootLogListener);
    }
}
