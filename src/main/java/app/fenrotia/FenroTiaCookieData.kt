/*
 * Carries a broadcast's identifier, start date and title, mapped by Gson to same-named JSON keys.
 */
package app.fenrotia

import com.google.gson.annotations.SerializedName

/**
 * Only broadcastId, startDate and title lack defaults and must be passed.
 */
data class FenroTiaCookieData(

    @SerializedName("broadcastId")
    val broadcastId: String,

    @SerializedName("channelDivide")
    val channelDivide: String = "APP",

    @SerializedName("informKindCode")
    val informKindCode: String = "APP_PUSH",

    @SerializedName("insertProgramId")
    val insertProgramId: String = "CHPC0MAN0001S150",

    @SerializedName("startDate")
    val startDate: String,

    @SerializedName("title")
    val title: String
)
