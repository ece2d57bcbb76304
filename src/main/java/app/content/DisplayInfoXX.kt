/*
 * Holds the same five nullable string fields as DisplayInfo, mapped by Gson.
 */
package app.content

import com.google.gson.annotations.SerializedName

/**
 * As a separate data class, its instances never equal DisplayInfo instances, even with identical
 * fields.
 */
data class DisplayInfoXX(
  @SerializedName("description")
  val description: String?,
  @SerializedName("displayEndAt")
  val displayEndAt: String?,
  @SerializedName("displayStartAt")
  val displayStartAt: String?,
  @SerializedName("subtitle")
  val subtitle: String?,
  @SerializedName("title")
  val title: String?
)
