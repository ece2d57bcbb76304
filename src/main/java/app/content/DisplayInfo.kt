/*
 * Holds display text and its start and end values, all read from JSON as raw strings.
 */
package app.content

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a missing key yields null that callers must check.
 */
data class DisplayInfo(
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
