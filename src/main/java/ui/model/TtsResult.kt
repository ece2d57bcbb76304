package ui.model

import com.google.gson.annotations.SerializedName

/**
 * Sent to the page's text-to-speech result callback when speaking ends or is stopped.
 */
data class TtsResult(
    @SerializedName("isSuccess")
    val isSuccess: Boolean,
)
