/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a trip through a Bundle, where CommonServiceUtil stores it under "bean", yields an
 * empty instance built by CREATOR.
 */
package cn.priravex.dataswap.service;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonServiceMsgBean implements Parcelable {

    public CommonServiceMsgBean(Parcel in) {
    }

    public static final Creator<CommonServiceMsgBean> CREATOR = new Creator<CommonServiceMsgBean>() {
        @Override
        public CommonServiceMsgBean createFromParcel(Parcel in) {
            return new CommonServiceMsgBean(in);
        }

        @Override
        public CommonServiceMsgBean[] newArray(int size) {
            return new CommonServiceMsgBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

}
