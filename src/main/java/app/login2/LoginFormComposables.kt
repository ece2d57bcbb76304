/*
 * Holds a composable decoration lambda that draws the inner text field unchanged.
 */
package app.login2

import androidx.compose.runtime.Composable

object LoginFormComposables {
    val innerTextFieldContent: @Composable (innerTextField: @Composable () -> Unit) -> Unit =
        { innerTextField ->
            innerTextField()
        }
}
