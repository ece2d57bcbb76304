/*
 * Top-level Gson response holding an optional list of data entries and a log key.
 */
package nordevex

import com.google.gson.annotations.SerializedName

data class NordeVexDto(
    @SerializedName("data")
    val data: List<NordeVexDataDto>?,
    @SerializedName("logKey")
    val logKey: String
)
