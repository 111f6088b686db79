/*
 * Holds the area, city and province ids read from JSON through Gson serialized names, and passes
 * them between Android components as a Parcelable. Each nullable id is written as a presence flag
 * (1 or 0), with the value after it only when present. The Parcel constructor reads the same
 * sequence back in the same order, so it and writeToParcel must change together.
 */
package cn.priravex.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 所在区域 Address
 */
data class Address(@SerializedName("areaId") val areaId: Int? = 0, @SerializedName("cityId") val cityId: Int? = 0, @SerializedName("provinceId") val provinceId: Int? = 0) : Parcelable {
    /**
     * A flag of 0 gives null without reading a value; for example, the ints 1, 5 give 5, while a
     * lone 0 gives null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { 0 != it }?.let{ parcel.readInt() },
            parcel.readInt().takeIf { 0 != it }?.let{ parcel.readInt() },
            parcel.readInt().takeIf { 0 != it }?.let{ parcel.readInt() }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        areaId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        cityId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        provinceId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(parcel)
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }


}
