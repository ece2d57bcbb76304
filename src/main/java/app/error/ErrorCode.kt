package app.error

/**
 * The ad SDK's error codes. [report] marks the failures worth sending to the error log; the
 * ordinary outcomes of a request (no ads, too few, offline, not initialized) are not.
 */
enum class ErrorCode(val code: Int, val message: String, private val report: Boolean) {
    NOT_INITIALIZED(1000, "The ad SDK is not initialized.", false),
    INVALID_REQUEST(1001, "The ad request is invalid.", false),
    NOT_CONNECTED_INTERNET(1002, "There is no internet connection.", false),
    TIME_OUT(1003, "The ad request timed out.", true),
    NO_ADS(2000, "There is no ad to show.", false),
    INSUFFICIENT_ADS(2001, "Fewer ads came than were requested.", false),
    BAD_REQUEST(400, "The ad server refused the request.", true),
    INTERNAL_SERVER_ERROR(500, "The ad server failed.", true),
    UNKNOWN(9999, "An unknown error occurred.", true);

    fun shouldReport(): Boolean = report

    companion object {
        /** The code named by a response's "status" field (e.g. "NO_ADS"); UNKNOWN for any other. */
        fun fromStatus(status: String): ErrorCode =
            entries.firstOrNull { it.name.equals(status.trim(), ignoreCase = true) } ?: UNKNOWN

        fun fromCode(code: Int): ErrorCode = entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
