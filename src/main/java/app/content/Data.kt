/*
 * Holds JSON fields that Gson maps by key, with containers and tabs as lists plus two Boolean
 * flags.
 */
package app.content

import com.google.gson.annotations.SerializedName

/**
 * containers is a var, so it is the only property that can be reassigned after parsing.
 */
data class Data(
  @SerializedName("containers")
  var containers: List<Container>,
  @SerializedName("id")
  val id: Int,
  @SerializedName("useMultipleContainer")
  val useMultipleContainer: Boolean,
  @SerializedName("tabs")
  val tabs: List<Tab>,
  @SerializedName("useSubtitle")
  val useSubtitle: Boolean,
  @SerializedName("version")
  val version: Int
)
