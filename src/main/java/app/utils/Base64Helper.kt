/*
 * Converts between bytes and URL-safe Base64 text with no padding or line breaks, using Android's
 * Base64 and one shared set of flags for both directions.
 */
package app.utils

object Base64Helper {

    private const val FLAGS = android.util.Base64.NO_PADDING or android.util.Base64.NO_WRAP or android.util.Base64.URL_SAFE

    fun decodeBase64(message: String): ByteArray {
        return try {
            android.util.Base64.decode(message, FLAGS)
        } catch (e: IllegalArgumentException) {
            // The decoder's failure is rethrown with a fixed message, and the original is kept as
            // the cause.
            throw IllegalArgumentException("Invalid Base64 input", e)
        }
    }

    fun encodeBase64(message: ByteArray): String {
        return android.util.Base64.encodeToString(message, FLAGS)
    }
}
