package com.yk.sport.machine;

import com.yk.sport.bean.WifiSportDataBean;
import com.yk.sport.machine.event.EquipmentMessageEvent;
import com.yk.sport.machine.handle.SpeedUpdateBussiness;
import com.yk.sport.machine.handle.SportSwitchAction;
import com.yk.sport.machine.handle.SportTimeOut;
import com.yk.sport.machine.handle.TimeOutBaseCountValue;
import com.yk.sport.machine.handle.TimeOutBaseSpeedValue;
import com.yk.sport.machine.handle.UserBindEquipment;
import com.yk.sport.machine.handle.WeightUpdateBussiness;
import com.ykcx.statemachine.EventMsg;
import com.ykcx.statemachine.SmSession;

import org.greenrobot.eventbus.EventBus;

/**
 * The workout state machine: one session holds the events of the current workout, and each
 * pushed event runs through the handler of its type.
 * <p>
 * Event types: 2 user joins, 6 speed sample, 8 count sample, 10 raw equipment sample (turned
 * into 6 or 8), 13 speed group base, 14 count group base, 22/23 count/speed error totals, 25
 * all-group total, 26 action switch, 33 user leaves. A sample more than {@link #GROUP_TIMEOUT}
 * after the previous one closes the group and starts the next.
 */
public class BussinessMap {

    public static final int EVENT_USER_JOIN = 2;
    public static final int EVENT_SPEED_DATA = 6;
    public static final int EVENT_COUNT_DATA = 8;
    public static final int EVENT_EQUIPMENT_DATA = 10;
    public static final int EVENT_BASE_SPEED = 13;
    public static final int EVENT_BASE_COUNT = 14;
    public static final int EVENT_COUNT_ERROR = 22;
    public static final int EVENT_ALL_GROUP = 25;
    public static final int EVENT_SWITCH_ACTION = 26;
    public static final int EVENT_USER_LEAVE = 33;

    /** Pause that ends a group (ms). */
    public static final long GROUP_TIMEOUT = 10_000L;

    private static BussinessMap instance;

    private SmSession session;

    public static synchronized BussinessMap getInstance() {
        if (instance == null) {
            instance = new BussinessMap();
        }
        return instance;
    }

    public synchronized void pushEvent(EquipmentMessageEvent event) {
        if (session == null) {
            session = new SmSession(event.getSessionID());
        }
        switch (event.getType()) {
            case EVENT_USER_JOIN:
                new UserBindEquipment().procEventInSession(session, null, event);
                session.addEventMsg(event);
                break;
            case EVENT_SWITCH_ACTION:
                // The running group is settled under the old action before the new one applies.
                new SportSwitchAction().procEventInSession(session, null, event);
                session.addEventMsg(event);
                break;
            case EVENT_USER_LEAVE:
                new SportTimeOut().procEventInSession(session, null, event);
                destroy();
                break;
            case EVENT_EQUIPMENT_DATA:
                handleSample(event);
                break;
            default:
                session.addEventMsg(event);
                break;
        }
    }

    private void handleSample(EquipmentMessageEvent event) {
        WifiSportDataBean bean = event.getmBean();
        if (bean == null) {
            return;
        }
        boolean speed = bean.getmModuleType() == 3 || bean.getmModuleType() == 4 || bean.getmDeviceType() == 8;
        int dataType = speed ? EVENT_SPEED_DATA : EVENT_COUNT_DATA;
        int baseType = speed ? EVENT_BASE_SPEED : EVENT_BASE_COUNT;

        EventMsg last = session.getLastEventMsgByType(dataType);
        EquipmentMessageEvent base = (EquipmentMessageEvent) session.getLastEventMsgByType(baseType);
        boolean timedOut = last != null && event.getEventStartTime() - last.getEventStartTime() > GROUP_TIMEOUT;
        if (timedOut) {
            new SportTimeOut().procEventInSession(session, null, event);
        }
        if (base == null || timedOut) {
            event.setGroupCount(base != null ? base.getGroupCount() : 0);
            if (speed) {
                new TimeOutBaseSpeedValue().procEventInSession(session, null, event);
            } else {
                new TimeOutBaseCountValue().procEventInSession(session, null, event);
            }
            base = (EquipmentMessageEvent) session.getLastEventMsgByType(baseType);
            if (base != null) {
                // The group starts with its base sample.
                base.setBaseTime(base.getmSportTime());
            }
            if (timedOut) {
                // The previous group's samples don't belong to the new one.
                last = null;
            }
        }

        event.setType(dataType);
        event.setEventIfSingleInSm(true);
        if (speed) {
            new SpeedUpdateBussiness().procEventInSession(session, null, event);
        } else {
            if (bean.getmDeviceType() == 12) {
                new WeightUpdateBussiness().procEventInSession(session, null, event);
            }
            updateCount(event, (EquipmentMessageEvent) last, base);
            EventBus.getDefault().post(event);
        }
        session.addEventMsg(event);
    }

    /**
     * Fills a count sample with its group's figures. A counter that went back (the sensor
     * restarted) keeps what was counted so far as an error total, and counting goes on from the
     * new value.
     */
    private void updateCount(EquipmentMessageEvent event, EquipmentMessageEvent last, EquipmentMessageEvent base) {
        EquipmentMessageEvent error = (EquipmentMessageEvent) session.getLastEventMsgByType(EVENT_COUNT_ERROR);
        if (last != null && base != null && event.getmBean().getmValue() < last.getmBean().getmValue()) {
            EquipmentMessageEvent newError = new EquipmentMessageEvent(session.getSessionID(), EVENT_COUNT_ERROR, true);
            newError.setEventIfSingleInSm(true);
            int counted = last.getmBean().getmValue() - base.getBaseValue();
            newError.setLastErrorTotalData((error != null ? error.getLastErrorTotalData() : 0) + counted);
            session.addEventMsg(newError);
            base.setBaseValue(0);
            error = newError;
        }
        long now = System.currentTimeMillis();
        event.setmSportTime(now);
        if (base != null) {
            event.setBaseValue(base.getBaseValue());
            event.setGroupCount(base.getGroupCount());
            event.setBaseTime(base.getBaseTime());
        }
        if (error != null) {
            event.setLastErrorTotalData(error.getLastErrorTotalData());
        }
        EquipmentMessageEvent all = (EquipmentMessageEvent) session.getLastEventMsgByType(EVENT_ALL_GROUP);
        if (all != null) {
            event.setAllGroupTotal(all.getAllGroupTotal());
            event.setTotalMancuernaEnhet(all.getTotalMancuernaEnhet());
        }
        EquipmentMessageEvent action = (EquipmentMessageEvent) session.getLastEventMsgByType(EVENT_SWITCH_ACTION);
        if (action != null) {
            event.setKcalFormula(action.getKcalFormula());
            event.setActionName(action.getActionName());
            event.setActionId(action.getActionId());
        }
    }

    /** Ends the workout: all events are dropped. */
    public synchronized void destroy() {
        if (session != null) {
            session.clear();
        }
        session = null;
    }
}
