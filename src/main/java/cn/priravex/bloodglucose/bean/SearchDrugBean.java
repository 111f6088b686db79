/*
 * Wraps a list of found drugs. Each DataBean holds an id, name, spec and unit and can pass between
 * components as a Parcelable; the wrapper itself is not parcelable.
 */
package cn.priravex.bloodglucose.bean;

import android.os.Parcelable;
import java.util.List;

/** # Drug search result list. */
public class SearchDrugBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike the drug entries of the medication and needle beans, it has no group flag, and it has
     * only the no-argument and parcel constructors.
     */
    public static class DataBean implements Parcelable {
        private long id;
        private String drug_name;
        private String drug_spec;
        private String drug_unit;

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

        public DataBean() {
        }

        /**
         * Reads back in the order writeToParcel writes: the long id, then name, spec and unit as
         * strings; both methods must change together.
         */
        protected DataBean(android.os.Parcel in) {
            this.id = in.readLong();
            this.drug_name = in.readString();
            this.drug_spec = in.readString();
            this.drug_unit = in.readString();
        }

        @Override
        public int describeContents() {
            // Zero: no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.drug_name);
            dest.writeString(this.drug_spec);
            dest.writeString(this.drug_unit);
        }

        /**
         * Required by Parcelable for rebuilding DataBean objects and arrays from a parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(android.os.Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
