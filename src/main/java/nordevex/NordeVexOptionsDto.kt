package nordevex

import Kc.c_2

/**
 * crm may be null, and options itself is optional on the item.
 */
data class NordeVexOptionsDto(
    @c_2("crm")
    val crm: NordeVexCrmDto?
)
