/*
 * Turns a region code into its three-letter ISO country code through a Locale.
 */
package app.utils

import java.util.Locale

object CountryCodeConverter {
    fun toIso3CountryCode(code: String): String {
        val locale = Locale.Builder().setRegion(code).build()
        return locale.isO3Country
    }
}
