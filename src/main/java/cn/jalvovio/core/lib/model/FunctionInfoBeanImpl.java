/*
 * Holds one function entry and passes it between Android components as a Parcelable. The entry is
 * an int id, an int data source code and a name string. The Parcel constructor, reached through
 * CREATOR, reads the three fields in the order writeToParcel writes them.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.FunctionInfoBean;

public class FunctionInfoBeanImpl implements FunctionInfoBean , Parcelable {

    private int functional_id;
    /**
     * data_source is an int here, while ElderPositionBeanImpl, FetalBeanImpl and HeartBeanImpl
     * keep it as a String. Copying the value between them needs a conversion.
     */
    private int data_source;
    private String functional_name;

    @Override
    public int getFunctional_id() {
        return functional_id;
    }

    @Override
    public void setFunctional_id(int functional_id) {
        this.functional_id = functional_id;
    }


    @Override
    public String getFunctional_name() {
        return functional_name;
    }

    @Override
    public void setFunctional_name(String functional_name) {
        this.functional_name = functional_name;
    }

    @Override
    public int getData_source() {
        return data_source;
    }

    @Override
    public void setData_source(int data_source) {
        this.data_source = data_source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes functional_id, data_source, then functional_name, which is the declaration order.
        // The getters are arranged differently, but only this sequence matters to the Parcel
        // constructor.
        dest.writeInt(this.functional_id);
        dest.writeInt(this.data_source);
        dest.writeString(this.functional_name);
    }

    public FunctionInfoBeanImpl() {
    }

    protected FunctionInfoBeanImpl(Parcel in) {
        this.functional_id = in.readInt();
        this.data_source = in.readInt();
        this.functional_name = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * empty array for Android to fill.
     */
    public static final Parcelable.Creator<FunctionInfoBeanImpl> CREATOR = new Parcelable.Creator<FunctionInfoBeanImpl>() {
        @Override
        public FunctionInfoBeanImpl createFromParcel(Parcel source) {
            return new FunctionInfoBeanImpl(source);
        }

        @Override
        public FunctionInfoBeanImpl[] newArray(int size) {
            return new FunctionInfoBeanImpl[size];
        }
    };
}
