// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the registry here doesn't serve.
package com.google.firebase.crashlytics.internal.breadcrumbs

/** Receives breadcrumb events. */
fun interface BreadcrumbHandler {
    fun handleBreadcrumb(breadcrumb: String)
}
