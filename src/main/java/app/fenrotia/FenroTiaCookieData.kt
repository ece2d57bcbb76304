package app.fenrotia

import Kc.c_2

/**
 * Callers must supply broadcastId, startDate and title; the other three fields have fixed
 * defaults.
 */
data class FenroTiaCookieData(

    @c_2("broadcastId")
    val broadcastId: String,

    @c_2("channelDivide")
    val channelDivide: String = "APP",

    @c_2("informKindCode")
    val informKindCode: String = "APP_PUSH",

    @c_2("insertProgramId")
    val insertProgramId: String = "CHPC0MAN0001S150",

    @c_2("startDate")
    val startDate: String,

    @c_2("title")
    val title: String
)
