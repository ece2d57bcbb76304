package app.draravex

import Kc.c_2
import api.response.BaseDto

/**
 * Only areaTypes and productTypes are nullable; customerNumber and isSubscribe are declared
 * non-null.
 */
data class LiveSubscribeDto(
    @c_2("data") val data: Data
) : BaseDto() {
    data class Data(
        @c_2("areaTypes") val areaTypes: List<String>?,
        @c_2("customerNumber") val customerNumber: String,
        @c_2("isSubscribe") val isSubscribe: Boolean,
        @c_2("productTypes") val productTypes: List<String>?
    )
}
