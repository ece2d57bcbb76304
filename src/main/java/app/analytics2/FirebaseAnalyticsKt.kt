/*
 * Keeps one process-wide FirebaseAnalytics, created lazily from the default Firebase app's context
 * or set directly through setAnalytics, and adds helpers that turn a ParametersBuilder block into
 * a bundle for an event or for default parameters.
 */
package app.analytics2

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.Firebase
import com.google.firebase.app

  @Volatile
  private var instance: FirebaseAnalytics? = null
  val lock = Any()

  public fun getAnalytics(): FirebaseAnalytics? = instance

  public fun Firebase.getInstance(): FirebaseAnalytics {
    // Double-checked locking: the volatile read skips the lock once a value is set, and the second
    // check inside the lock stops two racing threads from both creating one.
    if (instance == null) {
      synchronized(lock) {
        if (instance == null) {
          val ctx = Firebase.app.getApplicationContext()
          instance = FirebaseAnalytics.getInstance(ctx)
        }
      }
    }

     return instance!!
  }

  public fun FirebaseAnalytics.logEvent(name: String, block: (ParametersBuilder) -> Unit) {
    val bundle = ParametersBuilder().apply { block(this) }.bundle
    this.logEvent(name, bundle)
  }

  public fun setAnalytics(analytics: FirebaseAnalytics?) {
    instance = analytics
  }

  public fun FirebaseAnalytics.setDefaultEventParameters(block: (ParametersBuilder) -> Unit) {
    val bundle = ParametersBuilder().apply { block(this) }.bundle
    this.setDefaultEventParameters(bundle)
  }
