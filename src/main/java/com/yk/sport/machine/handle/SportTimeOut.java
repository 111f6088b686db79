/*
 * Finishes the current group on a timeout, using the same stream selection as the exercise-switch
 * handler. The newer of the type 8 and type 6 readings picks either the count pair (type 14 base,
 * type 22 error) or the speed pair (type 13 base, type 23 error). After calculateCount,
 * recordAllGroup adds the group's count to a running total held in a new type 25 event, and only
 * then is the error total zeroed. Unlike the switch handler, it keeps that running total instead
 * of clearing it.
 */
package com.yk.sport.machine.handle;

import com.yk.sport.machine.SportDataUploadManager;
import com.yk.sport.machine.event.EquipmentMessageEvent;
import com.ykcx.statemachine.EventMsg;
import com.ykcx.statemachine.EventProcess;
import com.ykcx.statemachine.SmSession;

public class SportTimeOut implements EventProcess {
    public static String TAG = "SportTimeOut";
    @Override
    public boolean procEventInSession(SmSession smSession, SmSession smSession1, EventMsg eventMsg) {
        EquipmentMessageEvent singleDataEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(8);
        EquipmentMessageEvent lastInputDataEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(6);
        EquipmentMessageEvent lastOutputDataEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(13);
        EquipmentMessageEvent lastOutCountDataEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(14);
        EquipmentMessageEvent lastErrorDataEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(22);
        EquipmentMessageEvent lastErrorDataSpeedEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(23);
        if (singleDataEvent != null && lastInputDataEvent != null){
            if(singleDataEvent.getEventStartTime()>lastInputDataEvent.getEventStartTime()){
                if(lastOutCountDataEvent != null && singleDataEvent != null){
                    SportDataUploadManager.getInstance().calculateCount(singleDataEvent,lastOutCountDataEvent,lastErrorDataEvent);

                    // This must run before the error total is zeroed, because recordAllGroup adds
                    // tempError's total into the group count; reversing the order would drop that
                    // offset.
                    recordAllGroup(smSession,singleDataEvent,lastOutCountDataEvent,lastErrorDataEvent);
                    if (lastErrorDataEvent != null) {
                        lastErrorDataEvent.setLastErrorTotalData(0);
                    }
                }
            } else {//进入速度处理逻辑
                if(lastOutputDataEvent !=null && lastInputDataEvent != null){
                    SportDataUploadManager.getInstance().calculateCount(lastInputDataEvent,lastOutputDataEvent,lastErrorDataSpeedEvent);
                    recordAllGroup(smSession,lastInputDataEvent,lastOutputDataEvent,lastErrorDataSpeedEvent);
                    if(lastErrorDataSpeedEvent != null)
                        lastErrorDataSpeedEvent.setLastErrorTotalData(0);
                }
            }
        } else if (singleDataEvent != null && lastInputDataEvent == null) {
            if(lastOutCountDataEvent != null && singleDataEvent != null){
                SportDataUploadManager.getInstance().calculateCount(singleDataEvent,lastOutCountDataEvent,lastErrorDataEvent);
                recordAllGroup(smSession,singleDataEvent,lastOutCountDataEvent,lastErrorDataEvent);
                if (lastErrorDataEvent != null) {
                    lastErrorDataEvent.setLastErrorTotalData(0);
                }
            }
        } else if (lastOutputDataEvent != null && lastInputDataEvent != null){
            SportDataUploadManager.getInstance().calculateCount(lastInputDataEvent,lastOutputDataEvent,lastErrorDataSpeedEvent);
            recordAllGroup(smSession,lastInputDataEvent,lastOutputDataEvent,lastErrorDataSpeedEvent);
            if(lastErrorDataSpeedEvent != null) {
                lastErrorDataSpeedEvent.setLastErrorTotalData(0);
            }
        }

        return true;
    }

    /**
     * Works out how much the finished group adds and appends a new type 25 event whose total is
     * the previous type 25 total plus that amount. temp is the latest reading, base is the group's
     * base event and tempError is the optional error event, which may be null.
     */
    public void recordAllGroup(SmSession smSession, EquipmentMessageEvent temp, EquipmentMessageEvent
            base, EquipmentMessageEvent tempError){
        int moduleType = temp.getmBean().getmModuleType();
        int deviceType = temp.getmBean().getmDeviceType();
        int countNum = 0;
        // The previous running total; when it is absent, the new total is just this group's count.
        EquipmentMessageEvent lastGroupData = (EquipmentMessageEvent) smSession.getLastEventMsgByType(25);
        EquipmentMessageEvent allCountEvent = new EquipmentMessageEvent(smSession.getSessionID(),25,true);
        allCountEvent.setEventIfSingleInSm(true);
        /**
         * 按数值差累计的设备
         */
        if (moduleType == 1 ||moduleType == 5
                ||moduleType == 7||moduleType == 10
                ||moduleType == 11
                ||deviceType == 6 ||deviceType == 10 ||deviceType == 11
                ||deviceType == 12
                ){
            if (tempError == null){
                // Example: a value of 40 against a base value of 35 gives 5, and an error total of
                // 3 would make it 8.
                countNum = temp.getmBean().getmValue()-base.getBaseValue();
            } else {
                countNum = temp.getmBean().getmValue()-base.getBaseValue()+tempError.getLastErrorTotalData();
            }
            // For these device types the mancuerna amounts also accumulate, continuing from the
            // previous type 25 event when one exists.
            if (deviceType == 10||
                    deviceType == 11||
                    deviceType == 12){
                if (lastGroupData != null){
                    allCountEvent.setTotalMancuernaEnhet(lastGroupData.getTotalMancuernaEnhet()+temp.getmMancuernaEnhet());
                } else {
                    allCountEvent.setTotalMancuernaEnhet(temp.getmMancuernaEnhet());
                }
            }
        } /**
         * 按圈数差累计的设备
         */
        else if (moduleType == 3||moduleType == 4
                || deviceType == 8
                ){

            // A base of 20 turns or fewer makes the whole current turn count the group's count.
            // Example: a base of 15 and a current count of 60 give 60, while a base of 30 and a
            // current count of 75 give 45; any error total is then added.
            if (base.getmBean().getmTurnsCount() <=20) {
                countNum = temp.getmBean().getmTurnsCount();
            } else {
                countNum = temp.getmBean().getmTurnsCount() - base.getmBean().getmTurnsCount();
            }
            if (tempError != null ){
                countNum += tempError.getLastErrorTotalData();
            }

        }
        if (lastGroupData!=null) {
            allCountEvent.setAllGroupTotal(lastGroupData.getAllGroupTotal() + countNum);
        } else {
            allCountEvent.setAllGroupTotal(countNum);
        }
            // Each call appends a new type 25 event, so the next lookup of type 25 finds the total
            // so far.
            smSession.addEventMsg(allCountEvent);

    }

}
