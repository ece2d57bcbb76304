/*
 * Holds one JSON object that Gson fills by its SerializedName keys.
 */
package app.content

import com.google.gson.annotations.SerializedName

/**
 * Only options is nullable, but Gson can still leave other properties null when their keys are
 * missing.
 */
data class Content(
  @SerializedName("categories")
  val categories: List<Category>,
  @SerializedName("displayInfo")
  val displayInfo: DisplayInfoXX,
  @SerializedName("id")
  val id: Int,
  @SerializedName("media")
  val media: MediaX,
  @SerializedName("more")
  val more: More,
  @SerializedName("options")
  val options: Options?
)
