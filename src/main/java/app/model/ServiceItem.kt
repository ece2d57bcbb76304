/*
 * Pairs a key alias with a link URL, and toString prints both.
 */
package app.model

data class ServiceItem(
    val keyAlias: String,
    val linkUrl: String
) {
    override fun toString(): String {
        return "SimpleServiceItem(key=$keyAlias, url=$linkUrl)"
    }
}
