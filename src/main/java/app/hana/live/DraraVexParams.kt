/*
 * Carries live-page parameters that Gson maps by the annotated keys; the two date fields also
 * accept the upper-case "DT" key spelling when JSON is read.
 */
package app.hana.live

import com.google.gson.annotations.SerializedName

data class DraraVexParams(
    @SerializedName("page") val page: String,
    @SerializedName("broadcastId") val broadcastId: String?,
    @SerializedName("broadcastName") val broadcastName: String?,
    @SerializedName("custNum") val custNum: String?,
    @SerializedName(value = "liveEndDt", alternate = ["liveEndDT"]) val liveEndDt: String?,
    @SerializedName(value = "liveStartDt", alternate = ["liveStartDT"]) val liveStartDt: String?,
) {
    companion object {
        /**
         * Builds params from a customer number alone, setting every other field to an empty string
         * rather than null.
         */
        fun forUserNo(userNo: String = "") = DraraVexParams(
            page = "",
            broadcastId = "",
            broadcastName = "",
            custNum = userNo,
            liveEndDt = "",
            liveStartDt = "",
        )
    }
}
