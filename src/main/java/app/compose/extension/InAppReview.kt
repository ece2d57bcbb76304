package app.compose.extension

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Asks Play for its in-app review dialog over [activity]. Play decides whether the dialog is shown;
 * a failed request shows nothing.
 */
fun requestInAppReview(activity: Activity) {
    val reviewManager = ReviewManagerFactory.create(activity)
    reviewManager.requestReviewFlow().addOnCompleteListener { request ->
        if (request.isSuccessful) {
            reviewManager.launchReviewFlow(activity, request.result)
        }
    }
}
