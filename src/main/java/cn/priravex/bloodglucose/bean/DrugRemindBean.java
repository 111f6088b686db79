/*
 * Describes one medication reminder: drug identity, spec and unit, timing relative to meals,
 * repeat period and start markers, a display flag, the page that uses it, and a list of PlanBean
 * entries that each pair a time with a dose. Both the outer bean and PlanBean are Parcelable. The
 * outer writeToParcel ends with the plan list, written as a typed list and rebuilt with
 * PlanBean.CREATOR, so the write and read orders of both classes must stay in step.
 */
package cn.priravex.bloodglucose.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DrugRemindBean implements Parcelable {
    /**
     * 提醒表Id
     */
    private long id;
    /**
     * 服药id
     */
    private long drug_id;
    /**
     * 服药类型 1 : 餐前, 2 : 餐后 ,3 : 睡前, 4 : 任意
     */
    private int drug_type;
    /**
     * 药物名字
     */
    private String drug_name;
    /**
     * Has no field comment; it is parcelled between drug_name and drug_unit.
     */
    private String drug_spec;
    /**
     * 药物单位
     */
    private String drug_unit;
    /**
     * 周期 0-7
     */
    private int period;
    /**
     * 开始计时的时间，连续用药用
     */
    private String start_day;
    /**
     * 开始计时的时间（隔天用药用）
     */
    private int start_date;
    /**
     * 0展示，1不展示
     */
    private int display;
    /**
     * 1添加页面,2详情页面,3编辑页面
     */
    private int page_type;
    /**
     * 药量list
     */
    private List<PlanBean> plan;

    public long getDrug_id() {
        return drug_id;
    }

    public void setDrug_id(long drug_id) {
        this.drug_id = drug_id;
    }

    public int getPage_type() {
        return page_type;
    }

    public void setPage_type(int page_type) {
        this.page_type = page_type;
    }

    public String getDrug_spec() {
        return drug_spec;
    }

    public void setDrug_spec(String drug_spec) {
        this.drug_spec = drug_spec;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDrug_type() {
        return drug_type;
    }

    public void setDrug_type(int drug_type) {
        this.drug_type = drug_type;
    }

    public String getDrug_name() {
        return drug_name;
    }

    public void setDrug_name(String drug_name) {
        this.drug_name = drug_name;
    }

    public String getDrug_unit() {
        return drug_unit;
    }

    public void setDrug_unit(String drug_unit) {
        this.drug_unit = drug_unit;
    }

    /**
     * The field comment gives a range of 0-7, but the setter accepts any int.
     */
    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * start_day is a String used for continuous dosing, while start_date is an int used for
     * alternate-day dosing; setting one leaves the other unchanged.
     */
    public String getStart_day() {
        return start_day;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }

    public int getStart_date() {
        return start_date;
    }

    public void setStart_date(int start_date) {
        this.start_date = start_date;
    }

    /**
     * Per the field comment, 0 shows and 1 hides, so a newly built bean, with display 0, is shown.
     */
    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also change this bean.
     */
    public List<PlanBean> getPlan() {
        return plan;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setPlan(List<PlanBean> plan) {
        this.plan = plan;
    }

    public DrugRemindBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Scalar fields come first in the same order the Parcel constructor reads them, and the plan
     * list comes last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.drug_id);
        dest.writeInt(this.drug_type);
        dest.writeString(this.drug_name);
        dest.writeString(this.drug_spec);
        dest.writeString(this.drug_unit);
        dest.writeInt(this.period);
        dest.writeString(this.start_day);
        dest.writeInt(this.start_date);
        dest.writeInt(this.display);
        dest.writeInt(this.page_type);
        // writeTypedList writes a length, then each PlanBean through its own writeToParcel; a null
        // list is written as length -1, and createTypedArrayList reads that back as null.
        dest.writeTypedList(this.plan);
    }

    protected DrugRemindBean(Parcel in) {
        this.id = in.readLong();
        this.drug_id = in.readLong();
        this.drug_type = in.readInt();
        this.drug_name = in.readString();
        this.drug_spec = in.readString();
        this.drug_unit = in.readString();
        this.period = in.readInt();
        this.start_day = in.readString();
        this.start_date = in.readInt();
        this.display = in.readInt();
        this.page_type = in.readInt();
        // Must stay the last read to match the write; an empty list comes back as an empty
        // ArrayList.
        this.plan = in.createTypedArrayList(PlanBean.CREATOR);
    }

    /**
     * The Android framework looks up this static field by name; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<DrugRemindBean> CREATOR = new Creator<DrugRemindBean>() {
        @Override
        public DrugRemindBean createFromParcel(Parcel source) {
            return new DrugRemindBean(source);
        }

        @Override
        public DrugRemindBean[] newArray(int size) {
            return new DrugRemindBean[size];
        }
    };

    /**
     * One dose entry: a start time string and a dose stored as a double, so fractional amounts
     * such as 0.5 are kept.
     */
    public static class PlanBean implements Parcelable {
        /**
         * 服药时间
         */
        private String start_time;
        /**
         * 服药量
         */
        private double dose;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public double getDose() {
            return dose;
        }

        public void setDose(double dose) {
            this.dose = dose;
        }

        public PlanBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes start_time, then dose; PlanBean(Parcel) reads them in this same order, and
            // the outer list depends on it for every element.
            dest.writeString(this.start_time);
            dest.writeDouble(this.dose);
        }

        protected PlanBean(Parcel in) {
            this.start_time = in.readString();
            this.dose = in.readDouble();
        }

        /**
         * Passed to createTypedArrayList in the outer bean to rebuild each plan entry.
         */
        public static final Creator<PlanBean> CREATOR = new Creator<PlanBean>() {
            @Override
            public PlanBean createFromParcel(Parcel source) {
                return new PlanBean(source);
            }

            @Override
            public PlanBean[] newArray(int size) {
                return new PlanBean[size];
            }
        };
    }
}
