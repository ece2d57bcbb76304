package app.util

import android.content.Context
import com.cylevo.dotcom.ApplicationClass
import java.io.File
import java.io.IOException

object FileLogger {
    const val tag = "APP"

    fun buildLogPrefix(msg: String?): String {
        // Index 4 skips the stack frames of the logger itself to reach the caller.
        val ste = Thread.currentThread().stackTrace[4]
        val sb = StringBuilder()
        sb.append("[")
        // Only ".java" is stripped, so a frame from Main.kt gives a prefix like
        // "[Main.kt::onCreate] msg".
        sb.append(ste.fileName?.replace(".java", ""))
        sb.append("::")
        sb.append(ste.methodName)
        sb.append("] ")
        if (msg != null) {
            sb.append(msg)
        }
        return sb.toString()
    }

    // The following logging hooks are no-ops.

    fun logTrace(msg: String?) {
    }

    fun logDebug(tag: String, msg: String?) {
    }

    fun logInfo(msg: String?) {
    }

    fun logWarning(msg: String?) {
    }

    fun logError(msg: String?, tr: Throwable) {
    }

    fun logFatal(msg: String?) {
    }

    fun logVerbose(msg: String?) {
    }

    // Shorter names that callers written against other versions use; each goes to the hook of its
    // level. Error messages without a Throwable get one that records where they were logged.

    val instance: FileLogger
        get() = this

    fun trace(msg: String?) = logTrace(msg)

    fun d(msg: String?) = logDebug(tag, msg)

    fun d(tag: String, msg: String?) = logDebug(tag, msg)

    fun debug(msg: String?) = logDebug(tag, msg)

    fun log(msg: String?) = logInfo(msg)

    fun e(msg: String?) = logError(msg, Throwable(msg))

    fun error(msg: String?) = logError(msg, Throwable(msg))

    /**
     * Errors from creating or writing the file reach the caller.
     */
    @Throws(IOException::class)
    fun writeLog(message: String, includeStackTrace: Boolean = false) {
        // Without an app context, nothing is written and no error is raised.
        val context: Context = ApplicationClass.appContext ?: return
        val root: File = File(context.getExternalFilesDir(null)?.absolutePath + "/log.txt")

        if (!root.exists()) {
            root.createNewFile()
            root.writeText(AppUtils.getServerTimeMillisText() + ": " + message + "\n")
        } else {
            root.appendText(AppUtils.getServerTimeMillisText() + ": " + message + "\n")
        }

        if (includeStackTrace) {
            // This Throwable is never thrown. It only records the stack at this call so the trace
            // can be written to the log.
            val now = Throwable()
            root.appendText(
                AppUtils.getServerTimeMillisText() + ": " + now.stackTraceToString() + "\n"
            )
        }
    }
}
