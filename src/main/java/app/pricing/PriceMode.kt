/*
 * Turns a type string into a price mode.
 */
package app.pricing

enum class PriceMode(val type: String) {
  MIN("MIN"),
  CURRENT("CURRENT");

  companion object {
    /**
     * Matching is case-sensitive, so null or any unmatched type such as "min" gives CURRENT.
     */
    fun fromType(type: String?): PriceMode = entries.firstOrNull { it.type == type } ?: CURRENT
  }
}
