/*
 * Holds GreetingEntity's three text fields plus a type string.
 */
package app.travel.model

data class LocalExpressionEntity(
    val type: String,
    val pronunciationNative: String,
    val pronunciationKr: String,
    val origin: String
)
