/*
 * Asks the user to turn on app notifications by sending them to the system notification settings
 * screen. build() must run in composition before checkNotificationState(), because it registers
 * the settings launcher and places the rationale dialog driven by showDialogState.
 * checkNotificationState() calls onGranted at once if notifications are enabled and otherwise
 * opens the dialog. Confirming launches settings, and on return notifications are checked again to
 * pick onGranted or onDenied. Cancelling calls onDenied.
 */
package app.security

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.app.NotificationManagerCompat
import app.refresh.doubleButtonDialogWithState
import com.cylevo.dotcom.ResourceIds

class NotificationPermissionUseCase(
    @StringRes private val rationaleTitleRes: Int,
    @StringRes private val rationaleDescRes: Int,
    private val onGranted: (() -> Unit)? = null,
    private val onDenied: (() -> Unit)? = null
) {
    /**
     * Assigned only in build(); it is launched only from the dialog that build() places.
     */
    private lateinit var settingLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
    /**
     * Kept outside composition so that checkNotificationState, a plain function, can open the
     * dialog by setting this to true.
     */
    private val showDialogState = mutableStateOf(false)

    @Composable
    fun build(): NotificationPermissionUseCase {
        val context = LocalContext.current

        settingLauncher =
            rememberLauncherForActivityResult(
                contract = ActivityResultContracts.StartActivityForResult(),
            ) {
                // The settings screen returns no grant answer, so the notification state is read
                // again after the user comes back.
                if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    onGranted?.invoke()
                } else {
                    onDenied?.invoke()
                }
            }


        doubleButtonDialogWithState(
            showDialogState,
            stringResource(rationaleTitleRes),
            message = stringResource(rationaleDescRes),
            confirmText = stringResource(ResourceIds.StringIds.settingsConfirm),
            onConfirm = {
                settingLauncher.launch(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                        // These extras point the settings screen at this app and at the channel
                        // named by the app's string resource.
                        putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                        putExtra(Settings.EXTRA_CHANNEL_ID, context.getString(ResourceIds.StringIds.notificationChannelId))
                    },
                )
            },
            onCancel = { onDenied?.invoke() },
        )
        // Returns itself so a caller can keep the built instance and call checkNotificationState
        // on it later.
        return this
    }


    fun checkNotificationState(context: Context) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            onGranted?.invoke()
        } else {
            showDialogState.value = true
        }
    }
}
