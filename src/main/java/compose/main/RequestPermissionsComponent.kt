/*
 * Turns permission and upload requests from a web view's view model into Android permission
 * prompts, camera captures, a gallery picker overlay and file downloads. The composable watches
 * several view-model state fields (pdfState, locationRequestState, pendingWebCallback,
 * permissionState), and when one becomes non-null it launches the matching permission launcher. A
 * granted permission leads to a download, a camera launch or the picker. A denial, a dismissal or
 * a missing capture Uri replies to the pending web request with UploadResult.cancel() through
 * sendResult. Two local states, the choice-dialog flag and pickerData, decide which overlay is
 * composed.
 */
package compose.main

import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import anim.pickerEnterTransition
import anim.pickerExitTransition
import com.cylevo.dotcom.R
import org.greenrobot.eventbus.EventBus
import app.chatroom.ImageVideoDialog
import event2.HanaEvent
import event2.HanaToast
import app.openchat.gallery.GalleryPickerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.constant.OpenChatConstants
import ui.model.UploadRequest
import ui.model.UploadResult
import app.navigation2.TypedDestination
import app.security.NotificationPermissionLauncher
import app.security.rememberLocationPermissionUseCase
import app.security.rememberPermissionLauncher
import openchat.common.GalleryPickerScreen
import chatroom.DeepLinkRequest
import app.util.FileLogger
import app.home2.WebViewViewModel

/**
 * onHiddenChanged gets true when the picker content enters composition and false when that content
 * is disposed after its exit transition.
 */
@Composable
internal fun RequestPermissionsComponent(
    viewModel: WebViewViewModel,
    onHiddenChanged: (Boolean) -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val notificationLauncher = rememberPermissionLauncher(
        type = NotificationPermissionLauncher.PermissionType.WRITE_MEDIA_IMAGE,
        onGranted = { updateFileAction(viewModel, context) },
        onDenied = { clearPendingPermission(viewModel) }
    )
    // Keyed on the pdfState value, so each new (mimeType, uri) pair restarts the effect; the null
    // written by updateFileAction or clearPendingPermission only restarts it without launching.
    LaunchedEffect(viewModel.pdfState.value) {
        if (viewModel.pdfState.value != null) {
            notificationLauncher.launch()
        }
    }

    // Both callbacks ignore their arguments: any result reports true to the view model, and only
    // onCancel reports false.
    val locationLauncher = rememberLocationPermissionUseCase(
        onResult = { _, _ -> requestLocationAccess(coroutineScope, viewModel) },
        onCancel = { _ -> releaseLocationAccess(coroutineScope, viewModel) }
    )
    LaunchedEffect(viewModel.locationRequestState.value) {
        if (viewModel.locationRequestState.value != null) {
            locationLauncher.requestPermission()
        }
    }

    // Shown only when onCameraClick finds the filter ALL; cleared by each dialog button before its
    // action runs.
    val showButtonDialog = remember { mutableStateOf(false) }
    // Non-null means the picker overlay is composed; updateMediaType sets it after a media grant,
    // and finishPermissionFlow resets it to null.
    val pickerData = remember { mutableStateOf<TypedDestination.GalleryPickerData?>(null) }

    // The contract yields true when the camera app finished and saved to the Uri passed to launch;
    // false becomes a cancel reply.
    val takePictureLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        requestImagePicker(viewModel, success)
    }
    val takeVideoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CaptureVideo()) { success ->
        requestVideoPermission(viewModel, success)
    }

    val mediaPermissionLauncher = rememberPermissionLauncher(
        type = NotificationPermissionLauncher.PermissionType.READ_MEDIA_IMAGE_VIDEO_WITH_LOCATION,
        onGranted = { updateMediaType(pickerData, viewModel) },
        onDenied = { onPickerDismissed(viewModel) }
    )
    // A granted camera permission does not open the camera directly; onCameraClick first picks
    // photo, video or the choice dialog from the request's filter.
    val cameraPermissionLauncher = rememberPermissionLauncher(
        type = NotificationPermissionLauncher.PermissionType.CAMERA,
        onGranted = {
            onCameraClick(
                viewModel = viewModel,
                rationaleVisible = showButtonDialog,
                takePictureLauncher = takePictureLauncher,
                takeVideoLauncher = takeVideoLauncher
            )
        },
        onDenied = { onCameraDismissed(viewModel) }
    )

    // Ask for the permission matching the source of the pending web upload request.
    LaunchedEffect(viewModel.pendingWebCallback.value) {
        val pending = viewModel.pendingWebCallback.value
        if (pending != null) {
            // Only MEDIA and CAMERA sources start a prompt here; for any other source this effect
            // sends no reply.
            when (pending.findFromSource()) {
                UploadRequest.UploadSource.MEDIA -> coroutineScope.launch { mediaPermissionLauncher.launch() }
                UploadRequest.UploadSource.CAMERA -> coroutineScope.launch { cameraPermissionLauncher.launch() }
                else -> Unit
            }
        }
    }

    if (isRationaleVisible(showButtonDialog)) {
        // A choice hides the dialog before it runs, so only a dismissal without one (back or a
        // touch outside) still finds it shown and reports a cancel to the web page.
        ImageVideoDialog(
            {
                setBoolState(showButtonDialog, false)
                launchImageCapture(viewModel, takePictureLauncher)
            },
            {
                setBoolState(showButtonDialog, false)
                launchVideoCapture(viewModel, takeVideoLauncher)
            },
            {
                if (isRationaleVisible(showButtonDialog)) onCameraDismissed(viewModel)
                setBoolState(showButtonDialog, false)
            }
        )
    }
    if (pickerData.value != null) {
        // Starts false and is set true by the effect below, so AnimatedVisibility sees a change
        // and plays the enter transition instead of appearing already shown.
        val visible = remember { mutableStateOf(false) }
        LaunchedEffect(Unit) { visible.value = true }
        // Back closes the picker like its own finish button, reporting a cancel after the exit
        // delay.
        BackHandler {
            finishPermissionFlow(true, coroutineScope, visible, pickerData, viewModel)
        }
        AnimatedVisibility(
            visible = visible.value,
            enter = pickerEnterTransition(),
            exit = pickerExitTransition()
        ) {
            val galleryVm = hiltViewModel<GalleryPickerViewModel>()
            // Same mapping as updateMediaType: IMAGE or VIDEO narrow the grid, and ALL or a
            // missing callback give BOTH.
            val type = when (viewModel.pendingWebCallback.value?.findTypeOrAll()) {
                UploadRequest.MediaFilter.IMAGE -> OpenChatConstants.MediaFilterType.IMAGE
                UploadRequest.MediaFilter.VIDEO -> OpenChatConstants.MediaFilterType.VIDEO
                else -> OpenChatConstants.MediaFilterType.BOTH
            }
            // Reapplied on each recomposition of the picker content, this time with usePreviewUi
            // true, which the data stored in pickerData does not set.
            galleryVm.applyConfig(
                TypedDestination.GalleryPickerData(
                    mediaType = type,
                    usePreviewUi = true
                )
            )
            GalleryPickerScreen(
                galleryVm,
                sendSelectedMedia = { items, _ ->
                    onItemSelectedHandler(viewModel, coroutineScope, visible, pickerData, items)
                },
                finish = {
                    finishPermissionFlow(true, coroutineScope, visible, pickerData, viewModel)
                },
            )
            // Runs once per picker opening: it hides the host chrome and posts the HIDE event.
            // onDispose runs when AnimatedVisibility drops the content after its exit, and it
            // clears the picker config.
            DisposableEffect(Unit) {
                onHiddenChanged(true)
                EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.HIDE))
                onDispose {
                    onHiddenChanged(false)
                    galleryVm.pickerConfig = null
                }
            }
        }
    }

    // The Triple holds the permission type, the action for a grant and the action for a denial;
    // the launcher exists only while this state is non-null.
    viewModel.permissionState.value?.let { dialog ->
        val permissionLauncher = rememberPermissionLauncher(
            type = dialog.first,
            onGranted = { onConfirmPermissionDialog(dialog, viewModel) },
            onDenied = { onDismissPermissionDialog(dialog, viewModel) }
        )
        // Keyed on the Triple, so posting a different Triple launches a new prompt.
        LaunchedEffect(dialog) {
            permissionLauncher.launch()
        }
    }
}

private fun updateFileAction(viewModel: WebViewViewModel, context: Context) {
    // Null means nothing is pending and nothing is downloaded.
    val (mimeType, uri) = viewModel.pdfState.value ?: return
    viewModel.downloadFile(context, mimeType, uri) { success ->
        val message = if (success) R.string.dialog_success_media_save else R.string.dialog_fail_media_save
        HanaToast.show(message = context.getString(message))
    }
    // Cleared as soon as the download starts, not when it ends; the toast comes later from the
    // download callback.
    viewModel.pdfState.value = null
}

private fun onItemSelectedHandler(
    viewModel: WebViewViewModel,
    scope: CoroutineScope,
    pickerVisible: MutableState<Boolean>,
    pickerData: MutableState<TypedDestination.GalleryPickerData?>,
    items: List<DeepLinkRequest>
) {
    // Only the first selected item is sent. An empty list returns early, leaving the picker open
    // with no reply sent.
    val item = items.firstOrNull() ?: return
    viewModel.processMediaResult(
        item.mediaType == OpenChatConstants.MediaFilterType.IMAGE,
        item.path,
        item.dataUri.toString()
    ) { sendResult(viewModel, it) }
    // false because the reply comes from the processMediaResult callback above, so no cancel is
    // added.
    finishPermissionFlow(false, scope, pickerVisible, pickerData, viewModel)
}

private fun clearPendingPermission(viewModel: WebViewViewModel) {
    viewModel.pdfState.value = null
}

private fun onConfirmPermissionDialog(
    dialog: Triple<NotificationPermissionLauncher.PermissionType, (() -> Unit), (() -> Unit)>,
    viewModel: WebViewViewModel
) {
    // Runs the caller's grant action before clearing the state, which removes the launcher from
    // composition.
    dialog.second()
    viewModel.permissionState.value = null
}

private fun onDismissPermissionDialog(
    dialog: Triple<NotificationPermissionLauncher.PermissionType, (() -> Unit), (() -> Unit)>,
    viewModel: WebViewViewModel
) {
    // Runs the caller's denial action, then clears the state in the same way as a grant.
    dialog.third()
    viewModel.permissionState.value = null
}

internal fun requestImagePicker(viewModel: WebViewViewModel, takePicture: Boolean) {
    FileLogger.logVerbose("takePicture $takePicture")
    // true means a photo was saved, and the view model builds the image result. false means the
    // user backed out, and the page gets a cancel.
    if (takePicture) {
        viewModel.processMediaResult(
            true,
            callback = { onImagePicked(viewModel, it) }
        )
    } else {
        sendResult(viewModel, UploadResult.cancel())
    }
}

internal fun onImagePicked(viewModel: WebViewViewModel, result: UploadResult) {
    sendResult(viewModel, result)
}

internal fun requestVideoPermission(viewModel: WebViewViewModel, takeVideo: Boolean) {
    FileLogger.logVerbose("takeVideo $takeVideo")
    // Same flow as requestImagePicker, with false selecting the video result.
    if (takeVideo) {
        viewModel.processMediaResult(
            false,
            callback = { onVideoPicked(viewModel, it) }
        )
    } else {
        sendResult(viewModel, UploadResult.cancel())
    }
}

internal fun onVideoPicked(viewModel: WebViewViewModel, result: UploadResult) {
    sendResult(viewModel, result)
}

internal fun updateMediaType(
    mediaType: MutableState<TypedDestination.GalleryPickerData?>,
    state: WebViewViewModel
) {
    val cb = state.pendingWebCallback.value
    val type = when (cb?.findTypeOrAll()) {
        UploadRequest.MediaFilter.IMAGE -> OpenChatConstants.MediaFilterType.IMAGE
        UploadRequest.MediaFilter.VIDEO -> OpenChatConstants.MediaFilterType.VIDEO
        else -> OpenChatConstants.MediaFilterType.BOTH
    }
    // usePreviewUi is left unset here; the picker content applies its own config with it on.
    mediaType.value = TypedDestination.GalleryPickerData(
        mediaType = type
    )
}

/**
 * Sent when the media permission is denied, so the web request still gets a reply.
 */
internal fun onPickerDismissed(viewModel: WebViewViewModel) {
    sendResult(viewModel, UploadResult.cancel())
}

internal fun onCameraClick(
    viewModel: WebViewViewModel,
    rationaleVisible: MutableState<Boolean>,
    takePictureLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    takeVideoLauncher: ManagedActivityResultLauncher<Uri, Boolean>
) {
    val state = viewModel
    val pending = state.pendingWebCallback.value
    // IMAGE and VIDEO open the camera at once, and ALL asks the user through the dialog. A null
    // callback or another filter does nothing, so no reply is sent.
    when (pending?.findTypeOrAll()) {
        UploadRequest.MediaFilter.IMAGE -> launchImageCapture(viewModel, takePictureLauncher)
        UploadRequest.MediaFilter.VIDEO -> launchVideoCapture(viewModel, takeVideoLauncher)
        UploadRequest.MediaFilter.ALL  -> setBoolState(rationaleVisible, true)
        else -> { /* no-op */ }
    }
}

/**
 * Used both for a camera denial and for a choice dialog closed without a choice.
 */
internal fun onCameraDismissed(viewModel: WebViewViewModel) {
    sendResult(viewModel, UploadResult.cancel())
}

internal fun requestLocationAccess(scope: CoroutineScope, viewModel: WebViewViewModel) {
    // Sent from a coroutine because sendLocationPermissionResult is called inside scope.launch.
    scope.launch { viewModel.sendLocationPermissionResult(true) }
}

internal fun releaseLocationAccess(scope: CoroutineScope, viewModel: WebViewViewModel) {
    scope.launch { viewModel.sendLocationPermissionResult(false) }
}

internal fun sendResult(viewModel: WebViewViewModel, result: UploadResult) {
    // Every upload reply in this file, results and cancels alike, passes through here.
    viewModel.sendPendingWebResult(result)
}

internal fun launchImageCapture(viewModel: WebViewViewModel, launcher: ManagedActivityResultLauncher<Uri, Boolean>) {
    // true asks for an image target Uri. If none can be made, the page gets a cancel instead of
    // waiting for a capture that never starts.
    val uri = viewModel.createMediaUri(true)
    if (uri != null) {
        launcher.launch(uri)
    } else {
        sendResult(viewModel, UploadResult.cancel())
    }
}

internal fun launchVideoCapture(viewModel: WebViewViewModel, launcher: ManagedActivityResultLauncher<Uri, Boolean>) {
    // false asks for a video target Uri, with the same cancel when it is null.
    val uri = viewModel.createMediaUri(false)
    if (uri != null) {
        launcher.launch(uri)
    } else {
        sendResult(viewModel, UploadResult.cancel())
    }
}

private fun isRationaleVisible(visible: MutableState<Boolean>): Boolean = visible.value

private fun setBoolState(visible: MutableState<Boolean>, value: Boolean) {
    visible.value = value
}

// Hides the picker, waits for the exit animation, then clears it; optionally reports a cancel.
private fun finishPermissionFlow(
    sendCancel: Boolean,
    scope: CoroutineScope,
    pickerVisible: MutableState<Boolean>,
    pickerData: MutableState<TypedDestination.GalleryPickerData?>,
    viewModel: WebViewViewModel
) {
    scope.launch {
        // Hiding first starts the exit transition while pickerData keeps the block composed.
        pickerVisible.value = false
        // Example: a back press hides the picker at 0 ms. At 250 ms pickerData is cleared, the
        // picker block leaves composition (disposing its effect), and then the cancel is sent.
        delay(250)
        pickerData.value = null
        if (sendCancel) {
            sendResult(viewModel, UploadResult.cancel())
        }
    }
}
