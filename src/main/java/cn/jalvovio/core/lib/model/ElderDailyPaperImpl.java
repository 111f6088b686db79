/*
 * Carries seven integer daily figures for an elder and passes them between Android components as a
 * Parcelable. Each figure has a plain getter and setter. writeToParcel writes the seven ints in
 * one fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back
 * in that same order. toString prints every field by name.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.ElderDailyPaperBean;

public class ElderDailyPaperImpl implements ElderDailyPaperBean,Parcelable {
    /**
     * All seven counters are ints that stay at 0 until a setter or the Parcel constructor fills
     * them.
     */
    private int step_sum;
    private int sit_long;
    private int liveness;
    private int point_today;
    private int sleep_time;
    private int valid_wear;
    private int step_freq;

    @Override
    public int getStep_sum() {
        return step_sum;
    }

    @Override
    public void setStep_sum(int step_sum) {
        this.step_sum = step_sum;
    }

    @Override
    public int getSit_long() {
        return sit_long;
    }

    @Override
    public void setSit_long(int sit_long) {
        this.sit_long = sit_long;
    }

    @Override
    public int getLiveness() {
        return liveness;
    }

    @Override
    public void setLiveness(int liveness) {
        this.liveness = liveness;
    }

    @Override
    public int getPoint_today() {
        return point_today;
    }

    @Override
    public void setPoint_today(int point_today) {
        this.point_today = point_today;
    }

    @Override
    public int getSleep_time() {
        return sleep_time;
    }

    @Override
    public void setSleep_time(int sleep_time) {
        this.sleep_time = sleep_time;
    }

    @Override
    public int getValid_wear() {
        return valid_wear;
    }

    @Override
    public void setValid_wear(int valid_wear) {
        this.valid_wear = valid_wear;
    }

    @Override
    public int getStep_freq() {
        return step_freq;
    }

    @Override
    public void setStep_freq(int step_freq) {
        this.step_freq = step_freq;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A parcel holds no field names, so this sequence is the whole format: seven ints,
        // step_sum first and step_freq last.
        dest.writeInt(this.step_sum);
        dest.writeInt(this.sit_long);
        dest.writeInt(this.liveness);
        dest.writeInt(this.point_today);
        dest.writeInt(this.sleep_time);
        dest.writeInt(this.valid_wear);
        dest.writeInt(this.step_freq);
    }

    /**
     * Leaves every counter at 0 until a setter is called.
     */
    public ElderDailyPaperImpl() {
    }

    protected ElderDailyPaperImpl(Parcel in) {
        // Must read in exactly the order writeToParcel wrote. All fields are ints, so swapping two
        // reads would not fail; it would quietly put, for example, the sit_long value into
        // step_sum.
        this.step_sum = in.readInt();
        this.sit_long = in.readInt();
        this.liveness = in.readInt();
        this.point_today = in.readInt();
        this.sleep_time = in.readInt();
        this.valid_wear = in.readInt();
        this.step_freq = in.readInt();
    }

    /**
     * Android finds this public static field by name to rebuild instances. newArray only allocates
     * an array of nulls, and the system fills it.
     */
    public static final Parcelable.Creator<ElderDailyPaperImpl> CREATOR = new Parcelable.Creator<ElderDailyPaperImpl>() {
        @Override
        public ElderDailyPaperImpl createFromParcel(Parcel source) {
            return new ElderDailyPaperImpl(source);
        }

        @Override
        public ElderDailyPaperImpl[] newArray(int size) {
            return new ElderDailyPaperImpl[size];
        }
    };

    @Override
    public String toString() {
        // Builds an unquoted name=value list; a fresh instance prints step_sum=0 and zeros for the
        // other six fields.
        return "ElderDailyPaperImpl{" +
                "step_sum=" + step_sum +
                ", sit_long=" + sit_long +
                ", liveness=" + liveness +
                ", point_today=" + point_today +
                ", sleep_time=" + sleep_time +
                ", valid_wear=" + valid_wear +
                ", step_freq=" + step_freq +
                '}';
    }
}
