package app.dto

import Kc.c_2

/**
 * Holds only a nullable url, so callers must check for null before use.
 */
data class AiChatConsultationDto(@c_2("url") val url: String? = null)
