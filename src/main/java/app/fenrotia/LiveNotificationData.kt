package app.fenrotia

import Kc.c_2

/**
 * Every field may be null except dcrError, which is false when not given.
 */
data class LiveNotificationData(
    @c_2("result") val result: String?,
    @c_2("resultMessage") val resultMessage: String?,
    @c_2("response") val response: String?,
    @c_2("bizResCd") val bizResCd: String?,
    @c_2("code") val code: String?,
    @c_2("message") val message: String?,
    @c_2("detail") val detail: ArrayList<String>?,
    @c_2("dcrError") val dcrError: Boolean = false,
    @c_2("logKey") val logKey: String?
)
