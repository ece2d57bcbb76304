/*
 * Gson-mapped tag that pairs the JSON "id" and "name" with a local selection flag.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class Tag(
    @SerializedName("id")
    var tagId: Int,
    @SerializedName("name")
    var name: String
) {

    /**
     * Gson skips this field, and it stays out of equals and hashCode.
     */
    @Transient
    var selected = true

    override fun toString(): String {
        return "Tag(id=$tagId, name=$name)"
    }
}
