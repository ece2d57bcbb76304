/*
 * Wraps a lazily created FirebaseCrashlytics instance with helpers for logs, exceptions and custom
 * keys. logTokenError gathers response timing and auth state into a CrashlyticsProperty, writes it
 * as keys, then records a fixed "token error" throwable.
 */
package app.logging2

import app.di.AuthModule
import com.cylevo.dotcom.ApplicationClass
import app.serverconfig.ServerEnvironment
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import dagger.hilt.android.EntryPointAccessors
import retrofit2.Response

object AppCrashlytics {

    private val crashlyticsLazy = lazy {
        createCrashlytics()
    }

    private fun createCrashlytics(): FirebaseCrashlytics = Firebase.crashlytics

    val crashlytics: FirebaseCrashlytics
        get() = crashlyticsLazy.value

    fun setBuildTypeKey() {
        // Only non-production environments tag reports; if getFlavor returned "dev", the key would
        // be "dev_release".
        if (!ServerEnvironment.isPrd) {
            val buildType = ServerEnvironment.getFlavor() + "_release"
            crashlytics.setCustomKey("buildType", buildType)
        }
    }

    fun log(message: String) {
        crashlytics.log(message)
    }

    fun recordException(e: Throwable) {
        crashlytics.recordException(e)
    }

    fun <T> logTokenError(response: Response<T>, requestJSON: String?, from: String = "") {
        // Without an application context, nothing is logged.
        val context = ApplicationClass.appContext ?: return

        val authApi = EntryPointAccessors.fromApplication(context, AuthModule::class.java).provideAuthApi()

        val code = response.code().toString()
        val msg = authApi.serverUrl
        // Elapsed milliseconds between sending and receiving, e.g. sent at 1000 and received at
        // 1250 gives "250".
        val lapse = (response.raw().receivedResponseAtMillis - response.raw().sentRequestAtMillis).toString()
        // Records only whether a token exists, not its value.
        val cryptor = if (authApi.getAuthToken().isNullOrEmpty()) "token:absent" else "token:present"
        val encrypted = authApi.countryCode

        val property = CrashlyticsProperty(
            function = "/accounts/auth/login",
            code = code,
            msg = msg,
            arg1 = lapse,
            arg2 = cryptor,
            arg3 = encrypted,
            fromMethodName = from,
        )
        setCustomKeys(property.toMap())
        recordException(Throwable("token error"))
    }

    fun setCustomKeys(properties: Map<String, String>) {
        // Each key is overwritten in turn; keys absent from the map keep their earlier value.
        for ((k, v) in properties) {
            crashlytics.setCustomKey(k, v)
        }
    }
}
