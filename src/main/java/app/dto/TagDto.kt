/*
 * Bundles five reservation and package identifiers as nullable strings, and Gson fills each from
 * the JSON key of the same name, leaving absent ones null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class TagDto(
    @SerializedName("reservationCode")
    val reservationCode: String? = null,
    @SerializedName("customerNo")
    val customerNo: String? = null,
    @SerializedName("packageType")
    val packageType: String? = null,
    @SerializedName("reservationType")
    val reservationType: String? = null,
    @SerializedName("packageProductCode")
    val packageProductCode: String? = null
)
