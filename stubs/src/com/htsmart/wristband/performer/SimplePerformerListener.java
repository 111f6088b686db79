// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): a scan finds
// the wristbands the host presents (standin.StandInDevices); a connected one answers a synchronisation
// with its TodayTotalData and its real-time data with its Integer readings (heart rates).
package com.htsmart.wristband.performer;

import com.htsmart.wristband.bean.SyncRawData;
import com.htsmart.wristband.bean.TodayTotalData;

import java.util.List;

/** Listener with empty defaults; override what is needed. */
public class SimplePerformerListener {
    public void onCommandSend(boolean success, int commandType) { }
    public void onResponseBattery(int percentage, int charging) { }
    public void onFindPhone() { }
    public void onUserUnBind(boolean success) { }
    public void onSyncDataStart(int result) { }
    public void onSyncDataEnd(boolean success) { }
    public void onResultHealthyRealTimeData(int heartRate, int oxygen, int diastolicPressure, int systolicPressure, int respiratoryRate) { }
    public void onSyncDataResult(List<SyncRawData> datas) { }
    public void onSyncDataTodayTotalData(TodayTotalData data) { }
}
