/*
 * Holds a footer entry's title text paired with its URL string.
 */
package compose.main

data class FooterData(
    val title: String,
    val url: String,
)
