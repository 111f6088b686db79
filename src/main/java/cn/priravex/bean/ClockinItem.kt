/*
 * Carries one clock-in item, read from JSON by the Gson field names and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must visit fields in one
 * order: itemName, nested result, six ints, target, sceneDesc. A 1/0 flag goes before each
 * nullable object so that null survives the round trip.
 */
package cn.priravex.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ClockinItem(
    @SerializedName("itemName")
    var itemName: String? = "",
    @SerializedName("clockingTaskResult")
    var clockingTaskResult: ClockingTaskResult? = null,
    @SerializedName("profileId")
    var profileId: Int = 0,
    @SerializedName("appId")
    var appId: Int = 0,
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("taskStatus")
    var taskStatus: Int = 0,
    @SerializedName("clockTimes")
    var clockTimes: Int = 0,
    @SerializedName("clockTime")
    var clockTime: Int = 0,
    @SerializedName("target")
    var target: String? = "",
    @SerializedName("sceneDesc")
    var sceneDesc: ArrayList<String>? = ArrayList()
) : Parcelable {
    /**
     * Rebuilds an item from a Parcel written by writeToParcel; reading a field out of order would
     * shift every later field.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt().let { if (it != 0) ClockingTaskResult.CREATOR.createFromParcel(source) else null },
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        // presence flag, then the list size, then the entries
        source.readInt().let {
            // A flag of 0 gives a null list, while a flag of 1 with size 0 gives an empty list
            // rather than null.
            if (it != 0) source.readInt().let { size ->
                ArrayList<String>(size).apply {
                    repeat(size) { add(source.readString()) }
                }
            } else null
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(itemName)
        if (clockingTaskResult != null) {
            writeInt(1)
            // Writes the nested fields inline rather than through writeParcelable, so the reader
            // calls ClockingTaskResult.CREATOR directly after the flag.
            clockingTaskResult?.writeToParcel(this, 0)
        } else
            writeInt(0)
        writeInt(profileId)
        writeInt(appId)
        writeInt(id)
        writeInt(taskStatus)
        writeInt(clockTimes)
        writeInt(clockTime)
        writeString(target)
        if (sceneDesc != null) {
            writeInt(1)
            // For ["a", "b"] the parcel gets 1, 2, "a", "b"; for null it gets only 0.
            writeInt(sceneDesc!!.size)
            for (string in sceneDesc!!) {
                writeString(string)
            }
        } else {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClockinItem> = object : Parcelable.Creator<ClockinItem> {
            override fun createFromParcel(source: Parcel): ClockinItem = ClockinItem(source)
            override fun newArray(size: Int): Array<ClockinItem?> = arrayOfNulls(size)
        }
    }
}
