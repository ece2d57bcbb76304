/*
 * Returns one-seventh of the app's per-process memory class in bytes, using the large class when
 * FLAG_LARGE_HEAP is set.
 */
package app.image.loader

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.core.content.ContextCompat

fun getMemoryCacheSize(context: Context): Int {
  val mgr: ActivityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
  val memClass = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) mgr.largeMemoryClass else mgr.memoryClass
  // Example: memory class 256 gives 268435456 / 7 = 38347922 bytes.
  val size: Long = memClass * 1024L * 1024L / 7

  return size.toInt()
}
