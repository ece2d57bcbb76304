package app.analytics

import android.util.Log
import com.amplitude.common.Logger

class AmplitudeLogger : Logger {
    var logLevel: Logger.LogMode = Logger.LogMode.INFO
    val tag: String = "Amplitude"

    companion object {
        /**
         * One shared instance, so a level set through c applies to every caller that uses
         * getInstance.
         */
        private val instance: AmplitudeLogger = AmplitudeLogger()
        fun getInstance() = instance
    }

    override fun a(message: String) {
        // Each method writes only when the current level does not exceed its own level, so raising
        // the level silences lower ones.
        if (f() <= Logger.LogMode.DEBUG) {
            Log.d(tag, message)
        }
    }

    override fun b(message: String) {
        if (f() <= Logger.LogMode.ERROR) {
            Log.e(tag, message)
        }
    }

    // Sets the lowest level that still gets logged
    override fun c(level: Logger.LogMode) {
        logLevel = level
    }

    override fun d(message: String) {
        if (f() <= Logger.LogMode.INFO) {
            Log.i(tag, message)
        }
    }

    override fun e(message: String) {
        if (f() <= Logger.LogMode.WARN) {
            Log.w(tag, message)
        }
    }

    // Returns the lowest level that still gets logged
    override fun f(): Logger.LogMode = logLevel
}
