/*
 * Holds one health-manager rating entry (picture, name, star rating, comment text), read by Gson
 * and sent through a Parcel. Each nullable Int is written as a presence flag followed by the value
 * only when present, while strings go in directly. createFromParcel reads the same fields in the
 * same order, relying on Kotlin evaluating constructor arguments left to right.
 */
package cn.priravex.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DayCommont (
	@SerializedName("healthManagerHeadPic") val healthManagerHeadPic : String? = null,
	@SerializedName("healthManagerName") val healthManagerName : String? = null,
	@SerializedName("id") val id : Int? = 0,
	@SerializedName("healthManagerId") val healthManagerId : Int? = 0,
	@SerializedName("starRating") val starRating : Int? = 0,
	@SerializedName("healthManagerPost") val healthManagerPost : Int? = 0,
	@SerializedName("content") val content : String? = null,
	@SerializedName("starRatingText") var starRatingText : String? = null

):Parcelable{
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(healthManagerHeadPic)
		dest.writeString(healthManagerName)
		// For example, id = 5 writes 1 then 5, while a null id writes a single 0, which the reader
		// turns back into null.
		if (id == null){
			dest.writeInt(0)
		}else{
			dest.writeInt(1)
			dest.writeInt(id)
		}
		if (healthManagerId == null){
			dest.writeInt(0)
		}else{
			dest.writeInt(1)
			dest.writeInt(healthManagerId)
		}
		if (starRating == null){
			dest.writeInt(0)
		}else{
			dest.writeInt(1)
			dest.writeInt(starRating)
		}
		if (healthManagerPost == null){
			dest.writeInt(0)
		}else{
			dest.writeInt(1)
			dest.writeInt(healthManagerPost)
		}
		// Reordering these writes without changing the reader would shift every later field.
		dest.writeString(content)
		dest.writeString(starRatingText)

	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<DayCommont> {
			override fun createFromParcel(parcel: Parcel): DayCommont {
				return DayCommont(parcel.readString(), parcel.readString(),
					if (parcel.readInt() != 0) parcel.readInt() else null,
					if (parcel.readInt() != 0) parcel.readInt() else null,
					if (parcel.readInt() != 0) parcel.readInt() else null,
					if (parcel.readInt() != 0) parcel.readInt() else null,
					parcel.readString(), parcel.readString())
			}

			override fun newArray(size: Int): Array<DayCommont?> {
				return arrayOfNulls(size)
			}
		}
	}
}
