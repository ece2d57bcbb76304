/*
 * Carries one optional URL that Gson fills from the "url" JSON key.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class AiChatConsultationDto(@SerializedName("url") val url: String? = null)
