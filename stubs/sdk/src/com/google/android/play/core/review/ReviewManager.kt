// Stand-in for Play In-App Review (com.google.android.play:review), which the registry here doesn't serve.
// Like the library on a device without the Play Store's review service, the flow completes and shows no
// review dialog; the library never tells the app whether one was shown either.
package com.google.android.play.core.review

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** The token of one review flow, obtained from [ReviewManager.requestReviewFlow]. */
class ReviewInfo internal constructor(internal val packageName: String)

class ReviewManager internal constructor(private val packageName: String) {

    /** Prepares a review flow; the returned info is used once by [launchReviewFlow]. */
    fun requestReviewFlow(): Task<ReviewInfo> = Tasks.forResult(ReviewInfo(packageName))

    /** Completes once the flow has ended; no dialog is shown by the stand-in. */
    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> = Tasks.forResult(null)
}

object ReviewManagerFactory {
    @JvmStatic
    fun create(context: android.content.Context): ReviewManager = ReviewManager(context.packageName)
}
