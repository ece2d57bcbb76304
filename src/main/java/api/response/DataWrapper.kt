/*
 * Gson-read envelope pairing a generic payload under "data" with a "logKey" string.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class DataWrapper<T>(
    @SerializedName("data")
    private val data: T,
    @SerializedName("logKey")
    private val logKey: String = "",
) {

    val payload: T
        get() = data

    val key: String
        get() = logKey

}
