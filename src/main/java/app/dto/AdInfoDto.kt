package app.dto

import Kc.c_2

/**
 * The no-argument constructor yields an instance whose adId is null.
 */
data class AdInfoDto(@c_2("adId") val adId: String? = null)
