package app.analytics2

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.a_2
import sb.d_2
import sb.q_2

  @Volatile
  private var instance: FirebaseAnalytics? = null
  val lock = Any()

  public fun getAnalytics(): FirebaseAnalytics? = instance

  /**
   * Double-checked locking: the volatile read skips the lock once set, and the second check stops
   * two threads both creating an instance.
   */
  public fun d_2.getInstance(): FirebaseAnalytics {
    if (instance == null) {
      synchronized(lock) {
        if (instance == null) {
          val ctx = q_2.c(d_2.a).n()
          instance = FirebaseAnalytics.getInstance(ctx)
        }
      }
    }

     // Non-null unless setAnalytics(null) runs between the assignment and this read.
     return instance!!
  }

  public fun FirebaseAnalytics.logEvent(name: String, block: (AirlineInfo) -> Unit) {
    val bundle = AirlineInfo().apply { block(this) }.a()
    this.c(name, bundle)
  }

  /**
   * Writes without the lock; passing null makes the next getInstance create one again.
   */
  public fun setAnalytics(analytics: FirebaseAnalytics?) {
    instance = analytics
  }

  public fun FirebaseAnalytics.setDefaultEventParameters(block: (a_2) -> Unit) {
    val bundle = a_2().apply { block(this) }.a()
    this.f(bundle)
  }
