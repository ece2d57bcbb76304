/*
 * Bundles the observable Compose state of a password field: its text, its input state and its
 * error type.
 */
package app.login2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class PasswordState(
    val password: MutableState<String>,
    val textFieldState: MutableState<InputState>,
    val errorType: MutableState<PasswordErrorType>
) {
    companion object {
        /**
         * Each call creates new state holders, so separate fields never share values.
         */
        fun createDefault() = PasswordState(
            password = mutableStateOf(""),
            textFieldState = mutableStateOf(InputState.DEFAULT),
            errorType = mutableStateOf(PasswordErrorType.NONE)
        )
    }
}
