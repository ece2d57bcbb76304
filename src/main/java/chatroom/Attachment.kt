/*
 * Describes a file attachment mapped from JSON by Gson; every field is nullable and defaults to
 * null, so keys absent from the JSON stay null.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class Attachment(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("expired")
    val expired: Long? = null,

    @SerializedName("file_name")
    val fileName: String? = null,

    @SerializedName("file_name_medium")
    val fileNameMedium: String? = null,

    @SerializedName("file_name_small")
    val fileNameSmall: String? = null,

    @SerializedName("local_file")
    val localFile: String? = null,

    @SerializedName("local_file_path")
    val localFilePath: String? = null
) {
    /**
     * True only when expired is exactly 1; null, 0 or any other value counts as not expired.
     */
    fun isExpired() = expired == 1L
}
