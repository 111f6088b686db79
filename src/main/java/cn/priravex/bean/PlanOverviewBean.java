/*
 * Holds one plan summary: cycle, day index, name, type, risk-assessment values and ids, an
 * h_value, a free-plan flag and an offline-plan flag. It implements Parcelable, so it can be
 * flattened into an Android Parcel and rebuilt from one. writeToParcel and the Parcel constructor
 * form a pair: they must handle the same fields in the same order with the same types. CREATOR is
 * the entry point the framework uses to rebuild instances and arrays.
 */
package cn.priravex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanOverviewBean implements Parcelable {

    private int cycle;
    private int indexDay;
    private String planName;
    private int planType;
    private int risk_assessment;
    private long risk_assessment_id;

    private int h_value;
    private long risk_id;
    private int free_plan;

    public int getFree_plan() {
        return free_plan;
    }

    public void setFree_plan(int free_plan) {
        this.free_plan = free_plan;
    }

    public long getRisk_id() {
        return risk_id;
    }

    public void setRisk_id(long risk_id) {
        this.risk_id = risk_id;
    }

    public int getH_value() {
        return h_value;
    }

    public void setH_value(int h_value) {
        this.h_value = h_value;
    }

    public long getRisk_assessment_id() {
        return risk_assessment_id;
    }

    public void setRisk_assessment_id(long risk_assessment_id) {
        this.risk_assessment_id = risk_assessment_id;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getIndexDay() {
        return indexDay;
    }

    public void setIndexDay(int indexDay) {
        this.indexDay = indexDay;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public int getRisk_assessment() {
        return risk_assessment;
    }

    public void setRisk_assessment(int risk_assessment) {
        this.risk_assessment = risk_assessment;
    }

    public boolean isHasDoneOffLinePlan() {
        return hasDoneOffLinePlan;
    }

    public void setHasDoneOffLinePlan(boolean hasDoneOffLinePlan) {
        this.hasDoneOffLinePlan = hasDoneOffLinePlan;
    }

    /**
     * Although it is declared below its accessors, this flag is still part of the parcel format,
     * written and read as a single byte.
     */
    private boolean hasDoneOffLinePlan;

    @Override
    public int describeContents() {
        // Returning 0 tells the framework that no special objects, such as file descriptors, are
        // written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, and the constructor below must read in exactly this
        // order. Adding a field here only, or swapping two ints, shifts every later read and
        // silently corrupts values.
        dest.writeInt(this.cycle);
        dest.writeInt(this.indexDay);
        // Parcel.writeString accepts null, and readString gives null back, so a planName that was
        // never set comes back as null.
        dest.writeString(this.planName);
        dest.writeInt(this.planType);
        dest.writeInt(this.risk_assessment);
        // The boolean becomes byte 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.hasDoneOffLinePlan ? (byte) 1 : (byte) 0);
        dest.writeLong(this.risk_assessment_id);
        dest.writeLong(this.risk_id);
        dest.writeInt(this.h_value);
        dest.writeInt(this.free_plan);
    }

    /**
     * Leaves the numbers at 0, the flag false and planName null until the setters run.
     */
    public PlanOverviewBean() {
    }

    /**
     * Mirrors writeToParcel field for field; for example, risk_assessment_id is read with readLong
     * because it was written with writeLong. Mixing widths here would misalign every following
     * field.
     */
    protected PlanOverviewBean(Parcel in) {
        this.cycle = in.readInt();
        this.indexDay = in.readInt();
        this.planName = in.readString();
        this.planType = in.readInt();
        this.risk_assessment = in.readInt();
        this.hasDoneOffLinePlan = in.readByte() != 0;
        this.risk_assessment_id = in.readLong();
        this.risk_id = in.readLong();
        this.h_value = in.readInt();
        this.free_plan = in.readInt();
    }

    /**
     * The framework looks up this exact public static final field named CREATOR; renaming it
     * breaks unparceling.
     */
    public static final Parcelable.Creator<PlanOverviewBean> CREATOR = new Parcelable.Creator<PlanOverviewBean>() {
        @Override
        public PlanOverviewBean createFromParcel(Parcel source) {
            return new PlanOverviewBean(source);
        }

        @Override
        public PlanOverviewBean[] newArray(int size) {
            // Returns an array of nulls; the framework fills it in.
            return new PlanOverviewBean[size];
        }
    };
}
