package app.content

import app.json.SerializedName

/**
 * Only options is declared nullable; every other field is typed as always present.
 */
data class Content(
  @SerializedName("categories")
  val categories: List<Banner>,
  @SerializedName("displayInfo")
  val displayInfo: DisplayInfoXX,
  @SerializedName("id")
  val id: Int,
  @SerializedName("media")
  val media: MediaLite,
  @SerializedName("more")
  val more: MoreLink,
  @SerializedName("options")
  val options: PlaceOptions?
)
