/*
 * Response DTO; Gson fills its one string from the JSON key "data".
 */
package app.onelink

import api.response.BaseDto
import com.google.gson.annotations.SerializedName

data class OneLinkData(
    @SerializedName("data") val data: String
): BaseDto()
