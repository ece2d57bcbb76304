/*
 * Holds one JSON item that Gson maps by key, tying display text, media, options and price
 * together.
 */
package app.content

import com.google.gson.annotations.SerializedName

/**
 * Every property, id included, is nullable, so any key may be absent from the JSON.
 */
data class Item(
  @SerializedName("anchor")
  val anchor: Anchor?,
  @SerializedName("displayInfo")
  val displayInfo: DisplayInfoX?,
  @SerializedName("id")
  val id: Int?,
  @SerializedName("media")
  val media: Media?,
  @SerializedName("options")
  val options: Options?,
  @SerializedName("price")
  val price: Price?
)
