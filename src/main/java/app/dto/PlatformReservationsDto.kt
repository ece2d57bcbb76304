/*
 * Gson maps an index and a platform list here; absent keys stay null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class PlatformReservationsDto(
  @SerializedName("index")
  val index: Int? = null,
  @SerializedName("platforms")
  val platforms: List<PlatformDto>? = null,
)
