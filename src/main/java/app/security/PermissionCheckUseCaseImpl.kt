/*
 * Runs a runtime-permission flow in Compose on top of Accompanist's MultiplePermissionsState. An
 * initialized() overload must run in composition first. It stores the package name and rationale
 * strings, remembers the permission state and a settings launcher, and draws the dialog bound to
 * permissionDialogState. checkPermission() reports true at once when every permission is granted.
 * It shows a rationale dialog leading to the app details settings when a rationale is due, and
 * otherwise starts the system request. Results from the request and from settings go to the
 * callback given to initialized(), not to the one given to checkPermission().
 */
package app.security

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import app.refresh.DialogData
import app.refresh.doubleButtonDialogComponent
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.cylevo.dotcom.ResourceIds
import javax.inject.Inject

class PermissionCheckUseCaseImpl @Inject constructor() : PermissionCheckUseCase {

    /**
     * Assigned by initialized(); calling checkPermission before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionState: MultiplePermissionsState
    private lateinit var settingLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
    private lateinit var packageName: String
    /**
     * Null until initialized() runs; DialogData receives these as they are.
     */
    private var rationaleTitleRes: Int? = null
    private var rationaleDescRes: Int? = null
    /**
     * Assigning a DialogData here is how checkPermission hands a dialog to the component drawn in
     * initialized().
     */
    private val permissionDialogState = mutableStateOf<DialogData?>(null)

    override fun checkPermission(callback: (Boolean) -> Unit) {
        when {
            permissionState.allPermissionsGranted -> {
                callback(true)
            }

            // Once a rationale is due, the flow goes to the app details settings rather than
            // requesting again. The return from settings is handled by settingLauncher.
            permissionState.shouldShowRationale -> {
                permissionDialogState.value = DialogData(
                    rationaleTitleRes,
                    messageRes = rationaleDescRes,
                    confirmText = ResourceIds.StringIds.settingsConfirm,
                    onConfirm = {
                        val intent = Intent(
                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            "package:$packageName".toUri()
                        )
                        settingLauncher.launch(intent)
                    },
                    onCancel = {
                        callback(false)
                    }
                )
            }

            else -> {
                // The answer arrives in the onPermissionsResult lambda registered in
                // initialized().
                permissionState.launchMultiplePermissionRequest()
            }
        }
    }

    @Composable
    override fun initialized(
        permissions: NotificationPermissionLauncher.PermissionType,
        callback: (Boolean) -> Unit,
    ): PermissionCheckUseCase {
        // Unpacks the PermissionType into the list-based overload.
        return initialized(
            permissions.permissions,
            permissions.shouldShowRationaleTitle,
            permissions.shouldShowRationaleDesc,
            callback

        )
    }

    @Composable
    override fun initialized(
        permissionList: List<String>,
        rationaleTitleRes: Int,
        rationaleDescRes: Int,
        callback: (Boolean) -> Unit,
    ): PermissionCheckUseCase {
        val context = LocalContext.current
        packageName = context.packageName
        this.rationaleTitleRes = rationaleTitleRes
        this.rationaleDescRes = rationaleDescRes

        permissionState = rememberMultiplePermissionsState(
            permissionList,
            onPermissionsResult = { permissionResult ->

                val allGranted = if (permissionResult.isEmpty()) {
                    // all on an empty map would also give true, so both branches agree when no
                    // results are reported.
                    true
                } else {
                    permissionResult.all { (_, isGranted) -> isGranted }
                }

                callback(allGranted)
            }
        )

        // Settings returns no grant data, so each permission is checked again. For example,
        // [CAMERA, RECORD_AUDIO] with only CAMERA granted reports false.
        settingLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val isGranted = if (permissionList.isEmpty()) {
                true
            } else {
                permissionList.all { permission ->
                    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                }
            }
            callback(isGranted)
        }

        // Must be part of the composition for the dialog set by checkPermission to appear.
        doubleButtonDialogComponent(permissionDialogState)

        return this
    }
}
