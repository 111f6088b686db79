/*
 * Holds one record of twelve values (ints, doubles, a long and strings) that callers fill through
 * setters and pass between components as a Parcelable. Nothing is checked or derived here. Each
 * getter returns exactly what the matching setter or the Parcel constructor last stored.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.UrinalysisBean;

public class UrinalysisBeanImpl implements UrinalysisBean {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names, only a flat sequence of values. This order and each
        // write type must mirror the reads in the Parcel constructor. A new field has to be added
        // at the same position in both methods.
        dest.writeInt(this.open_profile_id);
        dest.writeDouble(this.acr);
        dest.writeString(this.device_sn);
        dest.writeLong(this.measure_time);
        dest.writeDouble(this.sg);
        dest.writeInt(this.ma);
        dest.writeInt(this.ph);
        dest.writeString(this.device_no);
        dest.writeString(this.bld);
        dest.writeString(this.pro);
        dest.writeString(this.data_source);
        dest.writeDouble(this.cr);
    }

    /**
     * Every field keeps its Java default, 0 for numbers and null for strings, until a setter runs.
     */
    public UrinalysisBeanImpl() {
    }

    /**
     * Reads must follow writeToParcel exactly. A mismatch does not fail here; it shifts each later
     * value into the wrong field.
     */
    protected UrinalysisBeanImpl(Parcel in) {
        this.open_profile_id = in.readInt();
        this.acr = in.readDouble();
        this.device_sn = in.readString();
        this.measure_time = in.readLong();
        this.sg = in.readDouble();
        this.ma = in.readInt();
        this.ph = in.readInt();
        this.device_no = in.readString();
        this.bld = in.readString();
        this.pro = in.readString();
        this.data_source = in.readString();
        this.cr = in.readDouble();
    }

    /**
     * Parcel readers use this to rebuild single instances and typed arrays. newArray returns slots
     * that are all null, for the reader to fill.
     */
    public static final Parcelable.Creator<UrinalysisBeanImpl> CREATOR = new Parcelable.Creator<UrinalysisBeanImpl>() {
        @Override
        public UrinalysisBeanImpl createFromParcel(Parcel source) {
            return new UrinalysisBeanImpl(source);
        }

        @Override
        public UrinalysisBeanImpl[] newArray(int size) {
            return new UrinalysisBeanImpl[size];
        }
    };

    @Override
    public int getOpen_profile_id() {
        return open_profile_id;
    }

    /**
     * Setters have no range or null checks; any value is stored as given and later parcelled
     * unchanged.
     */
    @Override
    public void setOpen_profile_id(int open_profile_id) {
        this.open_profile_id = open_profile_id;
    }

    @Override
    public double getAcr() {
        return acr;
    }

    @Override
    public void setAcr(double acr) {
        this.acr = acr;
    }

    @Override
    public String getDevice_sn() {
        return device_sn;
    }

    @Override
    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    @Override
    public long getMeasure_time() {
        return measure_time;
    }

    @Override
    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    @Override
    public double getSg() {
        return sg;
    }

    @Override
    public void setSg(double sg) {
        this.sg = sg;
    }

    @Override
    public int getMa() {
        return ma;
    }

    @Override
    public void setMa(int ma) {
        this.ma = ma;
    }

    @Override
    public int getPh() {
        return ph;
    }

    @Override
    public void setPh(int ph) {
        this.ph = ph;
    }

    @Override
    public String getDevice_no() {
        return device_no;
    }

    @Override
    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    @Override
    public String getBld() {
        return bld;
    }

    @Override
    public void setBld(String bld) {
        this.bld = bld;
    }

    @Override
    public String getPro() {
        return pro;
    }

    @Override
    public void setPro(String pro) {
        this.pro = pro;
    }

    @Override
    public String getData_source() {
        return data_source;
    }

    @Override
    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    @Override
    public double getCr() {
        return cr;
    }

    @Override
    public void setCr(double cr) {
        this.cr = cr;
    }


    /**
     * These fields are declared in the same order they are written to the Parcel, which keeps the
     * two lists easy to compare.
     */
    private int open_profile_id;
    private double acr;
    private String device_sn;
    private long measure_time;
    private double sg;
    private int ma;
    private int ph;
    private String device_no;
    private String bld;
    private String pro;
    private String data_source;
    private double cr;


}
