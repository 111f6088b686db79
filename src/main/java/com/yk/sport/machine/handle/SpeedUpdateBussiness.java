/*
 * Enriches each incoming speed reading with the state kept in the session and then publishes it on
 * the default EventBus. It reads the latest type 6, 13, 25, 26 and 23 events from the session.
 * When the turn count drops by more than two against the previous type 6 reading, it records the
 * turns done since the base as a type 23 error total and moves the type 13 base onto the current
 * bean. Otherwise it stamps the reading with the base turn count and the current time. In both
 * cases it then copies the group total, action, error total, base time and group count onto the
 * reading.
 */
package com.yk.sport.machine.handle;

import android.util.Log;

import com.yk.sport.bean.WifiSportDataBean;
import com.yk.sport.machine.event.EquipmentMessageEvent;
import com.ykcx.statemachine.EventMsg;
import com.ykcx.statemachine.EventProcess;
import com.ykcx.statemachine.SmSession;

import org.greenrobot.eventbus.EventBus;

public class SpeedUpdateBussiness implements EventProcess {
    public static String TAG = "SpeedUpdateBussiness";
    @Override
    public boolean procEventInSession(SmSession smSession, SmSession smSession1, EventMsg eventMsg) {
        if(eventMsg instanceof EquipmentMessageEvent ){
            EquipmentMessageEvent msg = (EquipmentMessageEvent) eventMsg;
            WifiSportDataBean wifiSportDataBean = msg.getmBean();
            // The previous type 6 reading; when there is none, the reading only gets the current
            // time as its sport time.
            EquipmentMessageEvent lastEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(6);
            EquipmentMessageEvent lastBaseDataEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(13);
            EquipmentMessageEvent lastAllCountData = (EquipmentMessageEvent) smSession.getLastEventMsgByType(25);
            EquipmentMessageEvent lastActionEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(26);
            EquipmentMessageEvent lastEventMsgByType = (EquipmentMessageEvent) smSession.getLastEventMsgByType(32);
            EquipmentMessageEvent singleDataErrorEvent = (EquipmentMessageEvent) smSession.getLastEventMsgByType(23);
            if(lastEvent != null){
                WifiSportDataBean lastWifiSport = lastEvent.getmBean();
                //判断齿轮差数是否大于2 如果大于则超时 中间停止单片机没有发消息上来
                if( lastBaseDataEvent != null && lastWifiSport.getmTurnsCount() > wifiSportDataBean.getmTurnsCount()+2){
                    EquipmentMessageEvent errorDataEvent = new EquipmentMessageEvent(smSession.getSessionID(),23,true);
                    if(singleDataErrorEvent != null){
                        // The turns counted between the base and the previous reading are added to
                        // any earlier error total, and the same sum goes onto both the new error
                        // event and the reading. Example: a base of 10 turns, a previous reading
                        // of 50 and an earlier total of 5 give 45.
                        errorDataEvent.setLastErrorTotalData(singleDataErrorEvent.getLastErrorTotalData()+(lastWifiSport.getmTurnsCount()-lastBaseDataEvent.getmBean().getmTurnsCount()));
                        msg.setLastErrorTotalData(singleDataErrorEvent.getLastErrorTotalData()+(lastWifiSport.getmTurnsCount()-lastBaseDataEvent.getmBean().getmTurnsCount()));
                    } else {
                        errorDataEvent.setLastErrorTotalData(lastWifiSport.getmTurnsCount()-lastBaseDataEvent.getmBean().getmTurnsCount());
                        msg.setLastErrorTotalData(lastWifiSport.getmTurnsCount()-lastBaseDataEvent.getmBean().getmTurnsCount());
                    }
                    smSession.addEventMsg(errorDataEvent);
                    // Swapping the local means the copy near the end applies this fresh total and
                    // not the older type 23 total.
                    singleDataErrorEvent = errorDataEvent;
                    //如果差距超过2 则代表是中间有停止上一次数据由最新数据代入
                    if(lastBaseDataEvent != null){
                        // Replacing the base bean makes later turn differences start from the
                        // current reading instead of the count before the drop.
                        lastBaseDataEvent.setmBean(msg.getmBean());
                    }
                    msg.setBaseValue(msg.getmBean().getmValue());
                } else {
                    if(lastBaseDataEvent != null){
                        msg.setBaseCount(lastBaseDataEvent.getmBean().getmTurnsCount());
                        long time = System.currentTimeMillis();
                        msg.setmSportTime(time);
                    }
                }
            } else {
                long time = System.currentTimeMillis();
                msg.setmSportTime(time);
            }

            if (lastAllCountData != null){
                msg.setAllGroupTotal(lastAllCountData.getAllGroupTotal());
            }
            if(lastActionEvent != null){
                msg.setKcalFormula(lastActionEvent.getKcalFormula());
                msg.setActionName(lastActionEvent.getActionName());
            }
            // This runs for every reading once any type 23 event exists, so the accumulated error
            // total rides on each published message until another handler zeroes it.
            if(singleDataErrorEvent != null){
                msg.setLastErrorTotalData(singleDataErrorEvent.getLastErrorTotalData());
            }
            if(lastBaseDataEvent != null) {
            msg.setBaseTime(lastBaseDataEvent.getBaseTime());

            msg.setGroupCount(lastBaseDataEvent.getGroupCount());
            }
            // The post comes after all the copying, so subscribers receive the fully enriched
            // message.
            EventBus.getDefault().post(msg);
            Log.e(TAG," Ms = "+msg.getmBean().getmMs()+" TurnCount ==  "+msg.getmBean().getmTurnsCount()+" Type = "+msg.getmBean().getmModuleType());
        }
        return true;
    }
}
