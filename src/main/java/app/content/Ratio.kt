/*
 * Gson-mapped aspect ratio; width and height may each be absent.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class Ratio(
    @SerializedName("width")
    val width: Int?,
    @SerializedName("height")
    val height: Int?
)
