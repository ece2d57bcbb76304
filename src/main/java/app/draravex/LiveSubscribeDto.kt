/*
 * Gson-mapped response holding a customer's live subscription flag and nullable area and product
 * type lists, which the JSON may omit.
 */
package app.draravex

import com.google.gson.annotations.SerializedName
import api.response.BaseDto

data class LiveSubscribeDto(
    @SerializedName("data") val data: Data
) : BaseDto() {
    data class Data(
        @SerializedName("areaTypes") val areaTypes: List<String>?,
        @SerializedName("customerNumber") val customerNumber: String,
        @SerializedName("isSubscribe") val isSubscribe: Boolean,
        @SerializedName("productTypes") val productTypes: List<String>?
    )
}
