/*
 * Holds one alarm as a greenDAO entity stored through AlarmNotifyDao. It has public fields with
 * matching getters and setters, plus static helpers that check alarm type codes and pack a weekly
 * repeat pattern into an int. The full constructor takes its arguments in the column order that
 * AlarmNotifyDao.readEntity supplies.
 */
package com.solmeza.multi.nativedatabase;

public class AlarmNotify {
    
    /**
     * 最大支持闹钟数量；
     */
    public final static int MAX_ALARM_COUNT = 10;
    
    /**
     * Add/modify and display share 0x55, and delete and undisplay share 0xaa, so a status value
     * alone does not tell which pair it came from.
     */
    public final static int STATUS_ADD_MODIFY = 0x55;
    public final static int STATUS_DELETE =0xaa;
    public final static int STATUS_DISPLAY = 0x55;
    public final static int STATUS_UNDISPLAY =0xaa;
    
    /**
     * Type codes run from 0 to 7 without gaps, and getType accepts exactly these.
     */
    public final static int TYPE_ALARM_WAKEUP = 0; // 起床闹钟
    public final static int TYPE_ALARM_SLEEP = 1; // 睡眠闹钟
    public final static int TYPE_ALARM_SPORT = 2;// 运动闹钟；
    public final static int TYPE_ALARM_MEDICINE = 3; // 吃药闹钟；
    public final static int TYPE_ALARM_DATING = 4; // 约会闹钟；
    public final static int TYPE_ALARM_PARTY = 5; // 聚会闹钟；
    public final static int TYPE_ALARM_METTING = 6; // 会议闹钟；
    public final static int TYPE_ALARM_CUSTOM = 7; // 自定义闹钟；
    
    /**
     * Stored in the D_ID column. AlarmNotifyDao defines no primary key, so nothing here is
     * assigned on insert.
     */
    public long dId;
    public int alarmId;
    public boolean isSync;
    public int alarmStatus;
    public int alarmType;
    public int alarmHour;
    public int alarmMinute;
    public int alarmRepetitions;
    public int alarmSnoozeDuration;
    
    public AlarmNotify() {
        
    }
    
    public AlarmNotify(long dId, int alarmId, boolean isSync, int alarmStatus, int alarmType, int alarmHour, int alarmMinute, int alarmRepetitions, int alarmSnoozeDuration) {
        super();
        this.dId = dId;
        this.alarmId = alarmId;
        this.isSync = isSync;
        this.alarmStatus = alarmStatus;
        this.alarmType = alarmType;
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.alarmRepetitions = alarmRepetitions;
        this.alarmSnoozeDuration = alarmSnoozeDuration;
    }
    
    public long getDId() {
        return dId;
    }
    
    public void setDId(long dId) {
        this.dId = dId;
    }
    
    public int getAlarmId() {
        return alarmId;
    }
    
    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }
    
    public boolean getIsSync() {
        return isSync;
    }
    
    public void setIsSync(boolean isSync) {
        this.isSync = isSync;
    }
    
    public int getAlarmStatus() {
        return alarmStatus;
    }
    
    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }
    
    public int getAlarmType() {
        return alarmType;
    }
    
    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }
    
    public int getAlarmHour() {
        return alarmHour;
    }
    
    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }
    
    public int getAlarmMinute() {
        return alarmMinute;
    }
    
    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }
    
    public int getAlarmRepetitions() {
        return alarmRepetitions;
    }
    
    public void setAlarmRepetitions(int alarmRepetitions) {
        this.alarmRepetitions = alarmRepetitions;
    }
    
    public int getAlarmSnoozeDuration() {
        return alarmSnoozeDuration;
    }
    
    public void setAlarmSnoozeDuration(int alarmSnoozeDuration) {
        this.alarmSnoozeDuration = alarmSnoozeDuration;
    }
    
    /**
     * Returns its argument when it is one of the eight type codes and -1 for any other value, so
     * it acts as a range check: 3 gives 3 and 8 gives -1.
     */
    public static int getType(int type) {
        if (type == TYPE_ALARM_WAKEUP) { // "起床闹钟"
            return TYPE_ALARM_WAKEUP;
        }
        
        if (type == TYPE_ALARM_SLEEP) { // "睡眠闹钟"
            return TYPE_ALARM_SLEEP;
        }
        
        if (type == TYPE_ALARM_SPORT) { // 运动闹钟
            return TYPE_ALARM_SPORT;
        }
        if (type == TYPE_ALARM_MEDICINE) { // 吃药闹钟
            return TYPE_ALARM_MEDICINE;
        }
        if (type == TYPE_ALARM_DATING) { // 约会闹钟
            return TYPE_ALARM_DATING;
        }
        if (type == TYPE_ALARM_PARTY) { // 聚会闹钟
            return TYPE_ALARM_PARTY;
        }
        if (type == TYPE_ALARM_METTING) { // 会议闹钟
            return TYPE_ALARM_METTING;
        }
        if (type == TYPE_ALARM_CUSTOM) { // 自定义闹钟
            return TYPE_ALARM_CUSTOM;
        }
        
        return -1;
    }
    
    /**
     * Packs the on/off flag into bit 0 and reptweek[i] into bit i+1, so reptweek needs at least
     * seven entries. Example: with only reptweek[0] and reptweek[2] true and off_on true, the
     * result is 2 + 8 + 1 = 11. The 0-shifts in the else branches add nothing to value.
     */
    public static int tobyte(boolean[] reptweek, boolean off_on) {
        int value = 0;
        int i = 0;
        for (i = 0; i < 7; i++) {
            if (reptweek[i] == true)
                value |= 1 << (i + 1);
            else
                value |= 0 << (i + 1);
        }
        if (off_on == true)
            value |= 1;
        else
            value |= 0;
        return value;
    }
    
    @Override
    public String toString() {
        return "AlarmNotify [dId=" + dId + ", alarmId=" + alarmId + ", isSync=" + isSync + ", alarmStatus=" + alarmStatus + ", alarmType=" + alarmType + ", alarmHour=" + alarmHour + ", alarmMinute=" + alarmMinute + ", alarmRepetitions=" + alarmRepetitions + ", alarmSnoozeDuration=" + alarmSnoozeDuration + "]";
    }
    
}
