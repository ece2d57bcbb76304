/*
 * Groups optional airline display fields with a nested list of GuideDto entries, and Gson maps
 * each property from its same-named JSON key.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class AirlineInfoDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("borderGuidelines") val borderGuidelines: List<GuideDto>? = null
)
