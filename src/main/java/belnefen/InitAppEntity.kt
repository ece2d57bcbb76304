/*
 * Wraps InitAppData under the "data" key, with a "logKey" string beside it.
 */
package belnefen

import com.google.gson.annotations.SerializedName

data class InitAppEntity(
    @SerializedName("data")
    val initAppData: InitAppData,
    @SerializedName("logKey")
    val logKey: String
)
