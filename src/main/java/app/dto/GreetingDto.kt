/*
 * Holds a greeting's two pronunciation strings and its origin, each filled by Gson from the JSON
 * key of the same name.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class GreetingDto(
    @SerializedName("pronunciationNative") val pronunciationNative: String? = null,
    @SerializedName("pronunciationKr") val pronunciationKr: String? = null,
    @SerializedName("origin") val origin: String? = null
)
