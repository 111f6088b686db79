/*
 * Holds one sleep record with its time range, stage durations, heart-rate, breathing and mental
 * readings, scores, status codes, a report link and a nested block of tip texts, and lets Android
 * pass it between components as a Parcelable. writeToParcel flattens the 37 fields in a fixed
 * sequence, and the Parcel constructor reads them back in that same sequence. CREATOR is the entry
 * point the platform calls to rebuild objects. ReportResultBean repeats the pattern for its four
 * strings and is written inside the outer record.
 */
package cn.priravex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述: 各个时间段的睡眠数据
 */

public class SuRenSleepData  implements Parcelable {
    /**
     * end_at, start_at, create_time, record_id and profile_id are the only long fields. They must
     * be written with writeLong and read with readLong, because mixing int and long calls shifts
     * every later value.
     */
    private long end_at;
    private int sleep_score;
    private int breath_score;
    private String report_url;
    private int max_hr;
    private long start_at;
    private int deep_duration;
    private int duration;
    private int move_num;
    private String date_time;
    private int min_breath;
    private int hr_status;
    private int sleep_status;
    /**
     * The field is declared here but is written and read after create_time. The parcel order, not
     * this list, is what must stay in step.
     */
    private int sleepstatus_status;//睡眠质量状态（1好 2中 3差）
    /**
     * report_result may be null. It is written as a nested Parcelable, and a null value survives
     * the round trip as null.
     */
    private ReportResultBean report_result;
    private int rem_duration;
    private int mental_score;
    private int avg_hr;
    private long create_time;
    private int min_hr;
    private long record_id;
    private int apnea_duration;
    private int avg_breath;
    private long profile_id;
    private int arrhythmia_num;
    private int leave_num;
    private int asleep_duration;
    private int max_breath;
    private int light_duration;
    private int hr_score;
    private int avg_mental;
    private int breath_status;
    private int wake_duration;
    private int arrhythmia_duration;
    private int apnea_num;
    private int mental_status;
    private int status_score;

    /**
     * Getters and setters below perform no range checks. Durations, counts and scores are whatever
     * the source provided, and status ints are stored as raw codes.
     */
    public long getEnd_at() {
        return end_at;
    }

    public void setEnd_at(long end_at) {
        this.end_at = end_at;
    }

    public int getSleep_score() {
        return sleep_score;
    }

    public void setSleep_score(int sleep_score) {
        this.sleep_score = sleep_score;
    }

    public int getBreath_score() {
        return breath_score;
    }

    public void setBreath_score(int breath_score) {
        this.breath_score = breath_score;
    }

    public String getReport_url() {
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public int getMax_hr() {
        return max_hr;
    }

    public void setMax_hr(int max_hr) {
        this.max_hr = max_hr;
    }

    public long getStart_at() {
        return start_at;
    }

    public void setStart_at(long start_at) {
        this.start_at = start_at;
    }

    public int getDeep_duration() {
        return deep_duration;
    }

    public void setDeep_duration(int deep_duration) {
        this.deep_duration = deep_duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMove_num() {
        return move_num;
    }

    public void setMove_num(int move_num) {
        this.move_num = move_num;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public int getMin_breath() {
        return min_breath;
    }

    public void setMin_breath(int min_breath) {
        this.min_breath = min_breath;
    }

    public int getHr_status() {
        return hr_status;
    }

    public void setHr_status(int hr_status) {
        this.hr_status = hr_status;
    }

    public int getSleep_status() {
        return sleep_status;
    }

    public void setSleep_status(int sleep_status) {
        this.sleep_status = sleep_status;
    }

    public ReportResultBean getReport_result() {
        return report_result;
    }

    public void setReport_result(ReportResultBean report_result) {
        this.report_result = report_result;
    }

    public int getRem_duration() {
        return rem_duration;
    }

    public void setRem_duration(int rem_duration) {
        this.rem_duration = rem_duration;
    }

    public int getMental_score() {
        return mental_score;
    }

    public void setMental_score(int mental_score) {
        this.mental_score = mental_score;
    }

    public int getAvg_hr() {
        return avg_hr;
    }

    public void setAvg_hr(int avg_hr) {
        this.avg_hr = avg_hr;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getSleepstatus_status() {
        return sleepstatus_status;
    }

    public void setSleepstatus_status(int sleepstatus_status) {
        this.sleepstatus_status = sleepstatus_status;
    }

    public int getMin_hr() {
        return min_hr;
    }

    public void setMin_hr(int min_hr) {
        this.min_hr = min_hr;
    }

    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }

    public int getApnea_duration() {
        return apnea_duration;
    }

    public void setApnea_duration(int apnea_duration) {
        this.apnea_duration = apnea_duration;
    }

    public int getAvg_breath() {
        return avg_breath;
    }

    public void setAvg_breath(int avg_breath) {
        this.avg_breath = avg_breath;
    }

    public long getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(long profile_id) {
        this.profile_id = profile_id;
    }

    public int getArrhythmia_num() {
        return arrhythmia_num;
    }

    public void setArrhythmia_num(int arrhythmia_num) {
        this.arrhythmia_num = arrhythmia_num;
    }

    public int getLeave_num() {
        return leave_num;
    }

    public void setLeave_num(int leave_num) {
        this.leave_num = leave_num;
    }

    public int getAsleep_duration() {
        return asleep_duration;
    }

    public void setAsleep_duration(int asleep_duration) {
        this.asleep_duration = asleep_duration;
    }

    public int getMax_breath() {
        return max_breath;
    }

    public void setMax_breath(int max_breath) {
        this.max_breath = max_breath;
    }

    public int getLight_duration() {
        return light_duration;
    }

    public void setLight_duration(int light_duration) {
        this.light_duration = light_duration;
    }

    public int getHr_score() {
        return hr_score;
    }

    public void setHr_score(int hr_score) {
        this.hr_score = hr_score;
    }

    public int getAvg_mental() {
        return avg_mental;
    }

    public void setAvg_mental(int avg_mental) {
        this.avg_mental = avg_mental;
    }

    public int getBreath_status() {
        return breath_status;
    }

    public void setBreath_status(int breath_status) {
        this.breath_status = breath_status;
    }

    public int getWake_duration() {
        return wake_duration;
    }

    public void setWake_duration(int wake_duration) {
        this.wake_duration = wake_duration;
    }

    public int getArrhythmia_duration() {
        return arrhythmia_duration;
    }

    public void setArrhythmia_duration(int arrhythmia_duration) {
        this.arrhythmia_duration = arrhythmia_duration;
    }

    public int getApnea_num() {
        return apnea_num;
    }

    public void setApnea_num(int apnea_num) {
        this.apnea_num = apnea_num;
    }

    public int getMental_status() {
        return mental_status;
    }

    public void setMental_status(int mental_status) {
        this.mental_status = mental_status;
    }

    public int getStatus_score() {
        return status_score;
    }

    public void setStatus_score(int status_score) {
        this.status_score = status_score;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel needs no special content
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes values by position with no names or count, so the reading constructor must consume
     * them in exactly this order and with the same types. For example, swapping min_hr and
     * sleepstatus_status here alone would make each take the other's value on the receiving side
     * without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.end_at);
        dest.writeInt(this.sleep_score);
        dest.writeInt(this.breath_score);
        // writeString accepts null, and readString then returns null, so an absent report_url or
        // date_time needs no placeholder.
        dest.writeString(this.report_url);
        dest.writeInt(this.max_hr);
        dest.writeLong(this.start_at);
        dest.writeInt(this.deep_duration);
        dest.writeInt(this.duration);
        dest.writeInt(this.move_num);
        dest.writeString(this.date_time);
        dest.writeInt(this.min_breath);
        dest.writeInt(this.hr_status);
        dest.writeInt(this.sleep_status);
        // flags are passed on so the nested bean gets the same write context. writeParcelable also
        // records the nested class name, which readParcelable uses together with the class loader
        // given on the read side.
        dest.writeParcelable(this.report_result, flags);
        dest.writeInt(this.rem_duration);
        dest.writeInt(this.mental_score);
        dest.writeInt(this.avg_hr);
        dest.writeLong(this.create_time);
        dest.writeInt(this.sleepstatus_status);
        dest.writeInt(this.min_hr);
        dest.writeLong(this.record_id);
        dest.writeInt(this.apnea_duration);
        dest.writeInt(this.avg_breath);
        dest.writeLong(this.profile_id);
        dest.writeInt(this.arrhythmia_num);
        dest.writeInt(this.leave_num);
        dest.writeInt(this.asleep_duration);
        dest.writeInt(this.max_breath);
        dest.writeInt(this.light_duration);
        dest.writeInt(this.hr_score);
        dest.writeInt(this.avg_mental);
        dest.writeInt(this.breath_status);
        dest.writeInt(this.wake_duration);
        dest.writeInt(this.arrhythmia_duration);
        dest.writeInt(this.apnea_num);
        dest.writeInt(this.mental_status);
        // status_score is the last value written. Any field added to the class must be appended
        // here and at the end of the constructor with the same type, or it will not cross the
        // parcel.
        dest.writeInt(this.status_score);
    }

    /**
     * Leaves every number at 0 and every reference at null; fields are then filled through the
     * setters.
     */
    public SuRenSleepData() {
    }

    /**
     * Rebuilds a record from a Parcel produced by writeToParcel and is reached through CREATOR.
     * Each read advances the parcel's position, so the statement order here is the format itself.
     */
    protected SuRenSleepData(Parcel in) {
        this.end_at = in.readLong();
        this.sleep_score = in.readInt();
        this.breath_score = in.readInt();
        this.report_url = in.readString();
        this.max_hr = in.readInt();
        this.start_at = in.readLong();
        this.deep_duration = in.readInt();
        this.duration = in.readInt();
        this.move_num = in.readInt();
        this.date_time = in.readString();
        this.min_breath = in.readInt();
        this.hr_status = in.readInt();
        this.sleep_status = in.readInt();
        // Passes ReportResultBean's class loader so the nested object's class can be found when
        // the parcel is read in another component. A null written value reads back as null.
        this.report_result = in.readParcelable(ReportResultBean.class.getClassLoader());
        this.rem_duration = in.readInt();
        this.mental_score = in.readInt();
        this.avg_hr = in.readInt();
        this.create_time = in.readLong();
        this.sleepstatus_status = in.readInt();
        this.min_hr = in.readInt();
        this.record_id = in.readLong();
        this.apnea_duration = in.readInt();
        this.avg_breath = in.readInt();
        this.profile_id = in.readLong();
        this.arrhythmia_num = in.readInt();
        this.leave_num = in.readInt();
        this.asleep_duration = in.readInt();
        this.max_breath = in.readInt();
        this.light_duration = in.readInt();
        this.hr_score = in.readInt();
        this.avg_mental = in.readInt();
        this.breath_status = in.readInt();
        this.wake_duration = in.readInt();
        this.arrhythmia_duration = in.readInt();
        this.apnea_num = in.readInt();
        this.mental_status = in.readInt();
        this.status_score = in.readInt();
    }

    /**
     * CREATOR must be a public static field with exactly this name, because the Parcelable
     * mechanism looks it up by reflection to rebuild instances.
     */
    public static final Parcelable.Creator<SuRenSleepData> CREATOR = new Parcelable.Creator<SuRenSleepData>() {
        @Override
        public SuRenSleepData createFromParcel(Parcel source) {
            return new SuRenSleepData(source);
        }

        @Override
        public SuRenSleepData[] newArray(int size) {
            return new SuRenSleepData[size];
        }
    };

    /**
     * 报告详情
     */
    public static class ReportResultBean implements Parcelable {
        /**
         * Four tip strings, each possibly null. As a static nested class it holds no reference to
         * an outer SuRenSleepData, so it can be created and parcelled on its own.
         */
        private String sleep_tips;
        private String press_tips;
        private String breath_tips;
        private String hr_tips;

        public String getSleep_tips() {
            return sleep_tips;
        }

        public void setSleep_tips(String sleep_tips) {
            this.sleep_tips = sleep_tips;
        }

        public String getPress_tips() {
            return press_tips;
        }

        public void setPress_tips(String press_tips) {
            this.press_tips = press_tips;
        }

        public String getBreath_tips() {
            return breath_tips;
        }

        public void setBreath_tips(String breath_tips) {
            this.breath_tips = breath_tips;
        }

        public String getHr_tips() {
            return hr_tips;
        }

        public void setHr_tips(String hr_tips) {
            this.hr_tips = hr_tips;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the four strings in the order sleep, press, breath, heart-rate. The constructor
         * below reads them in that order; because all four are strings, a swap would not fail but
         * would put each tip in the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.sleep_tips);
            dest.writeString(this.press_tips);
            dest.writeString(this.breath_tips);
            dest.writeString(this.hr_tips);
        }

        public ReportResultBean() {
        }

        /**
         * Reads back the four strings in write order. The outer constructor triggers this through
         * CREATOR at the report_result position, before it reads rem_duration.
         */
        protected ReportResultBean(Parcel in) {
            this.sleep_tips = in.readString();
            this.press_tips = in.readString();
            this.breath_tips = in.readString();
            this.hr_tips = in.readString();
        }

        /**
         * Same CREATOR contract as the outer class. readParcelable in the outer constructor
         * reaches this field to build the nested object.
         */
        public static final Parcelable.Creator<ReportResultBean> CREATOR = new Parcelable.Creator<ReportResultBean>() {
            @Override
            public ReportResultBean createFromParcel(Parcel source) {
                return new ReportResultBean(source);
            }

            @Override
            public ReportResultBean[] newArray(int size) {
                return new ReportResultBean[size];
            }
        };
    }
}
