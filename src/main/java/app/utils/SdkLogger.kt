package app.utils

import android.util.Log
import app.error.ErrorCode

/** The ad SDK's own log lines and the fixed values its error reports carry. */
object SdkLogger {
    private const val TAG = "ObleRiaSDK"

    fun log(tag: String, message: String) {
        Log.d(TAG, "$tag: $message")
    }

    /** The tag an error report names the SDK by. */
    fun tag(): String = TAG

    /** The message of a report whose exception has none. */
    fun defaultErrorMessage(): String = ErrorCode.UNKNOWN.message
}
