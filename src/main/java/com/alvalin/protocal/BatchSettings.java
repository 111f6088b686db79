/*
 * Collects the user settings sent to the device and turns them into one msgpack array. The
 * constructor takes a step goal, an account and five nested groups: time, profile, sedentary,
 * switches and payment. fromParams requires every group to be non-null and emits a fixed order:
 * the step goal, the account string, then one nested array per group. Groups are read when
 * fromParams runs, so setter calls made on them after construction change what is sent.
 */
package com.alvalin.protocal;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.msgpack.value.Value;
import org.msgpack.value.ValueFactory;

/**
 * <p>Description: the object send to device,it include some user params for device</p>
 */
public class BatchSettings {

    /**
     * Both initializers are overwritten by the constructor, so a null account passed in stays null
     * until fromParams replaces it with an empty string.
     */
    int stepAim = 10000;//用户设置的步数目标
    String userAccount = "";//用户的账号

    UserProfiles userProfiles;//用户的一些配置


    public int getStepAim() {
        return stepAim;
    }

    public String getUserAccount() {
        return userAccount;
    }


    /**
     * Keeps the references it is given, and nulls are accepted here. A missing group is rejected
     * only when fromParams runs, not at construction.
     */
    public BatchSettings(int stepAim, String userAccount, TimeSettings timeSettings, UserProfiles userProfiles, SendentaryInfo sendentaryInfo, SwitchSettings switchSettings, PaymentSettings paymentSettings) {
        this.stepAim = stepAim;
        this.userAccount = userAccount;
        this.userProfiles = userProfiles;
        this.paymentSettings = paymentSettings;
        this.timeSettings=timeSettings;
        this.switchSettings=switchSettings;
        this.sendentaryInfo=sendentaryInfo  ;
    }

    /**
     * Each of these four groups, like userProfiles, must be non-null before fromParams is called.
     */
    PaymentSettings paymentSettings;
    TimeSettings timeSettings;
    SwitchSettings switchSettings;
    SendentaryInfo sendentaryInfo;

    /**
     * Body data handed to AlvalinDeviceProtocal.addProfileParams in the order weight, height, age,
     * sex; its layout on the wire is decided there, not here.
     */
    public static class UserProfiles {
        int weight,//体重
                height,//身高
                age;//年龄

        IPaceProtocal.Sex sex;//性别

        public UserProfiles(int weight, int height, int age, IPaceProtocal.Sex sex) {
            this.weight = weight;
            this.height = height;
            this.age = age;
            this.sex = sex;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public IPaceProtocal.Sex getSex() {
            return sex;
        }

        public void setSex(IPaceProtocal.Sex sex) {
            this.sex = sex;
        }
    }

    /**
     * Sedentary-reminder settings. fromParams passes them to addSedentaryParams in this order: day
     * flags, end time, start time, sedentary time, threshold, enable, exclude. The end time comes
     * before the start time.
     */
    public static class SendentaryInfo {
        /**
         * 久坐提醒配置
         */
        int senentary_dayFlags;//久坐提醒 每周的哪几天提醒
        int senentary_endTime;//久坐的结束时间 距离0点经过了多少分钟
        int senentary_startTime;//久坐的开始时间 距离0点经过了多少分钟
        int sedentaryTime;//久坐的时间
        int senentary_threshold;//多少步以下算是久坐  如果有运动量 就取消久坐的计时
        boolean senentary_enable;
        boolean senentary_exclude;

        public SendentaryInfo(int senentary_dayFlags, int senentary_endTime, int senentary_startTime, int sedentaryTime, int senentary_threshold, boolean senentary_enable, boolean senentary_exclude) {
            this.senentary_dayFlags = senentary_dayFlags;
            this.senentary_endTime = senentary_endTime;
            this.senentary_startTime = senentary_startTime;
            this.sedentaryTime = sedentaryTime;
            this.senentary_threshold = senentary_threshold;
            this.senentary_enable = senentary_enable;
            this.senentary_exclude = senentary_exclude;
        }

        public int getSenentary_dayFlags() {
            return senentary_dayFlags;
        }

        public void setSenentary_dayFlags(int senentary_dayFlags) {
            this.senentary_dayFlags = senentary_dayFlags;
        }

        public int getSenentary_endTime() {
            return senentary_endTime;
        }

        public void setSenentary_endTime(int senentary_endTime) {
            this.senentary_endTime = senentary_endTime;
        }

        public int getSenentary_startTime() {
            return senentary_startTime;
        }

        public void setSenentary_startTime(int senentary_startTime) {
            this.senentary_startTime = senentary_startTime;
        }

        public int getSedentaryTime() {
            return sedentaryTime;
        }

        public void setSedentaryTime(int sedentaryTime) {
            this.sedentaryTime = sedentaryTime;
        }

        public int getSenentary_threshold() {
            return senentary_threshold;
        }

        public void setSenentary_threshold(int senentary_threshold) {
            this.senentary_threshold = senentary_threshold;
        }

        public boolean isSenentary_enable() {
            return senentary_enable;
        }

        public void setSenentary_enable(boolean senentary_enable) {
            this.senentary_enable = senentary_enable;
        }

        public boolean isSenentary_exclude() {
            return senentary_exclude;
        }

        public void setSenentary_exclude(boolean senentary_exclude) {
            this.senentary_exclude = senentary_exclude;
        }
    }

    /**
     * Each flag is sent as the integer 1 or 0 in declaration order. For example, with only wechat
     * and call on, the switch array is [0,1,0,1,0,0].
     */
    public static class SwitchSettings {
        boolean qqOpen,//qq推送开关

                wechatOpen,//微信推送开关
                smsOpen,//短信推送开关
                callOpen,//来电开关
                appOpen,//app的一些通知
                hrmAutoDetectOpen//心率自动检测开关
                ;

        public SwitchSettings(boolean qqOpen, boolean wechatOpen, boolean smsOpen, boolean callOpen, boolean appOpen, boolean hrmAutoDetectOpen) {
            this.qqOpen = qqOpen;
            this.wechatOpen = wechatOpen;
            this.smsOpen = smsOpen;
            this.callOpen = callOpen;
            this.appOpen = appOpen;
            this.hrmAutoDetectOpen = hrmAutoDetectOpen;
        }

        public boolean isQqOpen() {
            return qqOpen;
        }

        public void setQqOpen(boolean qqOpen) {
            this.qqOpen = qqOpen;
        }

        public boolean isWechatOpen() {
            return wechatOpen;
        }

        public void setWechatOpen(boolean wechatOpen) {
            this.wechatOpen = wechatOpen;
        }

        public boolean isSmsOpen() {
            return smsOpen;
        }

        public void setSmsOpen(boolean smsOpen) {
            this.smsOpen = smsOpen;
        }

        public boolean isCallOpen() {
            return callOpen;
        }

        public void setCallOpen(boolean callOpen) {
            this.callOpen = callOpen;
        }

        public boolean isAppOpen() {
            return appOpen;
        }

        public void setAppOpen(boolean appOpen) {
            this.appOpen = appOpen;
        }

        public boolean isHrmAutoDetectOpen() {
            return hrmAutoDetectOpen;
        }

        public void setHrmAutoDetectOpen(boolean hrmAutoDetectOpen) {
            this.hrmAutoDetectOpen = hrmAutoDetectOpen;
        }
    }

    /**
     * Sent as the integer array [time, timezone, networkGmtTime] exactly as stored; no unit
     * conversion happens in this class.
     */
    public static class TimeSettings {
        int time;//时间戳 手机当前时间 取得是当前的时间戳
        int timezone,//时区
                networkGmtTime;

        public TimeSettings(int time, int timezone, int networkGmtTime) {
            this.time = time;
            this.timezone = timezone;
            this.networkGmtTime = networkGmtTime;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getTimezone() {
            return timezone;
        }

        public void setTimezone(int timezone) {
            this.timezone = timezone;
        }

        public int getNetworkGmtTime() {
            return networkGmtTime;
        }

        public void setNetworkGmtTime(int networkGmtTime) {
            this.networkGmtTime = networkGmtTime;
        }
    }

    /**
     * Encoded like SwitchSettings, as 1 or 0 in the order authState, relevencyState, networkOpen;
     * for example true, false, true becomes [1,0,1].
     */
    public static class PaymentSettings {
        boolean authState,//微信认证状态
                relevencyState,//微信关联状态
                networkOpen ;

        public PaymentSettings(boolean authState, boolean relevencyState, boolean networkOpen) {
            this.authState = authState;
            this.relevencyState = relevencyState;
            this.networkOpen = networkOpen;
        }

        public boolean isAuthState() {
            return authState;
        }

        public void setAuthState(boolean authState) {
            this.authState = authState;
        }

        public boolean isRelevencyState() {
            return relevencyState;
        }

        public void setRelevencyState(boolean relevencyState) {
            this.relevencyState = relevencyState;
        }

        public boolean isNetworkOpen() {
            return networkOpen;
        }

        public void setNetworkOpen(boolean networkOpen) {
            this.networkOpen = networkOpen;
        }
    }

     /**
      * Builds an array of seven elements: the step goal, the account, then the time, profile,
      * sedentary, switch and payment arrays. Any null group throws RuntimeException before any
      * value is built. Package-private, so it is only called from inside this package.
      */
     Value fromParams() {
        if (userProfiles == null || paymentSettings == null || switchSettings == null||timeSettings==null||sendentaryInfo==null) {
            throw new RuntimeException("Invalid params for BatchSettings");
        }

        List<Value> listValue = new ArrayList<>();
        List<Value> timeListValue = new ArrayList<>();
        List<Value> profileListValue=new ArrayList<>();
        List<Value> sedentaryListValue= new ArrayList<>();
        List<Value> switchsListValue= new ArrayList<>();
        List<Value> paymentListValue= new ArrayList<>();

        listValue.add(ValueFactory.newInteger(stepAim));
        // Writes the normalized empty string back into the field, so calling this method changes
        // the object itself.
        if (userAccount==null) userAccount="";
        try {
            // Encodes the account through getStringValueEx with a limit argument of 30. If the
            // encoding is unsupported, an empty string is added in its place, so the later
            // elements keep their positions.
            listValue.add(AlvalinDeviceProtocal.getStringValueEx(userAccount, 30));
        } catch (UnsupportedEncodingException ue) {
            listValue.add(ValueFactory.newString(""));
        }



        timeListValue.add(ValueFactory.newInteger(timeSettings.time));
        timeListValue.add(ValueFactory.newInteger(timeSettings.timezone));
        timeListValue.add(ValueFactory.newInteger(timeSettings.networkGmtTime));
        // The time group stays a nested array instead of being flattened into the top level, which
        // keeps the top-level element count fixed at seven.
        listValue.add(ValueFactory.newArray(timeListValue));


         // Profile and sedentary values are laid out by AlvalinDeviceProtocal; only their
         // wrapping into a nested array happens here.
         AlvalinDeviceProtocal.addProfileParams(profileListValue,userProfiles.weight,
                 userProfiles.height,userProfiles.age,userProfiles.sex);
        listValue.add(ValueFactory.newArray(profileListValue));


        // The argument order here, with end time before start time, decides which value
        // addSedentaryParams receives in each position.
        AlvalinDeviceProtocal.addSedentaryParams(sedentaryListValue,sendentaryInfo.senentary_dayFlags,sendentaryInfo.senentary_endTime,
                sendentaryInfo.senentary_startTime, sendentaryInfo.sedentaryTime, sendentaryInfo.senentary_threshold, sendentaryInfo.senentary_enable, sendentaryInfo.senentary_exclude);
        listValue.add(ValueFactory.newArray(sedentaryListValue));

        // Booleans go out as the integers 1 and 0 rather than as msgpack booleans.
        switchsListValue.add(ValueFactory.newInteger(switchSettings.qqOpen?1:0));
        switchsListValue.add(ValueFactory.newInteger(switchSettings.wechatOpen?1:0));
        switchsListValue.add(ValueFactory.newInteger(switchSettings.smsOpen?1:0));
        switchsListValue.add(ValueFactory.newInteger(switchSettings.callOpen?1:0));
        switchsListValue.add(ValueFactory.newInteger(switchSettings.appOpen?1:0));
        switchsListValue.add(ValueFactory.newInteger(switchSettings.hrmAutoDetectOpen?1:0));
        listValue.add(ValueFactory.newArray(switchsListValue));

        paymentListValue.add(ValueFactory.newInteger(paymentSettings.authState?1:0));
        paymentListValue.add(ValueFactory.newInteger(paymentSettings.relevencyState?1:0));
        paymentListValue.add(ValueFactory.newInteger(paymentSettings.networkOpen?1:0));
        listValue.add(ValueFactory.newArray(paymentListValue));
        // The outer array always holds two scalars followed by five sub-arrays, whatever the field
        // values are.
        return ValueFactory.newArray(listValue);
    }


}
