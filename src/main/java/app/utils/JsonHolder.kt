package app.utils

import kotlinx.serialization.json.Json

/** The ad SDK's JSON reader: fields it does not know are skipped, unknown enum values read as null. */
object JsonHolder {
    val json: Json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = true
    }
}
