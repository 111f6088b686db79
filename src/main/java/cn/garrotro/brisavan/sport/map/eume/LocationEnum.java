/*
 * Lists four location states, each tagged with an int code, and carries them across a Parcel as
 * that code alone: writeToParcel writes the int, and CREATOR reads it back and looks it up through
 * getDataTypeEnumType.
 */
package cn.garrotro.brisavan.sport.map.eume;

import android.os.Parcel;
import android.os.Parcelable;

public enum  LocationEnum implements Parcelable{

    START(1), PAUST(2), CONTINUE(3), END(4);
    private int code;
    //反序列化实例
    public static final Parcelable.Creator<LocationEnum> CREATOR = new Creator<LocationEnum>() {

        @Override
        public LocationEnum createFromParcel(Parcel in) {
            // Any int without a matching constant, such as 0 or 9, comes back as null rather than
            // throwing.
            return getDataTypeEnumType(in.readInt());
        }

        @Override
        public LocationEnum[] newArray(int size) {
            return new LocationEnum[size];
        }

    };
    LocationEnum(Parcel in){
        code = in.readInt();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //判断类别
    public static LocationEnum getDataTypeEnumType(Integer type) {

        // Null and 0 return null before the loop; for example 3 matches CONTINUE, while 7 matches
        // nothing and falls through to null.
        if (type == null || type == 0) {
            return null;
        }
        for (LocationEnum t : LocationEnum.values()) {
            if (t.code == type) {
                return t;
            }
        }
        return null;
    }
    LocationEnum(Integer code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
