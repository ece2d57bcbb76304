/*
 * A Compose screen that lets the user pick photos and videos from device folders, take new ones
 * with the camera, or import one item through another app, and hands the result to the caller's
 * sendSelectedMedia. GalleryPickerScreen reads lists and flags from GalleryPickerViewModel and
 * starts loading once on entry. It shows a three-column grid: the first cell is the camera button
 * and each later cell is a PhotoItem tile. Tapping the toolbar title slides a folder list over the
 * grid. Tiles change the selection through vm.toggleSelection, and the bottom bar sends the whole
 * selection with an "original" flag. A single item placed in the view model's alert state is
 * either previewed full screen or sent at once.
 */
package openchat.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.toolbar.BaseScreen
import app.ui.toolbar.ToolbarSpec
import app.component.LoadingIndicator
import app.constant.OpenChatConstants
import app.dialog.CameraTypeSelectDialog
import app.textunit.fixedLetterSpacing
import util.fixedSp
import common.extension.formatWithCommas
import common.extension.truncate
import app.compose.extension.throttleClickable
import app.openchat.gallery.GalleryPickerViewModel
import app.openchat.gallery.MediaImportResult
import app.security.NotificationPermissionLauncher
import app.security.rememberPermissionLauncher
import app.popup.PopupHost
import event2.HanaToast
import app.util.AppTypography
import app.util.AppUtils
import chatroom.DeepLinkRequest
import coil.compose.AsyncImage
import coil.decode.Decoder
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import com.cylevo.dotcom.R
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Title shown before any folder is picked. It is also the first key of the scroll-reset effect, so
 * picking a folder with a different name restarts that effect.
 */
private val NONE_TEXT = "\ucd5c\uadfc\ud56d\ubaa9"

/**
 * Caller entry point. showConfirm only reaches SelectedDirectoryTitle as isTickEnabled, so with
 * the default false the title never opens the folder list, even when there are several folders.
 */
@Composable
fun GalleryPickerScreen(
    vm: GalleryPickerViewModel,
    showConfirm: Boolean = false,
    sendSelectedMedia: (List<DeepLinkRequest>, Boolean) -> Unit,
    finish: () -> Unit
) {
    val mediaItems = vm.getMediaItems()
    val directoryNames = vm.getDirectoryNames()
    val loadingState = vm.getLoadingState()
    // Passed to every PhotoItem, which uses it to build Coil requests, read the screen size and
    // resolve toast strings.
    val primeCtx = LocalContext.current

    // This one flag is shared by the title (which toggles it), MediaDirectoryList (which shows
    // itself while it is true), onBack and the folder-pick callback. Plain remember keeps it only
    // while the composition lives, so the list starts closed after the activity is recreated.
    val showList = remember { mutableStateOf(false) }
    // Changed only by the folder-pick callback. Because it is remembered and not saved, it goes
    // back to NONE_TEXT on activity recreation.
    val directoryTitle = remember { mutableStateOf(NONE_TEXT) }
    val gridState = rememberLazyGridState()

    // Back closes the folder list first, then leaves the screen.
    val onBack: () -> Unit = remember(finish) {
        {
            if (showList.value) {
                showList.value = false
            } else {
                finish()
            }
        }
    }

    // Jump back to the top whenever another folder is chosen.
    LaunchedEffect(directoryTitle.value) {
        // The grid is in the tree only when media exist, so the scroll is skipped otherwise. Index
        // 0 is the camera cell, so the top row is shown.
        if (mediaItems.isNotEmpty()) {
            gridState.scrollToItem(0)
        }
    }

    // With Unit as its key, this effect runs once each time the screen enters composition, so
    // loadGallery is not repeated on recompositions. The dispose block has nothing to undo.
    DisposableEffect(Unit) {
        vm.loadGallery()
        onDispose { }
    }

    // Routes the system back gesture through the same onBack as the toolbar arrow, so both close
    // the folder list before finishing.
    BackHandler { onBack() }

    // The arrow and the toggle need more than one folder name. For example, with one folder the
    // third argument is false and the title is just text.
    BaseScreen(
        ToolbarSpec(
            backClick = onBack,
            titleLayout = {
                SelectedDirectoryTitle(showList, directoryTitle, directoryNames.size > 1, showConfirm)
            }
        )
    ) {
        Column(Modifier.fillMaxWidth()) {
            if (mediaItems.isNotEmpty()) {
                // weight(1f) gives the grid whatever height is left after the bottom bar, so the
                // bar stays visible below it.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.weight(1f),
                    state = gridState,
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // The camera cell takes grid position 0, so mediaItems[i] is drawn at grid
                    // position i + 1.
                    item { CameraButton(vm, sendSelectedMedia) }
                    items(mediaItems.size) { index ->
                        PhotoItem(mediaItems[index], vm, primeCtx)
                    }
                }
            } else {
                // In this branch no grid is built, so the camera button is only reachable when
                // there is at least one media item.
                NoDataView()
            }

            if (vm.isBottomViewVisible()) {
                // The view model is told about the send before the caller's callback runs. The
                // same selected list and original flag go to both.
                GalleryPickerBottomView(vm) { selected, isOriginal ->
                    vm.onMediaSent(selected, isOriginal)
                    sendSelectedMedia(selected, isOriginal)
                }
            }
        }

        // Placed after the column in the content, so the indicator is drawn above the grid while
        // the flag is true.
        if (loadingState.value) {
            LoadingIndicator()
        }

        // Picking a folder loads its media and sets the title, which resets the grid scroll, and
        // then closes the list.
        MediaDirectoryList(showList, vm, directoryNames, sendSelectedMedia) { name ->
            vm.loadMediaFromNativeGallery(name)
            directoryTitle.value = name
            showList.value = false
        }

        // Composed last in the content, so its popups draw above the grid, loading indicator and
        // folder list.
        PopupHost(vm.getPopupState())
    }

    // A non-null value is one item waiting to be previewed or sent. With null, the screen ends
    // here and shows no preview.
    val fullScreenItem = vm.getAlertState().value
    if (fullScreenItem == null) return

    // The item's file path is used both as the preview's image model and as the string the preview
    // hands back on confirm.
    val caption = fullScreenItem.path
    // Images picked in multi-select mode are previewed first; anything else is sent right away.
    if (vm.isMultiSelect() && fullScreenItem.mediaType != OpenChatConstants.MediaFilterType.VIDEO) {
        // Confirm sends only this item, with original set to false, then clears the alert state.
        // Cancel clears it without sending.
        FullScreenSingleImageView(
            image = caption,
            confirmAction = {
                sendSelectedMedia(listOf(fullScreenItem), false)
                vm.getAlertState().value = null
            },
            cancelAction = { vm.getAlertState().value = null }
        )
    } else {
        // Videos, and any item outside multi-select, skip the preview. Clearing the state right
        // after sending makes the next composition stop at the null check.
        sendSelectedMedia(listOf(fullScreenItem), false)
        vm.getAlertState().value = null
    }
}

/**
 * First grid cell. A tap asks for camera permission. Once it is granted, the media filter type
 * decides whether to capture a photo, capture a video, or first let the user choose. A captured
 * photo becomes a DeepLinkRequest. In multi-select mode it is added to the selection; otherwise it
 * is sent alone. A captured video is handed to vm.onVideoCaptured together with the pick callback.
 */
@Composable
private fun CameraButton(
    vm: GalleryPickerViewModel,
    onPick: (List<DeepLinkRequest>, Boolean) -> Unit
) {
    // Set only in the BOTH case. It keeps the photo-or-video chooser on screen until the dialog's
    // third callback resets it.
    var showCamera by remember { mutableStateOf(false) }
    // Scope tied to this composable, used to run vm.onVideoCaptured in a coroutine after a
    // successful recording.
    val scope = rememberCoroutineScope()

    // TakePicture writes to the URI passed to launch and reports only success. A cancelled or
    // failed capture gives false and is ignored.
    val photoLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { isSuccess ->
        if (isSuccess) {
            // Both path and uri come from vm.getCameraFilePath, read twice, and the item is always
            // typed as an image.
            val item = DeepLinkRequest(
                path = vm.getCameraFilePath(),
                uri = Uri.fromFile(File(vm.getCameraFilePath())),
                mediaType = OpenChatConstants.MediaFilterType.IMAGE
            )
            // In multi-select mode the photo joins the pending selection and waits for the bottom
            // bar. Otherwise it is sent at once without original.
            if (vm.isMultiSelect()) {
                vm.addCapturedItem(item)
            } else {
                onPick(listOf(item), false)
            }
        }
    }

    val videoLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CaptureVideo()
    ) { isSuccess ->
        if (isSuccess) {
            scope.launch {
                vm.onVideoCaptured(onPick)
            }
        }
    }

    // The capture flow starts only inside onGranted, so a denied permission leaves the screen
    // unchanged.
    val permission = rememberPermissionLauncher(
        NotificationPermissionLauncher.PermissionType.CAMERA,
        onGranted = {
            when (vm.getMediaFilterType()) {
                // BOTH needs a user choice, so the dialog is shown. IMAGE and VIDEO go straight to
                // creating the output URI and launching the matching capture.
                OpenChatConstants.MediaFilterType.BOTH -> showCamera = true
                OpenChatConstants.MediaFilterType.IMAGE ->
                    vm.createPhotoUri { photoUri -> photoLauncher.launch(photoUri) }
                OpenChatConstants.MediaFilterType.VIDEO ->
                    vm.createVideoUri { videoUri -> videoLauncher.launch(videoUri) }
            }
        }
    )

    if (showCamera) {
        // The arguments are, in order, photo capture, video capture and dismiss. Only the dismiss
        // callback clears showCamera.
        CameraTypeSelectDialog(
            { vm.createPhotoUri { photoUri -> photoLauncher.launch(photoUri) } },
            { vm.createVideoUri { videoUri -> videoLauncher.launch(videoUri) } },
            { showCamera = false }
        )
    }

    // aspectRatio(1f) makes the camera cell square, like the media tiles around it.
    Image(
        painter = painterResource(R.drawable.img_camera),
        contentDescription = "",
        modifier = Modifier
            .aspectRatio(1f)
            .throttleClickable { permission.launch() },
        contentScale = ContentScale.FillBounds
    )
}

/**
 * Bottom bar of the folder list that opens an external picker with ACTION_PICK. A returned URI
 * goes to vm.importFromUri, and the result either sends that one item (without original) or shows
 * a toast for the failure kind. The BoxScope receiver is what lets the bar align itself to the
 * bottom of the list's Box.
 */
@Composable
private fun BoxScope.UseOtherApp(
    vm: GalleryPickerViewModel,
    onPick: (List<DeepLinkRequest>, Boolean) -> Unit
) {
    // Strings are resolved here because stringResource is composable and cannot be called inside
    // the activity-result callback.
    val unsupportedMessage = stringResource(R.string.gallery_unsupported)
    val failedMessage = stringResource(R.string.gallery_load_failed)
    val exceededMessage = stringResource(R.string.gallery_limit_exceeded)

    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            if (intent != null) {
                val data = intent.data
                if (data != null) {
                    // Each of the four import outcomes is handled. Only Success calls onPick.
                    when (val importResult = vm.importFromUri(data)) {
                        is MediaImportResult.Success -> onPick(listOf(importResult.item), false)
                        MediaImportResult.InvalidFormat -> HanaToast.show(message = unsupportedMessage)
                        MediaImportResult.LoadFailed -> HanaToast.show(message = failedMessage)
                        MediaImportResult.LimitExceeded -> HanaToast.show(message = exceededMessage)
                    }
                } else {
                    // A result without a data URI is reported with the same load-failed message as
                    // a null intent.
                    HanaToast.show(message = failedMessage)
                }
            } else {
                HanaToast.show(message = failedMessage)
            }
        }
    }

    // An 80dp box: a 30dp gradient at the top and a 56dp white row at the bottom. The row spans
    // 24dp to 80dp, so it overlaps the lower 6dp of the gradient.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .align(Alignment.BottomCenter)
    ) {
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(30.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            colorResource(R.color.border_unselected),
                            colorResource(R.color.gradient_end)
                        )
                    )
                )
        )
        // The click modifier comes before background and padding, so the whole 56dp row, padding
        // included, starts the picker.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .throttleClickable {
                    // Images and videos are both offered: the type is a wildcard and the list goes
                    // in EXTRA_MIME_TYPES.
                    val mimeTypes = arrayListOf("video/*", "image/*")
                    // ACTION_PICK is started through the StartActivityForResult launcher above, so
                    // the chosen item comes back in result.data.
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "*/*"
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
                    launcher.launch(intent)
                }
                .background(Color.White)
                .align(Alignment.BottomCenter)
                .padding(horizontal = 26.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_gallery),
                contentDescription = "",
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = stringResource(R.string.gallery_other_app),
                modifier = Modifier.padding(start = 8.dp),
                color = colorResource(R.color.text_primary),
                fontSize = fixedSp(15),
                fontFamily = AppTypography.regular,
                letterSpacing = fixedLetterSpacing(-0.3),
                lineHeight = fixedSp(19)
            )
        }
    }
}

/**
 * Centered 50dp error image on the primary background. PhotoItem and the full-screen preview lay
 * it over an image after Coil reports an error.
 */
@Composable
private fun ImageLoadErrorView(modifier: Modifier) {
    Column(
        modifier = modifier.background(colorResource(R.color.background_primary)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.mipmap.img_load_error),
            contentDescription = null,
            modifier = Modifier.size(50.dp)
        )
    }
}

/**
 * Shown in place of the grid when the current folder has no media. An image and a message are
 * centered in the available space.
 */
@Composable
private fun NoDataView() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.img_no_data),
            contentDescription = null,
            modifier = Modifier.size(45.dp)
        )
        Spacer(modifier = Modifier.height(17.dp))
        Text(
            text = stringResource(R.string.gallery_no_data),
            color = colorResource(R.color.text_empty),
            fontSize = fixedSp(17),
            letterSpacing = fixedLetterSpacing(-0.05)
        )
    }
}

/**
 * Folder list that animates over the grid while showList is true. Each row calls onSelectTitle
 * with its own name. The list is padded 56dp at the bottom so its last row is not hidden behind
 * the UseOtherApp row, which is drawn over it.
 */
@Composable
private fun MediaDirectoryList(
    showList: MutableState<Boolean>,
    vm: GalleryPickerViewModel,
    titles: List<String>,
    onPick: (List<DeepLinkRequest>, Boolean) -> Unit,
    onSelectTitle: (String) -> Unit
) {
    val listState = rememberLazyListState()

    // The enter slide starts from offset 0, so opening mostly looks like expanding from the top
    // and fading in from 0.3 alpha. The exit uses the default slide, shrink and fade.
    AnimatedVisibility(
        visible = showList.value,
        modifier = Modifier.background(Color.White),
        enter = slideInVertically(initialOffsetY = { 0 }) +
            expandVertically(expandFrom = Alignment.Top) +
            fadeIn(initialAlpha = 0.3f),
        exit = slideOutVertically() + shrinkVertically() + fadeOut()
    ) {
        Box(Modifier.fillMaxSize()) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 56.dp),
                state = listState
            ) {
                // Rows come only from titles; the thumbnail and count for each are looked up in
                // the view model inside DirectoryListItem.
                items(titles) { title ->
                    DirectoryListItem(title, vm) { onSelectTitle(title) }
                }
            }
            // Drawn after the LazyColumn in the same Box, so it sits on top at the bottom edge.
            UseOtherApp(vm, onPick)
        }
    }
}

/**
 * One grid tile. isLoading tracks whether the item is in the view model's selection, and drives
 * the accent border and the number badge. isSelected turns on when Coil fails to load the
 * thumbnail, and lays the error view over the tile. A tap passes the current flag to
 * vm.toggleSelection, which reports the new state and any message through callbacks.
 */
@Composable
private fun PhotoItem(
    item: DeepLinkRequest,
    vm: GalleryPickerViewModel,
    context: Context
) {
    // Starts false and is then set from the view model, both in the effect below and in the toggle
    // callback.
    val isLoading = remember { mutableStateOf(false) }
    val isVideo = item.mediaType == OpenChatConstants.MediaFilterType.VIDEO
    // Keyed on item, so a tile that gets a different item starts without the error overlay.
    val isSelected = remember(item) { mutableStateOf(false) }

    // Videos get a smaller first-frame thumbnail, images a third of the screen.
    val request = if (isVideo) {
        // Remembered so the same decoder factory is reused across recompositions.
        // VideoFrameDecoder, with videoFrameMillis(0), decodes the frame at time 0 as the
        // thumbnail.
        val videoDecoderFactory = remember {
            Decoder.Factory { result, options, _ -> VideoFrameDecoder(result.source, options) }
        }
        // Example: on a 1080x2340 screen, a video is decoded at 1080*0.3 = 324 by 2340*0.3 = 702,
        // and an image at 1080/3*0.8 = 288 by 2340/3*0.8 = 624.
        ImageRequest.Builder(context)
            .data(Uri.fromFile(File(item.path)))
            .size(
                (AppUtils.getScreenWidth(context) * 0.3f).toInt(),
                (AppUtils.getScreenHeight(context) * 0.3f).toInt()
            )
            .videoFrameMillis(0)
            .decoderFactory(videoDecoderFactory)
            .build()
    } else {
        ImageRequest.Builder(context)
            .data(Uri.fromFile(File(item.path)))
            .size(
                (AppUtils.getScreenWidth(context) / 3 * 0.8f).toInt(),
                (AppUtils.getScreenHeight(context) / 3 * 0.8f).toInt()
            )
            .build()
    }

    // Runs again whenever the tile gets a new item. An index of -1 means the item is not selected,
    // so the flag becomes false.
    LaunchedEffect(item) {
        isLoading.value = vm.indexOfItem(item) >= 0
    }

    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .background(colorResource(R.color.background_primary))
            .throttleClickable {
                // Arguments: the item, whether it is a video, the current selected flag, a setter
                // for the new flag, and a callback that toasts a string resource id.
                vm.toggleSelection(
                    item,
                    isVideo,
                    isLoading.value,
                    { selected -> isLoading.value = selected },
                    { resId -> HanaToast.show(message = context.getString(resId)) }
                )
            }
    ) {
        Box {
            // The border is 2dp accent while selected and 0dp otherwise. Crop fills the square
            // tile, and the placeholder shows until loading ends.
            AsyncImage(
                model = request,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .border(
                        if (isLoading.value) 2.dp else 0.dp,
                        colorResource(if (isLoading.value) R.color.accent else R.color.border_unselected),
                        RectangleShape
                    )
                    .aspectRatio(1f),
                placeholder = painterResource(R.drawable.img_placeholder),
                onError = { isSelected.value = true },
                contentScale = ContentScale.Crop
            )

            // Videos get a 33dp gradient strip along the bottom with a video icon at the end, 7dp
            // in from the right edge.
            if (isVideo) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(33.dp)
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    colorResource(R.color.video_gradient_start),
                                    colorResource(R.color.text_primary)
                                )
                            )
                        )
                        .align(Alignment.BottomEnd),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_video),
                        contentDescription = null,
                        modifier = Modifier.size(17.dp)
                    )
                    Spacer(Modifier.width(7.dp))
                }
            }

            // Drawn after the image and the video strip, so it covers both after a load error.
            if (isSelected.value) {
                ImageLoadErrorView(Modifier.fillMaxSize())
            }
        }

        // The badge sits at the top-right corner, with a 10dp spacer keeping it off the edge.
        Row(modifier = Modifier.align(Alignment.TopEnd)) {
            CircleItemCount(item, isLoading, vm)
            Spacer(Modifier.width(10.dp))
        }
    }
}

/**
 * Full-screen preview of one image with a send action. showZoom starts false and is set true in an
 * effect, so the enter animation plays. System back, toolbar back and send all set it false, wait
 * 300ms to match the 300ms exit tween, and only then call cancelAction or confirmAction. The
 * caller can therefore remove this view after the exit animation has finished.
 */
@Composable
fun FullScreenSingleImageView(
    image: String,
    showConfirm: Boolean = false,
    confirmAction: (String) -> Unit,
    cancelAction: () -> Unit
) {
    val showZoom = remember { mutableStateOf(false) }
    val loadFailed = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    BackHandler {
        scope.launch {
            showZoom.value = false
            // 300ms is the length of the fade and slide tweens below, so the callback runs after
            // the exit animation.
            delay(300)
            cancelAction()
        }
    }

    // Running after the first frame, with visible false, is what gives the enter transition a
    // change to animate.
    LaunchedEffect(Unit) {
        showZoom.value = true
    }

    // The enter and exit slides use the full height, so the preview rises from the bottom edge and
    // returns there.
    AnimatedVisibility(
        visible = showZoom.value,
        // Blocks touches on the screen below while the preview is hidden.
        modifier = Modifier
            .fillMaxSize()
            .clickable(enabled = !showZoom.value) { },
        enter = fadeIn(tween(300), 0f) + slideInVertically(tween(300)) { it },
        exit = fadeOut(tween(300)) + slideOutVertically(tween(300)) { it }
    ) {
        BaseScreen(
            ToolbarSpec(
                backClick = {
                    scope.launch {
                        showZoom.value = false
                        delay(300)
                        cancelAction()
                    }
                }
            )
        ) {
            Column(Modifier.fillMaxSize()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    // The image string is passed straight to Coil as the model. A load error sets
                    // loadFailed, which lays the error view on top.
                    AsyncImage(
                        model = image,
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        onError = { loadFailed.value = true }
                    )
                    if (loadFailed.value) {
                        ImageLoadErrorView(Modifier.fillMaxSize())
                    }
                }

                Text(
                    text = stringResource(R.string.gallery_send),
                    modifier = Modifier
                        .fillMaxWidth()
                        .throttleClickable {
                            // Sending also waits for the exit animation before confirmAction
                            // receives the image string.
                            scope.launch {
                                showZoom.value = false
                                delay(300)
                                confirmAction(image)
                            }
                        }
                        .padding(16.dp),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * One folder row: thumbnail, name and item count, all read from vm.getFolderSummaries()[title]. If
 * there is no summary for the title, the model is an empty string and the count shows 0. The row
 * is 85dp high: an 84dp content row plus a 1dp divider. Taps show no ripple.
 */
@Composable
private fun DirectoryListItem(
    title: String,
    vm: GalleryPickerViewModel,
    onClick: () -> Unit
) {
    val context = LocalContext.current

    val thumbnailRequest = ImageRequest.Builder(context)
    thumbnailRequest.placeholder(R.drawable.img_folder_placeholder)
    // getFolderSummaries is looked up again for the type check and the count, so all three reads
    // use the same title key.
    thumbnailRequest.data(vm.getFolderSummaries()[title]?.thumbnailPath ?: "")
    // Video folders decode the frame at time 0 as their thumbnail, using the same decoder setup as
    // PhotoItem.
    if (vm.getFolderSummaries()[title]?.mediaType == OpenChatConstants.MediaFilterType.VIDEO) {
        val videoDecoderFactory = remember {
            Decoder.Factory { result, options, _ -> VideoFrameDecoder(result.source, options) }
        }
        thumbnailRequest.videoFrameMillis(0).decoderFactory(videoDecoderFactory)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(85.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(84.dp)
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = thumbnailRequest.build(),
                contentDescription = "",
                modifier = Modifier.size(53.dp),
                contentScale = ContentScale.Crop
            )
            // weight(1f) lets the name take the rest of the row; a long name is cut to one line
            // with an ellipsis.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp)
            ) {
                Text(
                    text = title,
                    color = colorResource(R.color.text_primary),
                    fontSize = fixedSp(15),
                    fontFamily = AppTypography.regular,
                    letterSpacing = fixedLetterSpacing(-0.3),
                    lineHeight = fixedSp(22),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = (vm.getFolderSummaries()[title]?.count ?: 0).formatWithCommas,
                    color = colorResource(R.color.text_secondary),
                    fontSize = fixedSp(13),
                    fontFamily = AppTypography.regular,
                    lineHeight = fixedSp(22)
                )
            }
        }
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(R.color.divider))
        )
    }
}

/**
 * Toolbar title showing the current folder name. When showTick and isTickEnabled are both true, a
 * tap flips showTitle, which is the screen's showList flag. The arrow then points up while the
 * list is open and down while it is closed.
 */
@Composable
private fun SelectedDirectoryTitle(
    showTitle: MutableState<Boolean>,
    title: MutableState<String>,
    showTick: Boolean,
    isTickEnabled: Boolean
) {
    // Shifted 36dp left within the toolbar's title slot. The tap area has no ripple.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .offset(x = -36.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // The folder list only opens when there is more than one folder to choose from.
                if (showTick && isTickEnabled) {
                    showTitle.value = !showTitle.value
                }
            }
            .height(52.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Names longer than 10 characters are cut with truncate(10) and get "..." appended. A name
        // of exactly 10 characters is shown whole.
        val displayTitle = if (title.value.length > 10) {
            title.value.truncate(10) + "..."
        } else {
            title.value
        }

        Text(
            text = displayTitle,
            color = colorResource(R.color.title_text),
            fontSize = fixedSp(19),
            fontFamily = AppTypography.bold,
            textAlign = TextAlign.Start,
            maxLines = 1
        )
        if (showTick && isTickEnabled) {
            Icon(
                painter = painterResource(
                    if (showTitle.value) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
                ),
                contentDescription = "",
                modifier = Modifier
                    .requiredSize(20.dp)
                    .padding(start = 4.dp),
                tint = colorResource(R.color.title_icon)
            )
        }
    }
}

/**
 * Numbered badge shown only while the tile's selected flag is true. It shows the 1-based position
 * in the view model's selection, so index 0 shows "1".
 */
@Composable
private fun CircleItemCount(
    item: DeepLinkRequest,
    isSelected: MutableState<Boolean>,
    vm: GalleryPickerViewModel
) {
    if (isSelected.value) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .offset(4.dp, 4.dp)
                .background(colorResource(R.color.accent), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = (vm.indexOfItem(item) + 1).toString(),
                color = colorResource(R.color.background_primary),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Bottom bar with an "original" checkbox and a send button. The button shows how many items are
 * selected and changes its colors when the selection is empty. A tap passes the current selection
 * and checkbox state to onPick.
 */
@Composable
private fun GalleryPickerBottomView(
    vm: GalleryPickerViewModel,
    onPick: (List<DeepLinkRequest>, Boolean) -> Unit
) {
    // An empty selection shows no count; for example, three selected items show "3" before the
    // send label.
    val confirmButtonText = if (vm.getSelectedItems().isEmpty())
        ""
    else
        vm.getSelectedItems().size.toString()

    val countTextColor = colorResource(
        if (vm.getSelectedItems().isEmpty()) R.color.text_disabled else R.color.count_text
    )
    val sendTextColor = colorResource(
        if (vm.getSelectedItems().isEmpty()) R.color.text_disabled else R.color.background_primary
    )
    val confirmButtonColor = colorResource(
        if (vm.getSelectedItems().isEmpty()) R.color.divider else R.color.accent
    )

    // rememberSaveable keeps the "original" choice across activity recreation, unlike the screen's
    // remembered flags.
    val checked = rememberSaveable { mutableStateOf(false) }
    val checkIcon = painterResource(
        if (checked.value) R.mipmap.ic_check_on else R.mipmap.ic_check_off
    )

    val padding = 12.dp

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(R.color.background_primary))
            .padding(top = padding, bottom = padding)
    ) {
        Spacer(modifier = Modifier.width(10.dp))
        // Both the icon and its label toggle the checkbox. The tap shows no ripple.
        Row(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { checked.value = !checked.value },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = checkIcon,
                contentDescription = null,
                modifier = Modifier
                    .size(25.dp)
                    .padding(5.dp)
            )
            Spacer(modifier = Modifier.width(3.dp))
            Text(
                text = stringResource(R.string.gallery_original),
                color = colorResource(R.color.label_text),
                fontSize = fixedSp(14),
                fontFamily = AppTypography.regular
            )
        }
        Spacer(
            Modifier
                .weight(1f)
                .background(colorResource(R.color.background_primary))
        )
        // The click is enabled only when the selection is non-empty, so this button never sends an
        // empty list. Clipping comes before the click, so the rounded pill shape is the tap area.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(25.dp))
                .throttleClickable(enabled = vm.getSelectedItems().isNotEmpty()) {
                    onPick(vm.getSelectedItems(), checked.value)
                }
                .background(confirmButtonColor)
                .padding(horizontal = 16.dp, vertical = 7.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = confirmButtonText,
                color = countTextColor,
                fontSize = fixedSp(12),
                fontFamily = AppTypography.bold
            )
            Spacer(modifier = Modifier.width(2.dp))
            Text(
                text = stringResource(R.string.gallery_send),
                color = sendTextColor,
                fontSize = fixedSp(12),
                fontFamily = AppTypography.medium
            )
        }
        Spacer(modifier = Modifier.width(23.dp))
    }
}
