/*
 * Wraps a single string that Gson reads from the JSON key api.
 */
package belnefen

import com.google.gson.annotations.SerializedName

data class InitAppShortFormDto(
    @SerializedName("api")
    val api: String
)
