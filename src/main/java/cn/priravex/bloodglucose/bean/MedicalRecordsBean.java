/*
 * Groups drug-use entries under one time string. Each ListBean holds a drug id, name, spec, unit,
 * dose, type and use time, and can pass between components as a Parcelable, while the outer class
 * stays a plain holder.
 */
package cn.priravex.bloodglucose.bean;

import android.os.Parcelable;
import java.util.List;

/** # Medication records of one day (time), newest first. */
public class MedicalRecordsBean {
    private String time;
    private List<ListBean> list;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Parcelable {
        private long id;
        private long drug_id;
        private String drug_name;
        private String drug_spec;
        private String drug_unit;
        private double drug_dose;
        private int type;
        private long use_time;
        /**
         * Set only through the two-argument constructor, setGroup or a parcel; the other
         * constructors leave it false.
         */
        private boolean group;
        /**
         * Builds an entry carrying only a name; the ids, dose, type and time stay 0 and spec and
         * unit stay null.
         */
        public ListBean(String drug_name) {
            this.drug_name = drug_name;
        }
        
        public ListBean(String drug_name, boolean group) {
            this.drug_name = drug_name;
            this.group = group;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getDrug_id() {
            return drug_id;
        }

        public void setDrug_id(long drug_id) {
            this.drug_id = drug_id;
        }

        public String getDrug_name() {
            return drug_name;
        }

        public void setDrug_name(String drug_name) {
            this.drug_name = drug_name;
        }

        public String getDrug_spec() {
            return drug_spec;
        }

        public void setDrug_spec(String drug_spec) {
            this.drug_spec = drug_spec;
        }

        public String getDrug_unit() {
            return drug_unit;
        }

        public void setDrug_unit(String drug_unit) {
            this.drug_unit = drug_unit;
        }

        public double getDrug_dose() {
            return drug_dose;
        }

        public void setDrug_dose(double drug_dose) {
            this.drug_dose = drug_dose;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getUse_time() {
            return use_time;
        }

        public void setUse_time(long use_time) {
            this.use_time = use_time;
        }

        public boolean isGroup() {
            return group;
        }

        public void setGroup(boolean group) {
            this.group = group;
        }

        public ListBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: two longs, three
         * strings, a double, an int, a long and a byte. Adding or reordering a field means
         * changing both methods the same way, or every later field is read from the wrong bytes.
         */
        protected ListBean(android.os.Parcel in) {
            this.id = in.readLong();
            this.drug_id = in.readLong();
            this.drug_name = in.readString();
            this.drug_spec = in.readString();
            this.drug_unit = in.readString();
            this.drug_dose = in.readDouble();
            this.type = in.readInt();
            this.use_time = in.readLong();
            // The boolean travels as a byte, 1 for true and 0 for false; any non-zero byte reads
            // back as true.
            this.group = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeLong(this.drug_id);
            dest.writeString(this.drug_name);
            dest.writeString(this.drug_spec);
            dest.writeString(this.drug_unit);
            dest.writeDouble(this.drug_dose);
            dest.writeInt(this.type);
            dest.writeLong(this.use_time);
            dest.writeByte(this.group ? (byte) 1 : (byte) 0);
        }

        /**
         * The Parcelable machinery looks up this static CREATOR to rebuild entries and arrays of
         * entries.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(android.os.Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
