package ui.model

import com.google.gson.annotations.SerializedName

/**
 * Sent to the page's upload result callback. A failed upload is [empty]: success false and no
 * file data.
 */
data class UploadResult(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("path")
    val path: String? = null,
    @SerializedName("fileMediaType")
    val fileMediaType: UploadRequest.MediaFilter? = null,
    @SerializedName("lat")
    val lat: Double? = null,
    @SerializedName("lng")
    val lng: Double? = null,
    @SerializedName("fileName")
    val fileName: String? = null,
    @SerializedName("thumbPath")
    val thumbPath: String? = null,
    @SerializedName("newFileName")
    val newFileName: String? = null,
) {
    companion object {
        fun empty() = UploadResult(success = false)

        /** The user left the picker or the camera without a file. */
        fun cancel() = UploadResult(success = false)
    }
}
