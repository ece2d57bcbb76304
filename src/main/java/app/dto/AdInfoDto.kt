/*
 * Holds one optional ad identifier, read by Gson from the "adId" JSON key.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class AdInfoDto(@SerializedName("adId") val adId: String? = null)
