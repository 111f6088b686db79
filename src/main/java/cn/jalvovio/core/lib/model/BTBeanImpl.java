/*
 * Parcelable record of one blood-lipid measurement from a device. It holds the device identifiers,
 * the owning profile id, the measurement time, four lipid values with three unit codes, and the
 * data source. Getters and setters only store and return fields, with no checks. writeToParcel and
 * the Parcel constructor move the same twelve fields in one fixed order, and that shared order is
 * what ties the two ends together.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.BTBean;

public class BTBeanImpl implements BTBean {

    private String device_sn;//设备的编号,唯一的

    private int open_profile_id;
    private long measure_time;//测量时间

    private float tc;//总胆固醇
    private float hdl_c;//高密度脂蛋白胆固醇
    private float ldl_c;//低密度脂蛋白胆固醇
    private float tg;//甘油三脂
    private int tc_symbol;//总胆固醇单位
    private int tg_symbol;
    private int hdlc_symbol;//高密度脂蛋白单位

    private String device_no; //设备的替代编码
    private String data_source;//数据来源；


    @Override
    public int getTg_symbol() {
        return tg_symbol;
    }

    @Override
    public void setTg_symbol(int tg_symbol) {
        this.tg_symbol = tg_symbol;
    }

    @Override
    public int getTc_symbol() {
        return tc_symbol;
    }

    @Override
    public void setTc_symbol(int tc_symbol) {
        this.tc_symbol = tc_symbol;
    }

    @Override
    public int getHdlc_symbol() {
        return hdlc_symbol;
    }

    @Override
    public void setHdlc_symbol(int hdlc_symbol) {
        this.hdlc_symbol = hdlc_symbol;
    }

    @Override
    public float getTc() {
        return tc;
    }

    @Override
    public void setTc(float tc) {
        this.tc = tc;
    }

    @Override
    public float getHdl_c() {
        return hdl_c;
    }

    @Override
    public void setHdl_c(float hdl_c) {
        this.hdl_c = hdl_c;
    }

    @Override
    public float getLdl_c() {
        return ldl_c;
    }

    @Override
    public void setLdl_c(float ldl_c) {
        this.ldl_c = ldl_c;
    }

    @Override
    public float getTg() {
        return tg;
    }

    @Override
    public void setTg(float tg) {
        this.tg = tg;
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
    public String getDevice_no() {
        return device_no;
    }

    @Override
    public void setDevice_no(String device_no) {
        this.device_no = device_no;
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
    public int getOpen_profile_id() {
        return open_profile_id;
    }

    @Override
    public void setOpen_profile_id(int open_profile_id) {
        this.open_profile_id = open_profile_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // open_profile_id goes first even though device_sn is declared first, and the constructor
        // mirrors this. A new field must be added at the same position on both sides.
        dest.writeInt(this.open_profile_id);
        dest.writeString(this.device_sn);
        dest.writeLong(this.measure_time);

        // The four floats come as tc, hdl_c, ldl_c, tg, then the three ints as tc_symbol,
        // tg_symbol, hdlc_symbol. Swapping two values of the same type would raise no error but
        // would put values into the wrong fields.
        dest.writeFloat(this.tc);
        dest.writeFloat(this.hdl_c);
        dest.writeFloat(this.ldl_c);
        dest.writeFloat(this.tg);
        dest.writeInt(this.tc_symbol);
        dest.writeInt(this.tg_symbol);
        dest.writeInt(this.hdlc_symbol);

        // The strings may be null; writeString records that, and readString returns null for them.
        dest.writeString(this.device_no);
        dest.writeString(this.data_source);
    }

    /**
     * Leaves the numbers at 0 and the strings null.
     */
    public BTBeanImpl() {
    }

    protected BTBeanImpl(Parcel in) {
        // Reads must follow writeToParcel exactly: the first int is open_profile_id, then comes
        // the device_sn string, then the measure_time long.
        this.open_profile_id = in.readInt();
        this.device_sn = in.readString();
        this.measure_time = in.readLong();

        this.tc = in.readFloat();
        this.hdl_c = in.readFloat();
        this.ldl_c = in.readFloat();
        this.tg = in.readFloat();
        this.tc_symbol = in.readInt();
        this.tg_symbol = in.readInt();
        this.hdlc_symbol = in.readInt();



        this.device_no = in.readString();
        this.data_source = in.readString();
    }

    /**
     * Lets Android rebuild a BTBeanImpl from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<BTBeanImpl> CREATOR = new Parcelable.Creator<BTBeanImpl>() {
        @Override
        public BTBeanImpl createFromParcel(Parcel source) {
            return new BTBeanImpl(source);
        }

        @Override
        public BTBeanImpl[] newArray(int size) {
            // Returns an array of nulls sized for reading a Parcelable array.
            return new BTBeanImpl[size];
        }
    };
}
