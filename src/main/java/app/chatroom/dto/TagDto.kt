/*
 * Gson-mapped tag whose id and name both default to null.
 */
package app.chatroom.dto

import com.google.gson.annotations.SerializedName

data class TagDto(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null
)
