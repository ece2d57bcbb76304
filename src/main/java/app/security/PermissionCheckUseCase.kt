package app.security

import androidx.compose.runtime.Composable

/**
 * Checks a set of runtime permissions and asks for them when missing. An initialized overload must
 * be composed before [checkPermission]; implemented by PermissionCheckUseCaseImpl.
 */
interface PermissionCheckUseCase {

    /** Reports true when every permission is granted, false when the user refuses. */
    fun checkPermission(callback: (Boolean) -> Unit)

    /** Prepares the check for the permissions and rationale strings of [permissions]. */
    @Composable
    fun initialized(
        permissions: NotificationPermissionLauncher.PermissionType,
        callback: (Boolean) -> Unit,
    ): PermissionCheckUseCase

    /** Prepares the check for [permissionList], with the given rationale dialog strings. */
    @Composable
    fun initialized(
        permissionList: List<String>,
        rationaleTitleRes: Int,
        rationaleDescRes: Int,
        callback: (Boolean) -> Unit,
    ): PermissionCheckUseCase
}
