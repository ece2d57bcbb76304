package belnefen

import app.json.SerializedName

/**
 * The logo's size on Android.
 */
data class InitAppForAos(
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int
)
