package agreement

import Kc.c_2

/**
 * When omitted, extend defaults to false and fresh to true.
 */
data class RequestMemberMeData(
    @c_2("extend")
    val extend: Boolean = false,
    @c_2("fresh")
    val fresh: Boolean = true,
)
