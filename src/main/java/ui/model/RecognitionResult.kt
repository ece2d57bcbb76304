package ui.model

import com.google.gson.annotations.SerializedName

/**
 * Sent to the page's voice-recognition callbacks: the recognized text, or isSuccess false with an
 * empty text on error or cancel.
 */
data class RecognitionResult(
    @SerializedName("isSuccess")
    val isSuccess: Boolean,
    @SerializedName("text")
    val text: String,
)
