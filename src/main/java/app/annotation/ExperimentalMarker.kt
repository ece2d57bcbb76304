package app.annotation

import androidx.annotation.RequiresOptIn

/** Marks the ad SDK's API that may still change; its users opt in with @OptIn(ExperimentalMarker::class). */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalMarker
