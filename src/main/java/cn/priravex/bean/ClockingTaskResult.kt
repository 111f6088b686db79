/*
 * Holds the result of a clock-in task, named for JSON through Gson and carried in a Parcel, either
 * alone or nested inside ClockinItem. Its constructor must read in writeToParcel's order: two
 * strings, four nullable ints, then content. Each nullable Int takes two slots, a 1/0 flag and
 * then the value, so null stays distinct from zero.
 */
package cn.priravex.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ClockingTaskResult(
    @SerializedName("feedback")
    var feedback: String? = "",
    @SerializedName("itemName")
    var itemName: String? = "",
    @SerializedName("clockinSchemeItemId")
    var clockinSchemeItemId: Int? = 0,
    @SerializedName("profileId")
    var profileId: Int? = 0,
    @SerializedName("appId")
    var appId: Int? = 0,
    @SerializedName("clockinRecordId")
    var clockinRecordId: Int? = 0,
    @SerializedName("content")
    var content: String? = ""
) : Parcelable {
    /**
     * Each flag is read before its value; with a flag of 0 no value is read and the field becomes
     * null.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        if (source.readInt() != 0) source.readInt() else null,
        if (source.readInt() != 0) source.readInt() else null,
        if (source.readInt() != 0) source.readInt() else null,
        if (source.readInt() != 0) source.readInt() else null,
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(feedback)
        writeString(itemName)
        // For clockinSchemeItemId = 7 this writes 1 then 7; for null it writes only 0.
        if (clockinSchemeItemId != null) {
            writeInt(1)
            writeInt(clockinSchemeItemId!!)
        }else{
            writeInt(0)
        }
        if (profileId != null) {
            writeInt(1)
            writeInt(profileId!!)
        }else{
            writeInt(0)
        }
        if (appId != null) {
            writeInt(1)
            writeInt(appId!!)
        }else{
            writeInt(0)
        }
        if (clockinRecordId != null) {
            writeInt(1)
            writeInt(clockinRecordId!!)
        }else{
            writeInt(0)
        }

        // content is written last, matching the constructor's final readString.
        writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClockingTaskResult> =
            object : Parcelable.Creator<ClockingTaskResult> {
                override fun createFromParcel(source: Parcel): ClockingTaskResult = ClockingTaskResult(source)
                override fun newArray(size: Int): Array<ClockingTaskResult?> = arrayOfNulls(size)
            }
    }
}
