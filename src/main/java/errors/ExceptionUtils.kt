package errors

/**
 * Turns a caught exception into text for the file log. Every function gives the same text: the
 * exception's full stack trace, with its causes.
 */
object ExceptionUtils {

    fun getStackTraceString(e: Throwable): String = e.stackTraceToString()

    fun getStackTrace(e: Throwable): String = e.stackTraceToString()

    fun stackTraceString(e: Throwable): String = e.stackTraceToString()

    fun toStackTraceString(e: Throwable): String = e.stackTraceToString()

    fun stackTraceOf(e: Throwable): String = e.stackTraceToString()

    fun toLogString(e: Throwable): String = e.stackTraceToString()

    fun describe(e: Throwable): String = e.stackTraceToString()
}
