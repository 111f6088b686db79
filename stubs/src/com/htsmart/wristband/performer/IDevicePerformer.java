// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): a scan finds
// the wristbands the host presents (standin.StandInDevices); a connected one answers a synchronisation
// with its TodayTotalData and its real-time data with its Integer readings (heart rates).
package com.htsmart.wristband.performer;

import com.htsmart.wristband.WristbandApplication;
import com.htsmart.wristband.bean.TodayTotalData;

import java.util.ArrayList;
import java.util.List;

import standin.StandInDevices;

/** Commands to the connected wristband; false with none connected. */
public class IDevicePerformer {
    private final List<SimplePerformerListener> listeners = new ArrayList<>();

    public void addPerformerListener(SimplePerformerListener listener) { listeners.add(listener); }

    public void removePerformerListener(SimplePerformerListener listener) { listeners.remove(listener); }

    public boolean syncData() {
        StandInDevices.Device wristband = WristbandApplication.getDeviceConnector().wristband;
        if (wristband == null) {
            return false;
        }
        StandInDevices.later(() -> {
            for (SimplePerformerListener listener : new ArrayList<>(listeners)) {
                listener.onSyncDataStart(0);
                listener.onSyncDataTodayTotalData(wristband.reading(TodayTotalData.class));
                listener.onSyncDataEnd(true);
            }
        });
        return true;
    }

    public boolean openHealthyRealTimeData(int type) {
        StandInDevices.Device wristband = WristbandApplication.getDeviceConnector().wristband;
        if (wristband == null) {
            return false;
        }
        StandInDevices.later(() -> {
            for (Integer heartRate : wristband.readings(Integer.class)) {
                for (SimplePerformerListener listener : new ArrayList<>(listeners)) {
                    listener.onResultHealthyRealTimeData(heartRate, 0, 0, 0, 0);
                }
            }
        });
        return true;
    }

    public boolean closeHealthyRealTimeData(int type) { return false; }
}
