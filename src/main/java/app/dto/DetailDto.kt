package app.dto

import Kc.c_2

/**
 * Both fields may be null; contents is a list of plain strings.
 */
data class DetailDto(
    @c_2("icon")
    val icon: String? = null,
    @c_2("contents")
    val contents: List<String>? = null,
)
