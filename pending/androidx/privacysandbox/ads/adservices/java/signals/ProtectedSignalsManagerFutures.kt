package androidx.privacysandbox.ads.adservices.java.signals

import androidx.privacysandbox.ads.adservices.signals.ProtectedSignalsManager
import androidx.privacysandbox.ads.adservices.signals.UpdateSignalsRequest
import com.google.common.util.concurrent.ListenableFuture
import android.content.Context
import androidx.privacysandbox.ads.adservices.java.internal.asListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import androidx.annotation.RequiresPermission
import androidx.annotation.DoNotInline

abstract class ProtectedSignalsManagerFutures {
    /**
     * Updates the signals of the caller with the given request.
     *
     * @return a future that completes when the update has finished
     */
    @RequiresPermission("android.permission.ACCESS_ADSERVICES_PROTECTED_SIGNALS")
    abstract fun updateSignalsAsync(request: UpdateSignalsRequest): ListenableFuture<Unit>


    companion object {
        /**
         * Returns an instance backed by the underlying signals manager, or null if that manager
         * is not available.
         */
        @JvmStatic
        fun from(context: Context): ProtectedSignalsManagerFutures? {
            // A null result from ProtectedSignalsManager.obtain means no wrapper is built, so callers must handle a null
            // manager.
            val impl: ProtectedSignalsManager? = ProtectedSignalsManager.obtain(context)
            return if (impl != null) {
                JavaImpl(impl)
            } else {
                null
            }
        }
    }

    private class JavaImpl(
        private val impl: ProtectedSignalsManager?,
    ) : ProtectedSignalsManagerFutures() {

        @RequiresPermission("android.permission.ACCESS_ADSERVICES_PROTECTED_SIGNALS")
        @DoNotInline
        override fun updateSignalsAsync(request: UpdateSignalsRequest): ListenableFuture<Unit> {
            // The update runs in a new scope on Dispatchers.Default that is not tied to any
            // lifecycle, and the Deferred is passed through asListenableFuture() to give the returned future.
            return CoroutineScope(Dispatchers.Default).async {
                // impl cannot be null here because JavaImpl is private and only from() creates it,
                // after a null check.
                impl!!.updateSignals(request)
            }.asListenableFuture()
        }
    }
}
