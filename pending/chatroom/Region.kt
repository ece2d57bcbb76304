package chatroom

import android.os.Parcelable
import app.json.SerializedName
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
) : Parcelable
