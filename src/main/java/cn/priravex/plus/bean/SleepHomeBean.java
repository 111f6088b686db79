/*
 * Holds one sleep record: an int id, a long profile id, an int appid and over twenty strings for
 * device identifiers, times, durations and analysis text. It is Parcelable, so writeToParcel puts
 * every field into a Parcel in a fixed order and the Parcel constructor reads them back in that
 * same order; SleepDetailListBean relies on this through CREATOR to pass whole lists. Only
 * quality, noise, bedtime_status and dream_status have initial string values; the other strings
 * are null until set.
 */
package cn.priravex.plus.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SleepHomeBean implements Parcelable {

    private int id = 0;

    private long profile_id;

    private int appid;
    private String device_sn;
    private String device_no;
    private String date_time;
    private String start_at;
    private String end_at;
    private String effect_duration;
    private String duration;
    private String midday_rest;
    /**
     * Starts as "-1" on a bean built with the no-arg constructor; the Parcel constructor
     * overwrites it with whatever was written, including null.
     */
    private String quality = "-1";
    private String data_source;
    private String suggest;
    private String fall_sleep;
    private String light_sleep;
    private String wake_dream;
    /**
     * bedtime_status and dream_status start as empty strings rather than null, so their getters
     * return "" on a fresh bean.
     */
    private String bedtime_status = "";
    private String dream_status = "";
    /**
     * The declared order here differs from the order used in the Parcel; only the read and write
     * orders have to match each other, not this one.
     */
    private String somniloquy_monitor;
    private String noise_monitor;
    private String turn_over_times;
    /**
     * Starts as the text "0", not a number; unparceling replaces it with the written value.
     */
    private String noise = "0";
    private String snore_analysis; //鼾声分析
    private String tips;
    private String sleep_trends;

    public SleepHomeBean() {
    }

    /**
     * Field initializers such as quality = "-1" run before this body, then every field is
     * overwritten from the Parcel. Reads go id, profile_id, appid, then the strings in exactly
     * writeToParcel's order; a missed or extra read shifts every later string into the wrong
     * field.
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
        // From here the read order departs from declaration order: turn_over_times, noise,
        // somniloquy_monitor, snore_analysis, noise_monitor, sleep_trends, tips, matching the
        // writes.
        turn_over_times = in.readString();
        noise = in.readString();
        somniloquy_monitor = in.readString();
        snore_analysis = in.readString();
        noise_monitor = in.readString();
        sleep_trends = in.readString();
        tips = in.readString();
    }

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

    /**
     * Returns "-1" when quality was never set on a fresh bean.
     */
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

    /**
     * Returns "0" when noise was never set on a fresh bean.
     */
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
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written here and read in the Parcel constructor at the same position;
     * the flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Primitive fields go first as int, long, int; reading them with different widths would
        // misalign everything after.
        dest.writeInt(this.id);
        dest.writeLong(this.profile_id);
        dest.writeInt(this.appid);
        dest.writeString(this.device_sn);
        dest.writeString(this.device_no);
        dest.writeString(this.date_time);
        dest.writeString(this.start_at);
        dest.writeString(this.end_at);
        dest.writeString(this.effect_duration);
        dest.writeString(this.duration);
        dest.writeString(this.midday_rest);
        dest.writeString(this.quality);
        dest.writeString(this.data_source);
        dest.writeString(this.suggest);
        dest.writeString(this.fall_sleep);
        dest.writeString(this.light_sleep);
        dest.writeString(this.wake_dream);
        dest.writeString(this.bedtime_status);
        dest.writeString(this.dream_status);
        // turn_over_times and noise are written before somniloquy_monitor although declared after
        // it; the constructor reads in this same order.
        dest.writeString(this.turn_over_times);
        dest.writeString(this.noise);
        dest.writeString(this.somniloquy_monitor);
        dest.writeString(this.snore_analysis);
        dest.writeString(this.noise_monitor);
        dest.writeString(this.sleep_trends);
        dest.writeString(this.tips);
    }

    /**
     * Used when a single record is read from a Parcel, and by SleepDetailListBean's
     * createTypedArrayList to rebuild each list element.
     */
    public static final Creator<SleepHomeBean> CREATOR = new Creator<SleepHomeBean>() {
        @Override
        public SleepHomeBean createFromParcel(Parcel source) {
            return new SleepHomeBean(source);
        }

        @Override
        public SleepHomeBean[] newArray(int size) {
            return new SleepHomeBean[size];
        }
    };
}
