package app.dto

import Kc.c_2

/**
 * Codes are kept as nullable strings, so leading zeros survive and none are required.
 */
data class TagDto(
    @c_2("reservationCode")
    val reservationCode: String? = null,
    @c_2("customerNo")
    val customerNo: String? = null,
    @c_2("packageType")
    val packageType: String? = null,
    @c_2("reservationType")
    val reservationType: String? = null,
    @c_2("packageProductCode")
    val packageProductCode: String? = null
)
