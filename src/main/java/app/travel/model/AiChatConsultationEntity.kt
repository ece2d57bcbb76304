/*
 * Wraps a single url string in an immutable, value-compared data class.
 */
package app.travel.model

data class AiChatConsultationEntity(
    val url: String
)
