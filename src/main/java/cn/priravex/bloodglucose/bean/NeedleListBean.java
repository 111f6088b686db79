/*
 * A type name with its drug list. Each ListBean holds an id, name, spec, unit and a group flag and
 * can be passed as a Parcelable; the outer group is a plain holder.
 */
package cn.priravex.bloodglucose.bean;

import android.os.Parcelable;
import java.util.List;

/** # One group (type_name) of injectable drugs. */
public class NeedleListBean {
    private String type_name;
    private List<ListBean> list;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Parcelable {
        private long id;
        private String drug_name;
        private String drug_spec;
        private String drug_unit;
        private boolean group;
        /**
         * Builds an entry with only a name; the id stays 0, and spec and unit stay null.
         */
        public ListBean(String drug_name) {
            this.drug_name = drug_name;
        }
        
        /**
         * Same as the one-argument constructor but also sets the group flag, which otherwise stays
         * false.
         */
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

        public boolean isGroup() {
            return group;
        }

        public void setGroup(boolean group) {
            this.group = group;
        }

        public ListBean() {
        }

        /**
         * Must match writeToParcel field for field: a long, three strings, then the group flag as
         * a byte (non-zero reads as true). Changing one method without the other shifts every
         * later field.
         */
        protected ListBean(android.os.Parcel in) {
            this.id = in.readLong();
            this.drug_name = in.readString();
            this.drug_spec = in.readString();
            this.drug_unit = in.readString();
            this.group = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.drug_name);
            dest.writeString(this.drug_spec);
            dest.writeString(this.drug_unit);
            dest.writeByte(this.group ? (byte) 1 : (byte) 0);
        }

        /**
         * Static CREATOR the Parcelable framework needs to rebuild entries and arrays of entries.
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
