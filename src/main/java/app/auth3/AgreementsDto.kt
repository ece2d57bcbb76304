package app.auth3

import Kc.c_2

/**
 * Every flag defaults to true, so building this with no arguments marks all agreements as
 * accepted.
 */
data class AgreementsDto(
    @c_2("J01")
    val j01: Boolean = true,
    @c_2("J02")
    val j02: Boolean = true,
    @c_2("J03")
    val j03: Boolean = true,
    @c_2("J05")
    val j05: Boolean = true,
    @c_2("L01")
    val l01: Boolean = true,
    @c_2("M01")
    val m01: Boolean = true,
    @c_2("M02")
    val m02: Boolean = true,
    @c_2("M03")
    val m03: Boolean = true,
    @c_2("M04")
    val m04: Boolean = true,
    @c_2("P07")
    val p07: Boolean = true,
)
