/*
 * Calls loading, waits delayMillis milliseconds, then calls clicked, in the caller's coroutine.
 */
package app.compose.extension

import kotlinx.coroutines.delay

suspend fun delayClickCoroutine(
    loading: () -> Unit,
    delayMillis: Int,
    clicked: () -> Unit,
) {
    loading.invoke()
    delay(delayMillis.toLong())
    clicked.invoke()
}
