/*
 * Gson maps the moreUrl string and a landmark list; absent keys stay null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class RecommendLandmarkDto(
  @SerializedName("moreUrl")
  val moreUrl: String? = null,
  @SerializedName("landmarks")
  val landmarks: List<LandmarkDto>? = null
)
