package app.compose.extension

import androidx.compose.foundation.clickable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.launch

/**
 * On a click runs [actionBefore] at once and [action] after [delayMillis], through
 * [delayClickCoroutine]; leaving the composition before the delay ends cancels [action].
 */
fun Modifier.delayClick(
    delayMillis: Int,
    actionBefore: () -> Unit,
    action: () -> Unit,
): Modifier = composed {
    val scope = rememberCoroutineScope()
    clickable {
        scope.launch { delayClickCoroutine(actionBefore, delayMillis, action) }
    }
}
