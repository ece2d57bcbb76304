package androidx.privacysandbox.ads.adservices.java.signals

import Na.v0_2
import android.content.Context
import c6.c
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import n.b0_2
import n.u_2

abstract class ProtectedSignalsManagerFutures {
    /**
     * Updates the signals of the caller with the given request.
     *
     * @return a future that completes when the update has finished
     */
    @b0_2("android.permission.ACCESS_ADSERVICES_PROTECTED_SIGNALS")
    abstract fun updateSignalsAsync(request: h6.h_2): v0_2<Unit>


    companion object {
        /**
         * Returns an instance backed by the underlying signals manager, or null if that manager
         * is not available.
         */
        @JvmStatic
        fun a(context: Context): ProtectedSignalsManagerFutures? {
            // A null result from h6.b_2.a means no wrapper is built, so callers must handle a null
            // manager.
            val impl: h6.b_2? = h6.b_2.a(context)
            return if (impl != null) {
                JavaImpl(impl)
            } else {
                null
            }
        }
    }

    private class JavaImpl(
        private val impl: h6.b_2?,
    ) : ProtectedSignalsManagerFutures() {

        @b0_2("android.permission.ACCESS_ADSERVICES_PROTECTED_SIGNALS")
        @u_2
        override fun updateSignalsAsync(request: h6.h_2): v0_2<Unit> {
            // The update runs in a new scope on Dispatchers.Default that is not tied to any
            // lifecycle, and the Deferred is passed through c() to give the returned future.
            return CoroutineScope(Dispatchers.Default).async {
                // impl cannot be null here because JavaImpl is private and only a() creates it,
                // after a null check.
                impl!!.b(request)
            }.c()
        }
    }
}
