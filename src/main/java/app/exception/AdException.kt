package app.exception

import app.error.AdError

/** A failed ad request or load, carrying its [AdError]. */
class AdException(val error: AdError, cause: Throwable? = null) : Exception(error.message, cause) {
    val code: Int
        get() = error.code

    override val message: String
        get() = error.message
}
