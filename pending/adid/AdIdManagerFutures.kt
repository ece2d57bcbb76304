/*
 * Wraps the ad ID lookup of AdIdManager in a Guava ListenableFuture, for callers that work with
 * futures rather than coroutines. getInstance obtains a manager from a Context and wraps it, or
 * returns null when obtain gives null. getAdIdAsync then runs getAdId() on Dispatchers.Default and
 * turns the resulting Deferred into the returned future. Callers need the ad ID permission the
 * annotations name.
 */
package adid

import androidx.privacysandbox.ads.adservices.java.internal.asListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import com.google.common.util.concurrent.ListenableFuture
import androidx.privacysandbox.ads.adservices.adid.AdId
import androidx.privacysandbox.ads.adservices.adid.AdIdManager
import android.content.Context
import androidx.annotation.RequiresPermission
import androidx.annotation.DoNotInline

abstract class AdIdManagerFutures {
    @RequiresPermission("android.permission.ACCESS_ADSERVICES_AD_ID")
    abstract fun getAdIdAsync(): ListenableFuture<AdId>

    class Api33Ext4JavaImpl(private val mAdIdManager: AdIdManager) : AdIdManagerFutures() {
        @RequiresPermission("android.permission.ACCESS_ADSERVICES_AD_ID")
        @DoNotInline
        override fun getAdIdAsync(): ListenableFuture<AdId> {
            // The manager's getAdId() is not called here but inside the lambda handed to async.
            val future = CoroutineScope(Dispatchers.Default).async { mAdIdManager.getAdId() }
            // The future completes when the async job does, with the AdId or with the exception
            // getAdId() threw.
            return future.asListenableFuture()
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): AdIdManagerFutures? {
            val manager = AdIdManager.obtain(context)
            // Callers must handle null, which comes back whenever obtain returns no manager for
            // this Context.
            return if (manager != null) Api33Ext4JavaImpl(manager) else null
        }
    }
}
