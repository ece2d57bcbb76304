/*
 * Gson-deserialized terms payload; every field is nullable because any key may be absent.
 */
package pedometer

import com.google.gson.annotations.SerializedName

data class PedometerTermsDto(
    @SerializedName("type") val type: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("version") val version: Int?
)
