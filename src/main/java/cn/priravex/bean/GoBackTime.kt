/*
 * Holds a visit date with its time type and id, flattened to a Parcel as a string and two flagged
 * nullable Ints in a fixed order that createFromParcel repeats.
 */
package cn.priravex.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GoBackTime (

	@SerializedName("visitDate") val visitDate : String? = null,
	@SerializedName("visitTimeType") var visitTimeType : Int? = 0,
	@SerializedName("id") var id : Int? = 0
):Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(visitDate)
		if (visitTimeType == null){
			dest.writeInt(0)
		}else{
			dest.writeInt(1)
			// The !! is required because a var property is not smart-cast after the null check.
			dest.writeInt(visitTimeType!!)
		}
		if (id == null){
			dest.writeInt(0)
		}else{
			dest.writeInt(1)
			dest.writeInt(id!!)
		}
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<GoBackTime> {
			override fun createFromParcel(parcel: Parcel): GoBackTime {
				return GoBackTime(parcel.readString(),
					if (parcel.readInt() != 0) parcel.readInt() else null,
					if (parcel.readInt() != 0) parcel.readInt() else null)
			}

			override fun newArray(size: Int): Array<GoBackTime?> {
				return arrayOfNulls(size)
			}
		}
	}
}
