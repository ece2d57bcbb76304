/*
 * Holds the same five nullable strings as DisplayInfo plus an isDisplayed flag, all filled by
 * Gson.
 */
package app.content

import com.google.gson.annotations.SerializedName

/**
 * isDisplayed is a nullable Boolean, so an absent key gives null, which callers must tell apart
 * from false.
 */
data class DisplayInfoX(
  @SerializedName("description")
  val description: String?,
  @SerializedName("displayEndAt")
  val displayEndAt: String?,
  @SerializedName("displayStartAt")
  val displayStartAt: String?,
  @SerializedName("subtitle")
  val subtitle: String?,
  @SerializedName("title")
  val title: String?,
  @SerializedName("isDisplayed")
  val isDisplayed: Boolean?
)
