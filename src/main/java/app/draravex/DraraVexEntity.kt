/*
 * Top-level Gson envelope: broadcasts under the JSON key data, plus logKey.
 */
package app.draravex

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class DraraVexEntity(
    @SerializedName("data") val liveData: ArrayList<DraraVexData>,
    @SerializedName("logKey") val logKey: String,
)
