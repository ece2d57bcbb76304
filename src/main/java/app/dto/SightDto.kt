package app.dto

import Kc.c_2

/**
 * All fields default to null; a null images list is distinct from an empty one.
 */
data class SightDto(
    @c_2("title")
    val title: String? = null,
    @c_2("subTitle")
    val subTitle: String? = null,
    @c_2("content")
    val content: String? = null,
    @c_2("images")
    val images: List<String>? = null
)
