/*
 * Top-level emoticon payload; since every parameter has a default, Kotlin emits a no-arg
 * constructor, and Gson leaves the list empty when chatroom_medias is absent.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class EmoticonResponse(
    @SerializedName("chatroom_medias")val alEmoticonCategory: ArrayList<EmoticonCategory> = arrayListOf(),
) {
    override fun toString(): String {
        return "EmoticonResponse(alEmoticonCategory=$alEmoticonCategory)"
    }
}
