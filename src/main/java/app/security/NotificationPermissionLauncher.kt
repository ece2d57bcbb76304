package app.security

import android.Manifest
import android.content.Context
import app.util.findActivity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cylevo.dotcom.R

/**
 * Asks for the runtime permissions of one [PermissionType] through the Activity Result API and
 * reports the answer to the callbacks it was made with. Made in composition by
 * [rememberPermissionLauncher], which also assigns [requestLauncher].
 */
class NotificationPermissionLauncher(
    private val context: Context,
    private val type: PermissionType,
    private val onGranted: () -> Unit,
    private val onDenied: () -> Unit,
    private val onPermanentDenial: (() -> Unit)? = null,
) {
    /** The system permission request; assigned in composition by [rememberPermissionLauncher]. */
    lateinit var requestLauncher: ActivityResultLauncher<Array<String>>

    /** True when the app already holds every permission of [type]; an empty list counts as held. */
    private fun isGranted(): Boolean = type.permissions.all { permission ->
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Already granted reports onGranted at once. Otherwise the system request runs, and its answer
     * arrives through [onPermissionsResult].
     */
    fun launch() {
        if (isGranted()) {
            onGranted()
        } else {
            requestLauncher.launch(type.permissions.toTypedArray())
        }
    }

    /**
     * Every permission granted reports onGranted. An empty result (the request was interrupted, as
     * when the prompt is cancelled) is a denial. A denial that the system will no longer ask about
     * again (no rationale left to show) reports onPermanentDenial when one was given; any other
     * denial reports onDenied.
     */
    fun onPermissionsResult(permissionResult: Map<String, Boolean>) {
        if (permissionResult.isNotEmpty() && permissionResult.values.all { it }) {
            onGranted()
            return
        }
        val activity = context.findActivity()
        val permanentlyDenied = activity != null && permissionResult
            .filterValues { isGranted -> !isGranted }
            .keys
            .any { permission -> !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) }
        val onPermanent = onPermanentDenial
        if (permanentlyDenied && onPermanent != null) {
            onPermanent()
        } else {
            onDenied()
        }
    }

    /**
     * The permissions each feature needs, with the title and message of the rationale dialog shown
     * when the user has denied them before (see PermissionCheckUseCaseImpl).
     */
    enum class PermissionType(
        val permissions: List<String>,
        @StringRes val shouldShowRationaleTitle: Int,
        @StringRes val shouldShowRationaleDesc: Int,
    ) {
        /** Saving an image or video: legacy storage before Android 13, media images from 13 on. */
        WRITE_MEDIA_IMAGE(
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                listOf(Manifest.permission.READ_MEDIA_IMAGES)
            },
            R.string.download_permission_title,
            R.string.download_permission_message,
        ),

        /** Picking images and videos: legacy storage before Android 13, both media kinds from 13 on. */
        READ_MEDIA_IMAGE_VIDEO(
            readMediaImageVideo(),
            R.string.upload_permission_title,
            R.string.upload_permission_message,
        ),

        /** As READ_MEDIA_IMAGE_VIDEO, plus the photo location data from Android 10 on. */
        READ_MEDIA_IMAGE_VIDEO_WITH_LOCATION(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                readMediaImageVideo() + Manifest.permission.ACCESS_MEDIA_LOCATION
            } else {
                readMediaImageVideo()
            },
            R.string.upload_permission_title,
            R.string.upload_permission_message,
        ),

        CAMERA(
            listOf(Manifest.permission.CAMERA),
            R.string.camera_permission_title,
            R.string.camera_permission_message,
        ),

        CAMERA_MIC(
            listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            R.string.camera_mic_permission_title,
            R.string.camera_mic_permission_message,
        ),

        MIC(
            listOf(Manifest.permission.RECORD_AUDIO),
            R.string.mic_permission_title,
            R.string.mic_permission_message,
        ),

        /** A runtime permission only from Android 10 (Q); below that it is held without asking. */
        ACTIVITY_RECOGNITION(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                listOf(Manifest.permission.ACTIVITY_RECOGNITION)
            } else {
                emptyList()
            },
            R.string.activity_recognition_permission_title,
            R.string.activity_recognition_permission_message,
        ),

        /** A runtime permission only from Android 13 (TIRAMISU); below that it is held without asking. */
        POST_NOTIFICATION(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                listOf(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                emptyList()
            },
            R.string.notification_permission_title,
            R.string.notification_permission_message,
        ),
    }
}

private fun readMediaImageVideo(): List<String> =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    } else {
        listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

/**
 * Remembers a [NotificationPermissionLauncher] for [type]. The callbacks are read when the answer
 * arrives, so the latest ones passed in composition are the ones called. onPermanentDenial, when
 * given, takes the place of onDenied for a denial the system will not ask about again.
 */
@Composable
fun rememberPermissionLauncher(
    type: NotificationPermissionLauncher.PermissionType,
    onGranted: () -> Unit = {},
    onDenied: () -> Unit = {},
    onPermanentDenial: (() -> Unit)? = null,
): NotificationPermissionLauncher {
    val context = LocalContext.current
    val currentOnGranted = rememberUpdatedState(onGranted)
    val currentOnDenied = rememberUpdatedState(onDenied)
    val currentOnPermanentDenial = rememberUpdatedState(onPermanentDenial)
    val launcher = remember(context, type) {
        NotificationPermissionLauncher(
            context = context,
            type = type,
            onGranted = { currentOnGranted.value() },
            onDenied = { currentOnDenied.value() },
            // Without an onPermanentDenial, a permanent denial is reported as onDenied.
            onPermanentDenial = { (currentOnPermanentDenial.value ?: currentOnDenied.value)() },
        )
    }
    launcher.requestLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionResult ->
        launcher.onPermissionsResult(permissionResult)
    }
    return launcher
}
