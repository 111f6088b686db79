/*
 * Starts a new speed group after a speed timeout by adding a type 13 base event to the session.
 * The event is built from the incoming reading's bean, with the group count raised by one, the
 * current time, and the latest type 26 action name and kcal formula. SpeedUpdateBussiness later
 * reads this event for its base turn count, base time and group count.
 */
package com.yk.sport.machine.handle;

import android.util.Log;

import com.yk.sport.machine.event.EquipmentMessageEvent;
import com.ykcx.statemachine.EventMsg;
import com.ykcx.statemachine.EventProcess;
import com.ykcx.statemachine.SmSession;

/**
 * 速度超时计算
 */
public class TimeOutBaseSpeedValue implements EventProcess {

    public static final String TAG ="TimeOutBaseSpeedValue";

    @Override
    public boolean procEventInSession(SmSession smSession, SmSession smSession1, EventMsg eventMsg) {
        if(eventMsg instanceof EquipmentMessageEvent){
            EquipmentMessageEvent msg = (EquipmentMessageEvent) eventMsg;
            EquipmentMessageEvent lastActionEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(26);
            Log.e(TAG,"Value = "+msg.getmBean().getmValue()+" Type = "+msg.getmBean().getmModuleType());
            long time = System.currentTimeMillis();
            EquipmentMessageEvent lastBaseDataSpeed = new  EquipmentMessageEvent(smSession.getSessionID(),13,true);
            lastBaseDataSpeed.setmSportTime(time);

            lastBaseDataSpeed.setGroupCount(msg.getGroupCount()+1);
            lastBaseDataSpeed.setmBean(msg.getmBean());

            if(lastActionEvent != null){
                lastBaseDataSpeed.setActionName(lastActionEvent.getActionName());
                lastBaseDataSpeed.setKcalFormula(lastActionEvent.getKcalFormula());
            }
            // The event is only stored in the session: it is not posted on the EventBus and gets
            // no base value.
            smSession.addEventMsg(lastBaseDataSpeed);

        }
        return true;
    }
}
