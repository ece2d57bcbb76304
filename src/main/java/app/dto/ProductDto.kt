package app.dto

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

/**
 * logger is held as an JsonObject value, not as a typed DTO field.
 */
data class ProductDto(
  @SerializedName("thumbnail")
  val thumbnail: String? = null,
  @SerializedName("type")
  val type: String? = null,
  @SerializedName("title")
  val title: String? = null,
  @SerializedName("price")
  val price: String? = null,
  @SerializedName("url")
  val url: String? = null,
  @SerializedName("logger")
  val logger: JsonObject? = null
)
