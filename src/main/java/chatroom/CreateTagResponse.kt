/*
 * Wraps a tag-creation reply: success and message are optional and default to null, while result
 * holds the Tag and has no default.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class CreateTagResponse(
    @SerializedName("success") var success: Boolean? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("result") var result: Tag
) {
    override fun toString(): String {
        return "CreateTagResponse(success=$success, message=$message, result=$result)"
    }
}
