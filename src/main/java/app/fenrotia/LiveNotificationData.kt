/*
 * Holds Gson-mapped result codes, messages and detail strings from a response.
 */
package app.fenrotia

import com.google.gson.annotations.SerializedName

/**
 * All fields except dcrError are nullable, so absent keys may read as null; dcrError defaults to
 * false.
 */
data class LiveNotificationData(
    @SerializedName("result") val result: String?,
    @SerializedName("resultMessage") val resultMessage: String?,
    @SerializedName("response") val response: String?,
    @SerializedName("bizResCd") val bizResCd: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("detail") val detail: ArrayList<String>?,
    @SerializedName("dcrError") val dcrError: Boolean = false,
    @SerializedName("logKey") val logKey: String?
)
