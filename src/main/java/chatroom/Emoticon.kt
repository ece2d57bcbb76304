/*
 * Describes one emoticon image from JSON, keeping its type as the raw string.
 */
package chatroom

import app.constant.OpenChatConstants.EmoticonType
import com.google.gson.annotations.SerializedName

data class Emoticon(
    @SerializedName("id") val id: Int,
    @SerializedName("image") val image: String,
    @SerializedName("image_type") val imageType: String
) {
    /**
     * Maps imageType through EmoticonType.fromValue on every call; the nullable result means
     * callers must handle a string it does not map.
     */
    fun getEmoticonType(): EmoticonType? {
        return EmoticonType.fromValue(imageType)
    }

    override fun toString(): String {
        return "Emoticon(id=$id, image=$image, imageType=$imageType)"
    }
}
