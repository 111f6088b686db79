/*
 * Carries an optional address and two optional flags, which Gson fills by their @SerializedName
 * keys, and makes them Parcelable by hand. writeToParcel writes each field as a presence int (1 or
 * 0), followed by the value only when it is present. CREATOR reads that same sequence back in the
 * same order, so both sides must change together.
 */
package cn.priravex.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LightCommunityBean(

    @SerializedName("address") val address: Address? = null,
    @SerializedName("success") val success: Boolean? = true,
    @SerializedName("matchingAddress") val matchingAddress: Boolean? = true

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The presence marker lets a null address survive the round trip, and Address writes its
        // own fields after it.
        if (address != null) {
            parcel.writeInt(1)
            address.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (success != null) {
            parcel.writeInt(1)
            // A true flag is written as 1 then 1, false as 1 then 0, and null as a single 0.
            parcel.writeInt(if (success == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (matchingAddress != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (matchingAddress == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LightCommunityBean> {
        override fun createFromParcel(parcel: Parcel): LightCommunityBean {
            // Kotlin evaluates these arguments left to right, so the reads follow the write order:
            // address, success, matchingAddress.
            return LightCommunityBean(
                parcel.readInt().run { if (this != 0) Address.CREATOR.createFromParcel(parcel) as Address else null },
                parcel.readInt().run { if (this != 0) parcel.readInt() != 0 else null },
                parcel.readInt().run { if (this != 0) parcel.readInt() != 0 else null })
        }

        override fun newArray(size: Int): Array<LightCommunityBean?> {
            return arrayOfNulls(size)
        }
    }
}
