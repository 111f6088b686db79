/*
 * Closes the current group when the exercise is switched. It picks the newest data stream and
 * passes its latest reading, base and error event to SportDataUploadManager.calculateCount, then
 * zeroes that error total and the type 25 group total. A type 8 reading newer than the last type 6
 * reading, or any type 8 reading with no type 6, selects the count path, which uses the type 14
 * base and the type 22 error. Otherwise a type 6 reading with a type 13 base selects the speed
 * path, which uses the type 23 error.
 */
package com.yk.sport.machine.handle;

import com.yk.sport.machine.SportDataUploadManager;
import com.yk.sport.machine.event.EquipmentMessageEvent;
import com.ykcx.statemachine.EventMsg;
import com.ykcx.statemachine.EventProcess;
import com.ykcx.statemachine.SmSession;

public class SportSwitchAction implements EventProcess {
    @Override
    public boolean procEventInSession(SmSession smSession, SmSession smSession1, EventMsg eventMsg) {
        EquipmentMessageEvent singleDataEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(8);
        EquipmentMessageEvent lastInputDataEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(6);
        EquipmentMessageEvent lastOutputDataEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(13);
        EquipmentMessageEvent lastOutCountDataEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(14);
        EquipmentMessageEvent lastErrorDataEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(22);
        EquipmentMessageEvent lastErrorDataSpeedEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(23);

        if (singleDataEvent != null && lastInputDataEvent != null){
            // Example: a type 8 event started at 2000 and a type 6 event at 1500 take the count
            // path. Equal start times take the speed path, because the comparison is strict.
            if(singleDataEvent.getEventStartTime()>lastInputDataEvent.getEventStartTime()){
                if(lastOutCountDataEvent != null && singleDataEvent != null){
                    SportDataUploadManager.getInstance().calculateCount(singleDataEvent,lastOutCountDataEvent,lastErrorDataEvent);
                    if (lastErrorDataEvent != null) {
                        // The total is zeroed only after calculateCount has read it, so the offset
                        // is counted once and is not carried into the next group.
                        lastErrorDataEvent.setLastErrorTotalData(0);
                    }
                }
            } else {//进入速度处理逻辑
                if(lastOutputDataEvent !=null && lastInputDataEvent != null){
                    SportDataUploadManager.getInstance().calculateCount(lastInputDataEvent,lastOutputDataEvent,lastErrorDataSpeedEvent);
                    if(lastErrorDataSpeedEvent != null)
                        lastErrorDataSpeedEvent.setLastErrorTotalData(0);
                }
            }
        } else if (singleDataEvent != null && lastInputDataEvent == null) {
            if(lastOutCountDataEvent != null && singleDataEvent != null){
                SportDataUploadManager.getInstance().calculateCount(singleDataEvent,lastOutCountDataEvent,lastErrorDataEvent);
                if (lastErrorDataEvent != null) {
                    lastErrorDataEvent.setLastErrorTotalData(0);
                }
            }
        } else if (lastOutputDataEvent != null && lastInputDataEvent != null){
            SportDataUploadManager.getInstance().calculateCount(lastInputDataEvent,lastOutputDataEvent,lastErrorDataSpeedEvent);
            if(lastErrorDataSpeedEvent != null) {
                lastErrorDataSpeedEvent.setLastErrorTotalData(0);
            }
        }
        //总数清0
        EquipmentMessageEvent lastAllGroupDataEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(25);
        // The running group total is cleared on every call, whichever path ran.
        if ( lastAllGroupDataEvent != null){
            lastAllGroupDataEvent.setAllGroupTotal(0);
        }

        return true;
    }
}
