package app.dto

import Kc.c_2

/**
 * content holds plain strings; both lists may be null, which differs from empty.
 */
data class ContentDto(
    @c_2("title")
    val title: String? = null,
    @c_2("content")
    val content: List<String>? = null,
    @c_2("links")
    val links: List<LinkDto>? = null
)
