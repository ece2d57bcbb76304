/*
 * Holds the tour conductor's name, telephone and open chat link, each a nullable string read from
 * the matching JSON key.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class TourConductorDto(
    @SerializedName("tourConductorName")
    val tourConductorName: String? = null,
    @SerializedName("tourConductorTel")
    val tourConductorTel: String? = null,
    @SerializedName("openChatLink")
    val openChatLink: String? = null
)
