// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): a scan finds
// the wristbands the host presents (standin.StandInDevices); a connected one answers a synchronisation
// with its TodayTotalData and its real-time data with its Integer readings (heart rates).
package com.htsmart.wristband;

import android.app.Application;

import com.htsmart.wristband.connector.IDeviceConnector;
import com.htsmart.wristband.performer.IDevicePerformer;
import com.htsmart.wristband.scanner.IDeviceScanner;

public class WristbandApplication {
    private static final IDeviceScanner SCANNER = new IDeviceScanner();
    private static final IDeviceConnector CONNECTOR = new IDeviceConnector();
    private static final IDevicePerformer PERFORMER = new IDevicePerformer();

    public static void init(Application application) { }

    public static void setDebugEnable(boolean enable) { }

    public static IDeviceScanner getDeviceScanner() { return SCANNER; }

    public static IDeviceConnector getDeviceConnector() { return CONNECTOR; }

    public static IDevicePerformer getDevicePerformer() { return PERFORMER; }
}
