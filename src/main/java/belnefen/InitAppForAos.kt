package belnefen

import com.google.gson.annotations.SerializedName

/**
 * The logo's size on Android.
 */
data class InitAppForAos(
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int
)
