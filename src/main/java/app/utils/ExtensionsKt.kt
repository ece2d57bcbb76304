/*
 * Gathers Kotlin extension helpers for Android views and text, package info, dp conversion, JSON
 * parsing, flows and ad error mapping. Each helper stands alone and shares no state with the
 * others. The flow timeout helper and the throwable conversion both report failures as AdException
 * with an AdError built from an ErrorCode.
 */
package app.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.exception.AdException
import app.error.AdError
import app.error.ErrorCode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import org.json.JSONArray
import org.json.JSONObject
import java.io.EOFException
import java.io.IOException
import java.net.SocketException
import java.net.UnknownHostException

/**
 * API 33 and later need the PackageInfoFlags overload. Older releases only have the int-flag form,
 * which is deprecated and needs the suppression. Flags of 0 request no extra package details.
 */
@Suppress("DEPRECATION")
val Context.currentPackageInfo: PackageInfo
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
    } else {
        packageManager.getPackageInfo(packageName, 0)
    }

fun View.getScreenLocation(): IntArray {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return location
}

fun TextView.textMeasureWidth(): Int {
    // The unbounded width keeps the text on a single line unless it contains its own line breaks.
    val layout = StaticLayout(
        text,
        paint,
        Integer.MAX_VALUE,
        Layout.Alignment.ALIGN_NORMAL,
        1.0f,
        0.0f,
        false
    )
    // Only the first line is measured, and its width is truncated, so 120.7 px becomes 120.
    return layout.getLineWidth(0).toDouble().toInt()
}

fun View.isHalfVisible(): Boolean {
    if (!isAttachedToWindow) return false
    val rect = Rect()
    val isVisible = getGlobalVisibleRect(rect)
    // Integer division rounds half down, so a 101 px tall view counts once 50 px are visible.
    return isVisible && rect.height() >= height / 2
}

fun View.isVisibleOnScreen(): Boolean {
    if (!isAttachedToWindow) return false
    val visibleRect = Rect()
    return getGlobalVisibleRect(visibleRect)
}

fun View.fadeIn(duration: Long = 300) {
    // Alpha is set to zero before the view becomes visible, so it never shows at full opacity
    // before the animation starts.
    this.alpha = 0f
    visibility = View.VISIBLE
    this.animate().alpha(1f).setDuration(duration).start()
}

fun View.fadeOut(duration: Long = 300) {
    this.animate().alpha(0f).setDuration(duration).withEndAction {
        // The view is set to GONE only when the animation ends, so it keeps its space while
        // fading.
        this.visibility = View.GONE
    }.start()
}

fun Int.dpToPx(): Int {
    // Uses the system display metrics and truncates the result, so 3 dp at density 2.625 gives
    // 7.875, which becomes 7.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

/**
 * Forwards upstream values until [duration] has elapsed, then fails with a TIME_OUT [AdException].
 */
@Suppress("OPT_IN_USAGE")
fun <T> Flow<T>.takeUntilTimeout(duration: Long = 500): Flow<T> = channelFlow {
    val job = launch {
        this@takeUntilTimeout.collect {
            send(it)
        }
        close()
    }
    // The timer runs alongside the collecting job. When it expires, it cancels the upstream
    // collection and closes the channel before failing.
    delay(duration)
    job.cancel()
    close()
    throw AdException(
        error = AdError(
            code = ErrorCode.TIME_OUT.code,
            message = ErrorCode.TIME_OUT.message
        )

    )

}

fun JSONObject.jsonToMap(): Map<String, *> = keys().asSequence().associateWith {
    when (val value = get(it)) {
        is JSONObject -> value.jsonToMap()
        // Arrays are converted through an index-keyed object so nested values are converted too
        is JSONArray -> JSONObject(
            value.let { arr ->
                (0 until arr.length()).associateBy({ index -> index.toString() }, {
                    arr.get(it)
                })
            }
        ).jsonToMap().values.toList()

        // JSON null values become Kotlin null in the map.
        JSONObject.NULL -> null
        else -> value
    }
}

fun Throwable.toAdException(context: Context? = null): AdException {
    if (this is AdException) {
        return this
    }

    // A missing context skips the network check. With a null context, a SocketException still maps
    // to NOT_CONNECTED_INTERNET because of the type test.
    val errorCode = if (
        (context == null || NetworkUtils.isNetworkAvailable(context)) &&

        when (this) {
            is EOFException,
            is SocketException -> false

            else -> true
        }
    ) {
        when {
            // With the network up, an UnknownHostException whose message contains "sampleads" is
            // still reported as no connection. Any other exception falls through to UNKNOWN.
            this is UnknownHostException && message?.contains("sampleads") == true ->
                ErrorCode.NOT_CONNECTED_INTERNET
            this is IOException && message?.contains("unexpected end of stream") == true ->
                ErrorCode.NOT_CONNECTED_INTERNET
            else -> ErrorCode.UNKNOWN
        }
    } else {
        ErrorCode.NOT_CONNECTED_INTERNET
    }

    return AdException(
        error = AdError(
            code = errorCode.code,
            message = errorCode.message
        ),
        cause = this
    )
}

/** Whether the drawable plays by itself (an animated GIF or WebP decoded as AnimatedImageDrawable). */
fun android.graphics.drawable.Drawable.isAnimated(): Boolean = this is android.graphics.drawable.Animatable
