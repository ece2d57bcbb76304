package api.response

import Kc.c_2

/**
 * Pairs a payload with a log key; the key is empty unless supplied.
 */
data class DataWrapper<T>(
    @c_2("data")
    private val data: T,
    @c_2("logKey")
    private val logKey: String = "",
) {

    fun getPayload(): T {
        return data
    }

    fun getKey(): String {
        return logKey
    }

}
