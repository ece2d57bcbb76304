package chatroom

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * All defaults allow no-argument construction, and Parcelize generates the Parcelable code.
 */
@Parcelize
data class Region(
	@SerializedName("city_id")
	var cityId: Int = 0, @SerializedName("city_name")
	var cityName: String? = null, @SerializedName("country_name")
	var countryName: String? = null
) : Parcelable {
	// The parcelize compiler plugin is not in this build, so the Parcelable members it would
	// generate are written out: the three fields in constructor order.
	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
		dest.writeInt(cityId)
		dest.writeString(cityName)
		dest.writeString(countryName)
	}

	companion object CREATOR : Parcelable.Creator<Region> {
		override fun createFromParcel(source: android.os.Parcel) = Region(source.readInt(), source.readString(), source.readString())
		override fun newArray(size: Int) = arrayOfNulls<Region>(size)
	}
}
