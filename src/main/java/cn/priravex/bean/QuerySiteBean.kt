/*
 * Holds one site's details, all nullable, and makes the object Parcelable so it can be passed
 * through Android Parcels. writeToParcel writes the fields in constructor order, and CREATOR reads
 * them back in that same order. A Parcel stores no field names, so adding, removing or reordering
 * a field means changing both sides together.
 */
package cn.priravex.bean

import android.os.Parcel
import android.os.Parcelable

data class QuerySiteBean(
    val reserveExpeId: Int? = null,
    val address: String? = null,
    val reserveStatus: Int? = null,
    val imageUrl: List<String>? = null,
    val latitude: String? = null,
    val siteStatus: Int? = null,
    val id: Int? = null,
    val title: String? = null,
    val introduction: String? = null,
    val longitude: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable ints are written as a presence flag followed by the value
        if (reserveExpeId != null) {
            parcel.writeInt(1)
            parcel.writeInt(reserveExpeId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(address)
        if (reserveStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(reserveStatus)
        } else {
            parcel.writeInt(0)
        }
        // A null list comes back as null through createStringArrayList, while an empty list comes
        // back empty.
        parcel.writeStringList(imageUrl)
        parcel.writeString(latitude)
        if (siteStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(siteStatus)
        } else {
            parcel.writeInt(0)
        }
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(introduction)
        parcel.writeString(longitude)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuerySiteBean> {
        override fun createFromParcel(parcel: Parcel): QuerySiteBean {
            // Each nullable Int reads its flag first and reads the value only when the flag is
            // non-zero. For example, a null reserveExpeId uses up just the 0, so the next read is
            // address.
            return QuerySiteBean(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.createStringArrayList(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<QuerySiteBean?> {
            return arrayOfNulls(size)
        }
    }
}
