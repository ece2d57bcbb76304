package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.inputmethod.InputMethodManager

object ActivityUtil {

    /**
     * The Activity behind [context]: the context itself, or the first Activity found while
     * unwrapping ContextWrapper base contexts (a Compose LocalContext, a WebView's context, a
     * themed wrapper). Null for an application or service context, or a null context.
     */
    fun findActivity(context: Context?): Activity? {
        var currentContext = context
        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                return currentContext
            }
            currentContext = currentContext.baseContext
        }
        return null
    }

    /**
     * Runs before a screen move: the focused view loses its focus and the soft keyboard is
     * closed, so the keyboard of the screen being left does not stay over the next one.
     */
    fun beforeNavigation(activity: Activity) {
        val focusedView = activity.currentFocus ?: return
        focusedView.clearFocus()
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(focusedView.windowToken, 0)
    }
}

/**
 * Same as [ActivityUtil.findActivity], for callers that write context.findActivity().
 */
fun Context.findActivity(): Activity? = ActivityUtil.findActivity(this)
