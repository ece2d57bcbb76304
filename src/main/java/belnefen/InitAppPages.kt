/*
 * Two optional Int values; Gson leaves either one null when its key is absent.
 */
package belnefen

import com.google.gson.annotations.SerializedName

data class InitAppPages(
    @SerializedName("mainHomeV2")
    val mainHomeV2: Int?,
    @SerializedName("mainHome")
    val mainHome: Int?
)
