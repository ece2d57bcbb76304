package openchat.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** The password screen's mode as the create step names it. */
typealias PasswordScreenType = RoomSettingMode

/**
 * The create step's call form of the password screen: skipping finishes without a password,
 * entering hands over the digits, clearing cancels.
 */
@Composable
fun PasswordInputScreen(
    fullScreen: Boolean,
    type: PasswordScreenType,
    onSkip: () -> Unit,
    onEntered: (String) -> Unit,
    onCleared: () -> Unit,
): MutableState<String> = PasswordInputScreen(
    isShown = fullScreen,
    type = type,
    onComplete = onSkip,
    onConfirm = onEntered,
    cancelAction = onCleared,
)
