/*
 * Models one node of an area tree (zip code, name, number, level, id, parent id and child nodes)
 * read from JSON, and shows its name in a picker. As a Parcelable, it writes the two strings
 * directly and each nullable Int as a flag plus a value. It then writes the child count followed
 * by each child, recursively. The Parcel constructor reads that exact sequence back.
 */
package cn.priravex.bean

import android.os.Parcel
import android.os.Parcelable

import cn.priravex.widget.dialog.pickerview.interfaces.IPickerViewData

import com.google.gson.annotations.SerializedName

data class AreaBean(@SerializedName("zipCode") val zipCode: String? = null, @SerializedName("areaName") val areaName: String? = null, @SerializedName("areaNumber") val areaNumber: Int? = 0, @SerializedName("areaLevel") val areaLevel: Int? = 0, @SerializedName("id") val id: Int? = 0, @SerializedName("parentId") val parentId: Int? = 0, @SerializedName("areaTreeDTOList") var areaTreeDTOList: List<AreaBean>) : Parcelable, IPickerViewData {
    /**
     * The read order here must match writeToParcel field for field; one mismatch shifts every
     * later read and corrupts the whole subtree.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().takeIf { 0 != it }?.let{ parcel.readInt() },
            parcel.readInt().takeIf { 0 != it }?.let{ parcel.readInt() },
            parcel.readInt().takeIf { 0 != it }?.let{ parcel.readInt() },
            parcel.readInt().takeIf { 0 != it }?.let{ parcel.readInt() },
            mutableListOf<AreaBean>().apply {
                // Reads the child count that writeToParcel stored and rebuilds that many children
                // recursively, each consuming its own nested fields; a count of 0 yields an empty
                // list.
                repeat(parcel.readInt()) {
                    add(CREATOR.createFromParcel(parcel))
                }
            }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zipCode)
        parcel.writeString(areaName)
        areaNumber?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        areaLevel?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parentId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        // Children are written depth-first: a province with two cities writes 2, then each city's
        // full record, including that city's own child count.
        parcel.writeInt(areaTreeDTOList.size)
        areaTreeDTOList.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AreaBean> {
        override fun createFromParcel(parcel: Parcel): AreaBean {
            return AreaBean(parcel)
        }

        override fun newArray(size: Int): Array<AreaBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns null when areaName is null.
     */
    override fun getPickerViewText(): String? {
        return this.areaName
    }

}
