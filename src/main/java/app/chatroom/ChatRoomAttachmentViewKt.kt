/*
 * Renders the chat room's attachment menu row, with a media entry and a camera entry, and ties
 * each one to a permission request and an analytics event. When media read permission is granted,
 * the media entry navigates to the gallery picker route. When camera permission is granted, the
 * camera entry sets a shared MutableState that shows ImageVideoDialog. In that dialog, each option
 * asks the view model for an output Uri and launches a system capture contract with it. On a true
 * result, the view model is told to send the captured file: true for the photo path and false for
 * the video path.
 */
package app.chatroom

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.chatroom2.ChatRoomViewModel
import app.compose.extension.advancedClickable
import app.constant.OpenChatConstants
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.navigation2.TypedDestination
import app.security.NotificationPermissionLauncher
import app.security.rememberPermissionLauncher
import app.util.AppTypography
import com.cylevo.dotcom.ResourceIds
import common.extension.booleanToYn
import common.extension.toSp

@Composable
fun ChatRoomAttachmentView(
    viewModel: ChatRoomViewModel,
) {
    val navHostController = LocalNavHostController.current
    // Dialog visibility is held here and remembered across recompositions. The camera permission
    // callback sets it to true, and the dialog's dismiss path sets it to false.
    val dialogVisibleState = remember { mutableStateOf(false) }

    // The onGranted lambda is remembered with navHostController as its key, so the launcher keeps
    // a stable callback. It runs only after the permission is granted, not at click time.
    val imagePermissionLauncher = rememberPermissionLauncher(
        type = NotificationPermissionLauncher.PermissionType.READ_MEDIA_IMAGE_VIDEO,
        onGranted = remember(navHostController) {
            { navigateToMediaPicker(navHostController) }
        },
    )
    val cameraPermissionLauncher = rememberPermissionLauncher(
        type = NotificationPermissionLauncher.PermissionType.CAMERA,
        onGranted = remember { { showDialog(dialogVisibleState) } },
    )
    // TakePicture writes the photo into the Uri given to launch and returns true on success. Its
    // result goes to updateMenuOpen, which sends with true.
    val imagePicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
        onResult = remember(viewModel) {
            { selection: Boolean -> updateMenuOpen(viewModel, selection) }
        },
    )

    // CaptureVideo records into the Uri given to launch. Its result goes to updateMenuClosed,
    // which sends with false, so the two capture paths reach the view model through the same
    // method with different flags.
    val cameraPicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.CaptureVideo(),
        onResult = remember(viewModel) {
            { selection: Boolean -> updateMenuClosed(viewModel, selection) }
        },
    )

    // When this is false, the whole row is drawn fully transparent through alpha 0f, but it still
    // takes up its layout space.
    val canLeaveState = viewModel.canLeaveState.value

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(20.dp)
            .alpha(if (canLeaveState) 1f else 0f)
    ) {
        ChatMenuItem(
            labelRes = ResourceIds.StringIds.mediaLabel,
            iconRes = ResourceIds.DimenIds.mediaIcon,
            onClick = remember(imagePermissionLauncher, viewModel) {
                { launchImagePicker(imagePermissionLauncher, viewModel) }
            }
        )

        ChatMenuItem(
            labelRes = ResourceIds.StringIds.cameraLabel,
            iconRes = ResourceIds.DrawableIds.cameraIcon,
            onClick = remember(cameraPermissionLauncher, viewModel) {
                { launchCamera(cameraPermissionLauncher, viewModel) }
            }
        )

        // The dialog exists only while the state is true. Once hideDialog clears the state, the
        // next composition drops the dialog.
        if (isDialogVisible(dialogVisibleState)) {
            ImageVideoDialog(
                onClickImage = remember(viewModel, imagePicker) {
                    { launchMediaPicker(viewModel, imagePicker) }
                },
                onClickVideo = remember(viewModel, cameraPicker) {
                    { launchCameraPicker(viewModel, cameraPicker) }
                },
                dismissCallback = { hideDialog(dialogVisibleState) },
            )
        }
    }
}

@Composable
fun ImageVideoDialog(
    onClickImage: () -> Unit,
    onClickVideo: () -> Unit,
    dismissCallback: () -> Unit
) {
    // usePlatformDefaultWidth = false lets the dialog window span the full width, so the Box's
    // 20dp horizontal padding alone sets the side margins.
    Dialog(
        onDismissRequest = dismissCallback,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(15.dp))
                    .background(colorResource(id = ResourceIds.ColorIds.dialogBackground))
                    .padding(horizontal = 26.dp)
            ) {
                Spacer(modifier = Modifier.height(28.dp))

                // Title
                Text(
                    text = stringResource(ResourceIds.StringIds.dialogTitle),
                    color = colorResource(id = ResourceIds.ColorIds.dialogText),
                    fontSize = 19.toSp,
                    fontFamily = AppTypography.titleFontFamily(),
                    letterSpacing = (-0.38).toSp,
                    maxLines = 1
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Image option
                Text(
                    text = stringResource(ResourceIds.StringIds.imageOption),
                    fontFamily = AppTypography.bodyFontFamily(),
                    color = colorResource(id = ResourceIds.ColorIds.dialogText),
                    fontSize = 14.toSp,
                    letterSpacing = (-0.28).toSp,
                    maxLines = 1,
                    modifier = Modifier
                        .fillMaxWidth()
                        .advancedClickable {
                            // The launch callback runs before dismissal. The dialog therefore
                            // closes even when launchMediaPicker returns early because it got no
                            // Uri.
                            onClickImage()
                            dismissCallback()
                        }
                        .padding(vertical = 12.dp)
                )

                // Divider between the options
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(colorResource(id = ResourceIds.ColorIds.divider))
                )

                // Video option
                Text(
                    text = stringResource(ResourceIds.StringIds.videoOption),
                    fontFamily = AppTypography.bodyFontFamily(),
                    color = colorResource(id = ResourceIds.ColorIds.dialogText),
                    fontSize = 14.toSp,
                    letterSpacing = (-0.28).toSp,
                    maxLines = 1,
                    modifier = Modifier
                        .fillMaxWidth()
                        .advancedClickable {
                            // Same order as the image option: the video launch is attempted first,
                            // then the dialog is hidden.
                            onClickVideo()
                            dismissCallback()
                        }
                        .padding(vertical = 12.dp)
                )

                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}

/**
 * Draws one menu entry: a 52dp icon above a single-line label, in a 52dp-wide clickable column
 * with 14dp side padding.
 */
@Composable
private fun ChatMenuItem(
    @StringRes labelRes: Int,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 14.dp)
            .width(52.dp)
            .advancedClickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(52.dp),
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(labelRes),
            fontFamily = AppTypography.bodyFontFamily(),
            color = colorResource(id = ResourceIds.ColorIds.menuLabel),
            fontSize = 12.toSp,
            letterSpacing = (-0.48).toSp,
            maxLines = 1,
        )
    }
}

/**
 * These helpers are the only code that reads or writes the dialog flag.
 */
private fun isDialogVisible(visibleState: MutableState<Boolean>): Boolean = visibleState.value

private fun setDialogVisible(visibleState: MutableState<Boolean>, visible: Boolean) {
    visibleState.value = visible
}

private fun hideDialog(visibleState: MutableState<Boolean>) {
    setDialogVisible(visibleState, false)
}

private fun showDialog(visibleState: MutableState<Boolean>) {
    setDialogVisible(visibleState, true)
}

/**
 * A false result, meaning the capture was cancelled or failed, is ignored, and nothing is sent.
 */
private fun updateMenuOpen(viewModel: ChatRoomViewModel, selection: Boolean) {
    if (selection) {
        viewModel.sendCapturedFile(true)
    }
}

/**
 * Mirrors updateMenuOpen but passes false to sendCapturedFile, matching the video capture path.
 */
private fun updateMenuClosed(viewModel: ChatRoomViewModel, selection: Boolean) {
    if (selection) {
        viewModel.sendCapturedFile(false)
    }
}

private fun launchImagePicker(
    permissionLauncher: NotificationPermissionLauncher,
    viewModel: ChatRoomViewModel,
) {
    // Tracking runs right after launch() returns, so the click is logged whether the permission is
    // later granted or denied.
    permissionLauncher.launch()
    trackChatMenuClick(viewModel.isPrivateRoom2(), media = true)
}

private fun launchCamera(
    permissionLauncher: NotificationPermissionLauncher,
    viewModel: ChatRoomViewModel,
) {
    // Navigation does not follow directly from here. The dialog only appears through the
    // launcher's onGranted callback.
    permissionLauncher.launch()
    trackChatMenuClick(viewModel.isPrivateRoom2(), camera = true)
}

private fun launchMediaPicker(
    viewModel: ChatRoomViewModel,
    pickerLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
) {
    // If the view model yields no output Uri, the function returns early and no capture activity
    // starts. The true argument matches the photo flow.
    val outputUri = viewModel.createMediaFileUri(true) ?: return
    pickerLauncher.launch(outputUri)
}

private fun launchCameraPicker(
    viewModel: ChatRoomViewModel,
    pickerLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
) {
    // Same as launchMediaPicker, but false is passed when creating the Uri, matching the video
    // flow.
    val outputUri = viewModel.createMediaFileUri(false) ?: return
    pickerLauncher.launch(outputUri)
}

/**
 * Builds the gallery picker route with the BOTH media filter, a true flag and fromScreen
 * "chat_room", then hands the resulting route string to the supplied function.
 */
private fun navigateToMediaPicker(
    navigateToDestination: (String) -> Unit,
) {
    navigateToDestination(
        TypedDestination.GalleryPickerDestination.buildRoute(
            TypedDestination.GalleryPickerData(
                OpenChatConstants.MediaFilterType.BOTH,
                true,
                fromScreen = "chat_room",
            )
        )
    )
}

private fun trackChatMenuClick(
    isPrivateRoom: Boolean,
    media: Boolean = false,
    camera: Boolean = false,
) {
    // A LinkedHashMap keeps insertion order, so media always precedes camera. For example, a media
    // click stores media = true.booleanToYn() and camera = false.booleanToYn().
    val businessKeys = LinkedHashMap<String, String>()
    businessKeys["media"] = media.booleanToYn()
    businessKeys["camera"] = camera.booleanToYn()

    // The room type decides both the tracking name and the screen id. Open chat rooms log under
    // the openchat chatroom path, and private rooms log under the privatechatroom path with the
    // same business keys.
    if (!isPrivateRoom) {
        AnalyticsTracker.logEvent(
            trackingName = "/native/openchat/chatroom",
            screenId = ScreenId.OPENCHAT_CHATMENU_CLICK.key,
            businessKeys = businessKeys
        )
    } else {
        AnalyticsTracker.logEvent(
            trackingName = "/native/privatechatroom",
            screenId = ScreenId.PRIVATE_CHAT_CHATMENU_CLICK.key,
            businessKeys = businessKeys
        )
    }
}
