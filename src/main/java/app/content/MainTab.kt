/*
 * Gson-mapped payload pairing a Data body with its logKey string.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class MainTab(
    @SerializedName("data") val data: Data,
    @SerializedName("logKey") val logKey: String
)
