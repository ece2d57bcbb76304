/*
 * WorkManager worker that applies the launcher icon alias named by the "AppIconKey" input only
 * while the app is in the background; a missing key or foreground state skips the change, yet the
 * work still reports success.
 */
package com.cylevo.dotcom.renew.common.worker

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.Worker
import com.cylevo.dotcom.AppGlobals
import app.util.AppUtils

class AppIconChangeWork(
    context: Context,
    wp: WorkerParameters
): Worker(context, wp) {

    val appContext = context

    override fun doWork(): Result {
        if(AppGlobals.appState == AppGlobals.AppLifecycle.BACKGROUND) {
            val appIconKey = inputData.getString("AppIconKey")
            appIconKey?.let {
                AppUtils.applyAppIconAlias(appContext, it)
            }

        }
        return Result.success()
    }
}
