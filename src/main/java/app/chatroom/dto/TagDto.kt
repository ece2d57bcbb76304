package app.chatroom.dto

import Kc.c_2

/**
 * Both fields default to null, so TagDto() can be built with no arguments.
 */
data class TagDto(
    @c_2("id")
    val id: Int? = null,
    @c_2("name")
    val name: String? = null
)
