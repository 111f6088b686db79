/*
 * Tracking states START to END, with codes 1 to 4, carried through a Parcel as their int code.
 * writeToParcel writes the code, and CREATOR reads it back through getDataTypeEnumType.
 */
package cn.priravex.sport.map.eume;

import android.os.Parcel;
import android.os.Parcelable;

public enum LocationEnum  implements Parcelable{

    START(1),
    PAUST(2),
    CONTINUE(3),
    END(4);

    private int code;

    public static final Creator<LocationEnum> CREATOR = new Creator<LocationEnum>() {
        @Override
        public LocationEnum createFromParcel(Parcel in) {
            // An unknown code read from the parcel becomes null rather than an exception.
            return LocationEnum.getDataTypeEnumType(in.readInt());
        }

        @Override
        public LocationEnum[] newArray(int size) {
            return new LocationEnum[size];
        }
    };

    LocationEnum(Parcel in) {
        code = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
    }



    /**
     * Maps a code to its constant by scanning values(). Null, 0 or an unknown code yields null;
     * for example, 3 gives CONTINUE and 5 gives null.
     */
    public static LocationEnum getDataTypeEnumType(Integer type) {
        if (type == null || type == 0) {
            return null;
        }
        for (LocationEnum roadEnum : LocationEnum.values()){
            if (roadEnum.getCode() == type){
                return roadEnum;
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
