/*
 * Gson-mapped success flag with optional latitude and longitude, both null unless supplied.
 */
package ui.model

import com.google.gson.annotations.SerializedName

data class LocationPermissionResult(
    @SerializedName("isSuccess")
    val isSuccess: Boolean,
    @SerializedName("lat")
    var lat: Double? = null,
    @SerializedName("lon")
    var lon: Double? = null,
)
