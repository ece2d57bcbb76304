/*
 * Pairs a logo's InitAppForAos part with its InitAppMedia type-and-URL reference.
 */
package belnefen

import com.google.gson.annotations.SerializedName

data class InitAppLogo(
    @SerializedName("forAos")
    val forAos: InitAppForAos,
    @SerializedName("media")
    val media: InitAppMedia
)
