/*
 * Holds an error code, message and detail text, each of which may be null.
 */
package app.pedometer3

data class PedometerErrorEntity(
    val code: String?,
    val message: String?,
    val detailMessage: String?
)
