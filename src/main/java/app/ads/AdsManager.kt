/*
 * Keeps SDK-wide state in a companion object: an initialization flag, the log level, the shared
 * cache configuration and user field, and lazily created exception handlers. initialize() sets up
 * the config and user field, reads the music volume, clears the action log database and only then
 * sets the flag. isReady combines that flag with the config's own flag and the user field's
 * presence, and request classes check it before reading the user field.
 */
package app.ads

import ads.AdUserField
import android.Manifest
import android.content.Context
import android.media.AudioManager
import androidx.annotation.OptIn
import androidx.annotation.RequiresPermission
import app.annotation.ExperimentalMarker
import app.error.AdError
import app.error.ErrorCode
import app.exception.AdException
import app.utils.CacheManager
import app.utils.GlobalExceptionHandler
import com.obleria.sdk.room.ActionLogDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

@OptIn(ExperimentalMarker::class)
class AdsManager {

    companion object {
        private val initialized = AtomicBoolean(false)
        var logLevel = 2
            private set
        private var volume: Int
        var config: CacheManager = CacheManager
        lateinit var obleRiaUserField: AdUserField

        @JvmStatic
        val sdkVersion: Version
            get() {
                // Parsed from a fixed string on every access, giving major 2, minor 6, micro 0.
                val versionParts = "2.6.0".split(".")
                return Version(
                    majorVersion = versionParts[0].toInt(),
                    minorVersion = versionParts[1].toInt(),
                    microVersion = versionParts[2].toInt()
                )
            }

        init {
            volume = 0
        }

        @JvmStatic
        @RequiresPermission(Manifest.permission.INTERNET)
        fun initialize(context: Context) {
            try {
                config.initialize(context)
                // Must be assigned before isReady or either session handler can read the user
                // field.
                obleRiaUserField = AdUserField(context)
                val audioManager =
                    obleRiaUserField.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

                // Clear database at app start
                runBlocking {
                    clearDatabase(context)
                }
                // Reached only when every step above succeeded; any exception skips it, leaving
                // isReady false.
                initialized.set(true)
            } catch (e: Exception) {
                fallbackSession.reportCaughtException(e, null)
            }
        }

        private suspend fun clearDatabase(context: Context) {
            withContext(Dispatchers.IO) {
                try {
                    val database = ActionLogDatabase.getDatabase(context)
                    database?.actionLogDao()?.deleteAll()
                } catch (e: Exception) {
                   // The AdException propagates out of runBlocking into the catch in initialize,
                   // so a database failure aborts initialization.
                   throw AdException(AdError(ErrorCode.UNKNOWN.code, e.message ?: ErrorCode.UNKNOWN.message))
                }
            }
        }

        /**
         * lazy caches its first result, so if this is first read before the SDK is ready it stays
         * null permanently.
         */
        val connectedSession: GlobalExceptionHandler? by lazy {
            if (isReady) GlobalExceptionHandler(obleRiaUserField.getContext()) else null
        }

        val fallbackSession: GlobalExceptionHandler by lazy {
            GlobalExceptionHandler(obleRiaUserField.getContext())
        }

        val isReady: Boolean
            get() = this::obleRiaUserField.isInitialized && initialized.get() && config.initialized
                .get()

        fun setLogLevel(level: Int) {
            applyLogLevel(level)
        }

        internal fun applyLogLevel(level: Int) {
            // Only 1 and 2 are accepted; any other value, such as 5, becomes 2.
            logLevel = if (level == 1 || level == 2) level else 2
        }
    }
}
