package app.analytics

import android.util.Log
import t8.b_2

class AmplitudeLogger : b_2 {
    var logLevel: b_2.a_2 = b_2.a_2.INFO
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
        if (f() <= b_2.a_2.DEBUG) {
            Log.d(tag, message)
        }
    }

    override fun b(message: String) {
        if (f() <= b_2.a_2.ERROR) {
            Log.e(tag, message)
        }
    }

    // Sets the lowest level that still gets logged
    override fun c(level: b_2.a_2) {
        logLevel = level
    }

    override fun d(message: String) {
        if (f() <= b_2.a_2.INFO) {
            Log.i(tag, message)
        }
    }

    override fun e(message: String) {
        if (f() <= b_2.a_2.WARN) {
            Log.w(tag, message)
        }
    }

    // Returns the lowest level that still gets logged
    override fun f(): b_2.a_2 = logLevel
}
