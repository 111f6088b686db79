/*
 * Carries a community address and its device list, filled by Gson from the serialized names and
 * passed between Android components as a Parcelable. writeToParcel and CREATOR must keep the same
 * order: the address string, then a list-present flag, then the size and, for each item, a
 * presence flag before the item's own data.
 */
package cn.priravex.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CommunityDeviceBean (

	@SerializedName("communityAddress") val communityAddress : String? = null,
	@SerializedName("deviceList") val deviceList : List<DeviceListItem>? = null
): Parcelable{
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {

		parcel.writeString(communityAddress)
		// A null list writes only a 0 flag, so the reader leaves the list null instead of building
		// an empty one.
		if (deviceList == null){
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			parcel.writeInt(deviceList.size)
            for (i in deviceList.indices){
				if (deviceList[i] == null){
					parcel.writeInt(0)
				}else{
					parcel.writeInt(1)
					deviceList[i].writeToParcel(parcel,0)
				}
			}
		}
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<CommunityDeviceBean> {
			@Suppress("UNCHECKED_CAST")
			override fun createFromParcel(parcel: Parcel): CommunityDeviceBean {
				val communityAddress = parcel.readString()
				var list: ArrayList<DeviceListItem?>? = null
				if (parcel.readInt() != 0) {
					var size = parcel.readInt()
					list = ArrayList(size)
					// every item is preceded by a flag telling whether it is present
					while (size != 0) {
						list.add(if (parcel.readInt() != 0) DeviceListItem.CREATOR.createFromParcel(parcel) as DeviceListItem else null)
						size--
					}
				}
				return CommunityDeviceBean(communityAddress, list as List<DeviceListItem>?)
			}

			override fun newArray(size: Int): Array<CommunityDeviceBean?> {
				return arrayOfNulls(size)
			}
		}
	}
}
