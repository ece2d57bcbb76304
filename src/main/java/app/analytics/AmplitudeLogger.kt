package app.analytics

import android.util.Log
import com.amplitude.common.Logger

class AmplitudeLogger : Logger {
    // The lowest level that still gets logged
    override var logMode: Logger.LogMode = Logger.LogMode.INFO
    val tag: String = "Amplitude"

    companion object {
        /**
         * One shared instance, so a level set through logMode applies to every caller that uses
         * getInstance.
         */
        private val instance: AmplitudeLogger = AmplitudeLogger()
        fun getInstance() = instance
    }

    override fun debug(message: String) {
        // Each method writes only when the current level does not exceed its own level, so raising
        // the level silences lower ones.
        if (logMode <= Logger.LogMode.DEBUG) {
            Log.d(tag, message)
        }
    }

    override fun error(message: String) {
        if (logMode <= Logger.LogMode.ERROR) {
            Log.e(tag, message)
        }
    }

    override fun info(message: String) {
        if (logMode <= Logger.LogMode.INFO) {
            Log.i(tag, message)
        }
    }

    override fun warn(message: String) {
        if (logMode <= Logger.LogMode.WARN) {
            Log.w(tag, message)
        }
    }
}
