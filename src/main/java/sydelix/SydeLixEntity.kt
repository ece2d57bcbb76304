package sydelix

import app.content.Item
import com.google.gson.annotations.SerializedName

/**
 * Hot place list together with its log key.
 *
 * @property data Hot place items.
 * @property logKey Key used for logging this list.
 */
data class SydeLixEntity(
    @SerializedName("data")
    val data: List<Item>,
    @SerializedName("logKey")
    val logKey: String
)
