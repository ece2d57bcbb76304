/*
 * Groups emoticons under one category with on and off images; Gson fills alEmoticon from the JSON
 * key items.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class EmoticonCategory(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("on_image") val onImage: String,
    @SerializedName("off_image") val offImage: String,
    @SerializedName("items") val alEmoticon: ArrayList<Emoticon> = arrayListOf()
) {
    /**
     * Includes the whole emoticon list, so the output grows with the category's size.
     */
    override fun toString(): String {
        return "EmoticonCategory(id=$id, name=$name, onImage=$onImage, offImage=$offImage, alEmoticon=$alEmoticon)"
    }
}
