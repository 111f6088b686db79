/*
 * Starts a new counting group after a count timeout. From the incoming reading it builds a type 14
 * base event that shares the reading's bean, raises the group count by one, and takes the current
 * time and the latest type 26 action details. It then adds the event to the session and posts it
 * on the default EventBus.
 */
package com.yk.sport.machine.handle;

import android.util.Log;

import com.yk.sport.machine.event.EquipmentMessageEvent;
import com.ykcx.statemachine.EventMsg;
import com.ykcx.statemachine.EventProcess;
import com.ykcx.statemachine.SmSession;

import org.greenrobot.eventbus.EventBus;

/**
 * 计数超时，刷新新的基础计数值
 */
public class TimeOutBaseCountValue implements EventProcess {
    public static String TAG = "TimeOutBaseCountValue";
    @Override
    public boolean procEventInSession(SmSession smSession, SmSession smSession1, EventMsg eventMsg) {
        if(eventMsg instanceof EquipmentMessageEvent ){
            EquipmentMessageEvent msg = (EquipmentMessageEvent) eventMsg;
            EquipmentMessageEvent lastActionEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(26);
            Log.e(TAG,"Value = "+msg.getmBean().getmValue()+" Type = "+msg.getmBean().getmModuleType());
            EquipmentMessageEvent baseData = new EquipmentMessageEvent(14,true);
            long time = System.currentTimeMillis();
            baseData.setmSportTime(time);
            baseData.setmBean(msg.getmBean());
            baseData.setGroupCount(msg.getGroupCount()+1);
            // The base value is one below the reading, so the value-difference count in
            // SportTimeOut.recordAllGroup gives at least one for an unchanged reading. Example: a
            // reading of 40 gives a base of 39, and a later reading of 40 yields 40 - 39 = 1.
            baseData.setBaseValue(msg.getmBean().getmValue()-1);
            baseData.setTime(time);
            if(lastActionEvent != null){
                baseData.setActionName(lastActionEvent.getActionName());
                baseData.setKcalFormula(lastActionEvent.getKcalFormula());
                baseData.setActionId(lastActionEvent.getActionId());
            }
            baseData.setEventIfSingleInSm(true);
            smSession.addEventMsg(baseData);
            EventBus.getDefault().post(baseData);
        }
        return true;
    }
}
