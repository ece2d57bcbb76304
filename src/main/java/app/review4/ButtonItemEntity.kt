/*
 * Immutable pair of strings, a button URL and its type, compared by value.
 */
package app.review4

data class ButtonItemEntity(
    val buttonURL: String,
    val buttonType: String
)
