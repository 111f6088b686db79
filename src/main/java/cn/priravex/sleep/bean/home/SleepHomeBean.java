/*
 * A sleep record that can be passed between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order: an int, a long, an int, then 23 Strings. Any field added, removed
 * or reordered has to change both methods the same way. Otherwise every later value is read into
 * the wrong field. Field initializer defaults apply only to the no-argument constructor, because
 * the Parcel constructor overwrites every field.
 */
package cn.priravex.sleep.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 睡眠数据对象
 */

public class SleepHomeBean implements Parcelable {


    private int id;
    /**
     * Written and read as a long. Reading it with readInt would shift every field that follows it.
     */
    private long profile_id;
    private int appid;
    private String device_sn;
    private String device_no;
    private String date_time;

    private String start_at;
    private String end_at;
    /**
     * Durations are Strings here, while SleepHistoryItem holds them as ints.
     */
    private String effect_duration;
    private String duration;

    private String midday_rest;
    /**
     * Starts as "-1" for a record built with the no-argument constructor. A parcelled copy keeps
     * whatever value was written, including null.
     */
    private String quality = "-1";
    private String data_source;
    private String suggest;

    private String fall_sleep;
    private String light_sleep;
    private String wake_dream;

    /**
     * bedtime_status and dream_status start as "" rather than null.
     */
    private String bedtime_status = "";
    private String dream_status = "";
    private String turn_over_times; //翻身次数
    /**
     * Defaults to "0"; like the other Strings it is replaced by the parcelled value when
     * unparcelled.
     */
    private String noise = "0";
    private String somniloquy_monitor;// 梦话
    private String snore_analysis;// 打鼾分析
    private String noise_monitor;// 噪音监测
    private String sleep_trends;// 睡眠状态趋势
    private String tips;


    /**
     * Creates a record that keeps the field initializer defaults, such as quality "-1" and noise
     * "0".
     */
    public SleepHomeBean() {
    }

    /**
     * Reads each field in the exact order writeToParcel writes it. A null String that was written
     * comes back as null, not as the field's default.
     */
    protected SleepHomeBean(Parcel in) {
        id = in.readInt();
        profile_id = in.readLong();
        appid = in.readInt();
        device_sn = in.readString();
        device_no = in.readString();
        date_time = in.readString();
        start_at = in.readString();
        end_at = in.readString();
        effect_duration = in.readString();
        duration = in.readString();
        midday_rest = in.readString();
        quality = in.readString();
        data_source = in.readString();
        suggest = in.readString();
        fall_sleep = in.readString();
        light_sleep = in.readString();
        wake_dream = in.readString();
        bedtime_status = in.readString();
        dream_status = in.readString();
        turn_over_times = in.readString();
        noise = in.readString();
        somniloquy_monitor = in.readString();
        snore_analysis = in.readString();
        noise_monitor = in.readString();
        sleep_trends = in.readString();
        tips = in.readString();
    }

    /**
     * The Android Parcelable contract requires this public static field named CREATOR. It rebuilds
     * records through the Parcel constructor.
     */
    public static final Creator<SleepHomeBean> CREATOR = new Creator<SleepHomeBean>() {
        @Override
        public SleepHomeBean createFromParcel(Parcel in) {
            return new SleepHomeBean(in);
        }

        @Override
        public SleepHomeBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new SleepHomeBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(long profile_id) {
        this.profile_id = profile_id;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public String getEffect_duration() {
        return effect_duration;
    }

    public void setEffect_duration(String effect_duration) {
        this.effect_duration = effect_duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMidday_rest() {
        return midday_rest;
    }

    public void setMidday_rest(String midday_rest) {
        this.midday_rest = midday_rest;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getFall_sleep() {
        return fall_sleep;
    }

    public void setFall_sleep(String fall_sleep) {
        this.fall_sleep = fall_sleep;
    }

    public String getLight_sleep() {
        return light_sleep;
    }

    public void setLight_sleep(String light_sleep) {
        this.light_sleep = light_sleep;
    }

    public String getWake_dream() {
        return wake_dream;
    }

    public void setWake_dream(String wake_dream) {
        this.wake_dream = wake_dream;
    }

    public String getBedtime_status() {
        return bedtime_status;
    }

    public void setBedtime_status(String bedtime_status) {
        this.bedtime_status = bedtime_status;
    }

    public String getDream_status() {
        return dream_status;
    }

    public void setDream_status(String dream_status) {
        this.dream_status = dream_status;
    }

    public String getTurn_over_times() {
        return turn_over_times;
    }

    public void setTurn_over_times(String turn_over_times) {
        this.turn_over_times = turn_over_times;
    }

    public String getNoise() {
        return noise;
    }

    public void setNoise(String noise) {
        this.noise = noise;
    }

    public String getSomniloquy_monitor() {
        return somniloquy_monitor;
    }

    public void setSomniloquy_monitor(String somniloquy_monitor) {
        this.somniloquy_monitor = somniloquy_monitor;
    }

    public String getSnore_analysis() {
        return snore_analysis;
    }

    public void setSnore_analysis(String snore_analysis) {
        this.snore_analysis = snore_analysis;
    }

    public String getNoise_monitor() {
        return noise_monitor;
    }

    public void setNoise_monitor(String noise_monitor) {
        this.noise_monitor = noise_monitor;
    }

    public String getSleep_trends() {
        return sleep_trends;
    }

    public void setSleep_trends(String sleep_trends) {
        this.sleep_trends = sleep_trends;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * 0 means the parcelled content holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used. The write order here is the read order the Parcel
     * constructor relies on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(profile_id);
        dest.writeInt(appid);
        dest.writeString(device_sn);
        dest.writeString(device_no);
        dest.writeString(date_time);
        dest.writeString(start_at);
        dest.writeString(end_at);
        dest.writeString(effect_duration);
        dest.writeString(duration);
        dest.writeString(midday_rest);
        dest.writeString(quality);
        dest.writeString(data_source);
        dest.writeString(suggest);
        dest.writeString(fall_sleep);
        dest.writeString(light_sleep);
        dest.writeString(wake_dream);
        dest.writeString(bedtime_status);
        dest.writeString(dream_status);
        dest.writeString(turn_over_times);
        dest.writeString(noise);
        dest.writeString(somniloquy_monitor);
        dest.writeString(snore_analysis);
        dest.writeString(noise_monitor);
        dest.writeString(sleep_trends);
        // tips is written last. A new field appended here has to be read last in the Parcel
        // constructor as well.
        dest.writeString(tips);
    }
}
