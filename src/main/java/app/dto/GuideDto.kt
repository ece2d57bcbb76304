package app.dto

import Kc.c_2

/**
 * Every field defaults to null, so check title and contents before use.
 */
class GuideDto(
    @c_2("title")
    val title: String? = null,
    @c_2("contents")
    val contents: List<ContentDto>? = null
)
