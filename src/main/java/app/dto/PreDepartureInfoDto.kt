/*
 * Gson maps a title and a border guideline list; absent keys stay null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class PreDepartureInfoDto(
  @SerializedName("title")
  val title: String? = null,
  @SerializedName("borderGuidelines")
  val borderGuidelines: List<GuideDto>? = null
)
