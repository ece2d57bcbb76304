/*
 * Shows a chat's image attachments full screen and lets the user browse, zoom and save them, with
 * every piece of screen state read from or written to ImageViewerViewModel. ImageViewerScreen
 * picks one body for the current attachment: an expired notice, an error notice, or ZoomableImage
 * with pinch zoom, pan, double-tap zoom and a horizontal swipe that is reported to the view model.
 * Tapping the body flips vm.isInfoVisible, which shows the top bar (close, title, date) and the
 * bottom bar (count, thumbnail strip, save button). Saving first goes through a media-write
 * permission launcher. Once permission is granted, a single image is downloaded straight away,
 * while several images open ListPopup, whose expanded state reaches it through LocalPopupVisible.
 * The screen owns the zoom scale and shares it with ZoomableImage and with the thumbnail strip,
 * which resets it when another image is picked.
 */
package app.chatroom

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.chatroom2.ImageViewerViewModel
import app.common.ToastView
import app.security.NotificationPermissionLauncher
import app.security.rememberPermissionLauncher
import app.theme.FontFamilies
import app.util.nonScaledSp
import app.util.bottomInset
import app.util.safeClickable
import app.util.topInset

// Whether the save options popup is shown
val LocalPopupVisible = compositionLocalOf { false }

/**
 * Top bar aligned to the top of the screen's Box, so it is drawn over the image. The close icon
 * calls backEvent, and the title and date are centered in the space beside it.
 */
@Composable
private fun BoxScope.InformationTopView(
    backEvent: () -> Unit,
    vm: ImageViewerViewModel
) {
    Row(
        Modifier
            .background(colorResource(R.color.viewer_bar_background))
            .fillMaxWidth()
            .padding(horizontal = 26.dp, vertical = 11.dp)
            .align(Alignment.TopCenter)
    ) {
        Image(
            painterResource(R.mipmap.chat_lb_close), null,
            modifier = Modifier.size(24.dp)
                .align(Alignment.CenterVertically)
                .safeClickable(onClick = { backEvent() }),
            colorFilter = ColorFilter.tint(Color.White)
        )
        // weight(1f) gives the text column all width left after the icon, and the 24dp end padding
        // matches the icon's width, so the centered text sits near the middle of the bar.
        Column(Modifier.padding(end = 24.dp).weight(1f)) {
            // The pattern gives year.month.day. The formatter is created again on every
            // recomposition of this column.
            val format: DateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.KOREA)
            Text(
                text = vm.title,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = colorResource(R.color.viewer_text),
                fontSize = 15.nonScaledSp,
                fontFamily = FontFamilies.primary
            )
            // Date(Long) reads vm.timestamp as epoch milliseconds, so 0 would show as 1970.01.01
            // in the device's default time zone.
            Text(
                text = format.format(Date(vm.timestamp)),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = colorResource(R.color.viewer_sub_text),
                fontSize = 11.nonScaledSp,
                fontFamily = FontFamilies.secondary
            )
        }
    }
}

/**
 * Bottom bar with the image count, the thumbnail strip and the save button. The lint suppression
 * covers the launch that runs directly in composition below.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
private fun BoxScope.InformationBottomView(
    vm: ImageViewerViewModel,
    permissionLauncher: NotificationPermissionLauncher,
    expired: Boolean,
    scale: MutableFloatState
) {
    Row(
        Modifier
            .background(colorResource(R.color.viewer_bar_background))
            .fillMaxWidth()
            .align(Alignment.BottomCenter)
    ) {
        val listState = rememberLazyListState()
        Column(Modifier.weight(1f)) {
            // Any attachment count other than exactly 1 shows the counter and the strip, so a
            // single image gets only the save row.
            if (vm.attachments.size != 1) {
                Spacer(Modifier.height(12.dp))
                Row(Modifier.align(Alignment.CenterHorizontally)) {
                    Image(
                        painterResource(R.drawable.ic_image_count), "",
                        modifier = Modifier.size(12.dp).align(Alignment.CenterVertically)
                    )
                    Spacer(Modifier.width(4.dp))
                    // The format gets the total as a string and the position as a 1-based number,
                    // e.g. currentIndex 2 of 5 attachments passes "5" and 3.
                    Text(
                        text = stringResource(
                            R.string.chat_image_count_format,
                            vm.attachments.size.toString(),
                            vm.currentIndex.value + 1
                        ),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = colorResource(R.color.viewer_text)
                    )
                }
                Spacer(Modifier.height(15.dp))

                // The scope stays the same across recompositions, but the launch below runs again
                // on every recomposition of this block. Each run scrolls to whatever index is
                // current at that moment.
                val coroutineScope = rememberCoroutineScope()
                // Keep the current thumbnail in view
                coroutineScope.launch {
                    listState.animateScrollToItem(vm.currentIndex.value)
                }

                val thumbnailSize = 36
                // Side padding that lets the first and last thumbnails reach the screen center
                val sidePadding = ((LocalConfiguration.current.screenWidthDp - thumbnailSize) / 2).dp
                // With a 360dp-wide screen the padding is (360 - 36) / 2 = 162dp on each side
                // (integer division), so item 0 scrolled to the start sits centered on screen.
                LazyRow(
                    modifier = Modifier.height(thumbnailSize.dp),
                    state = listState,
                    contentPadding = PaddingValues(start = sidePadding, end = sidePadding)
                ) {
                    items(vm.attachments) { attachment ->
                        AsyncImage(
                            model = attachment.thumbnailUrl,
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .size(thumbnailSize.dp)
                                .clickable {
                                    // Resetting the shared scale means a newly picked image starts
                                    // unzoomed. ZoomableImage's pan offset is keyed on
                                    // currentIndex, so it resets on its own once the index
                                    // changes.
                                    scale.floatValue = 1f
                                    vm.selectImage(attachment)
                                }
                        )
                    }
                }
            }
            Spacer(Modifier.height(15.dp))
            // The save button and its toast exist only while the current attachment is not
            // expired.
            if (!expired) {
                Row(Modifier.padding(end = 26.dp)) {
                    val coroutineScope = rememberCoroutineScope()
                    Spacer(Modifier.weight(1f))
                    Image(
                        painterResource(R.drawable.ic_image_save), "",
                        modifier = Modifier.size(24.dp)
                            .safeClickable(onClick = {
                                coroutineScope.launch { permissionLauncher.launch() }
                            })
                    )
                }
                // The toast is given vm.saveCompleteToast as its state and shows the saved
                // message.
                ToastView(vm.saveCompleteToast, stringResource(R.string.chat_image_saved))
            }
            Spacer(Modifier.height(20.dp))
        }
    }
}

/**
 * Centered overlay for download progress. The two flags are checked separately, so if both are
 * true the progress box and the complete box are drawn on top of each other.
 */
@Composable
fun BoxScope.DownloadAnimation(vm: ImageViewerViewModel) {
    if (vm.isDownloading.value) {
        Box(
            Modifier.size(64.dp).align(Alignment.Center),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.line_chat_ic_download),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
            // The spinner is drawn over the download icon inside the same 64dp box.
            CircularProgressIndicator(
                color = colorResource(R.color.viewer_text),
                strokeWidth = 2.dp
            )
        }
    }

    if (vm.isDownloadComplete.value) {
        Box(
            Modifier.size(64.dp).align(Alignment.Center),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.line_chat_ic_complete),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * Save-options dropdown anchored at the top end of the screen. Whether it is open comes only from
 * LocalPopupVisible, not from a parameter.
 */
@Composable
fun BoxScope.ListPopup(
    vm: ImageViewerViewModel,
    onDismissRequest: () -> Unit
) {
    Box(Modifier.align(Alignment.TopEnd).padding(end = 10.dp)) {
        // DropdownMenu draws its background from the theme's surface color and its corners from
        // shapes.medium. Overriding both here gives this one menu the viewer's background and
        // 20-percent rounded corners.
        MaterialTheme(
            colors = MaterialTheme.colors.copy(surface = colorResource(R.color.viewer_background)),
            shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(20))
        ) {
            // ImageViewerScreen provides LocalPopupVisible from vm.isListPopupVisible.
            // onDismissRequest, called for an outside tap, is expected to clear that flag.
            DropdownMenu(
                expanded = LocalPopupVisible.current,
                onDismissRequest = onDismissRequest,
                modifier = Modifier.align(Alignment.Center),
                properties = PopupProperties()
            ) {
                // download(false) is paired with the current-image label and download(true) with
                // the all-images label. The item clicks do not close the menu.
                DropdownMenuItem(onClick = { vm.download(false) }) {
                    Text(
                        text = stringResource(R.string.chat_save_current_image),
                        color = colorResource(R.color.viewer_text)
                    )
                }
                DropdownMenuItem(onClick = { vm.download(true) }) {
                    Text(
                        text = stringResource(R.string.chat_save_all_images),
                        color = colorResource(R.color.viewer_text)
                    )
                }
            }
        }
    }
}

/**
 * Shows the current attachment full screen. The scale is passed in and clamped between 1 and 3,
 * while the pan offset is kept locally. A horizontal swipe gesture settles on one of two anchors.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
private fun ZoomableImage(
    modifier: Modifier = Modifier,
    vm: ImageViewerViewModel,
    scale: MutableState<Float>,
    contentScale: ContentScale = ContentScale.Fit
) {
    val swipeableState = rememberSwipeableState(0)
    // The swipe distance is 80dp in pixels, e.g. 240px at density 3.
    val sizePx = with(LocalDensity.current) { 80.dp.toPx() }
    // Anchors map a drag offset in pixels to a state: 0px is state 0, the resting state, and
    // sizePx is state 1.
    val anchors = mapOf(0f to 0, sizePx to 1)

    // Swiping is only handled while the image is not zoomed
    if (swipeableState.isAnimationRunning && scale.value == 1f) {
        // The effect enters composition while a swipe animation runs at scale 1. When that
        // condition turns false, usually because the animation has settled, onDispose reports the
        // settled state to vm.onImageSwiped.
        DisposableEffect(Unit) {
            onDispose { vm.onImageSwiped(swipeableState.currentValue) }
        }
    }

    // Keying remember on currentIndex drops any pan offset as soon as another image becomes
    // current.
    var offset by remember(vm.currentIndex.value) { mutableStateOf(Offset.Zero) }

    // Multiplies the scale by each zoom step and clamps the result. For example, 2.5 × 1.5 = 3.75
    // is capped at 3 and the pan still applies, while 1.2 × 0.8 = 0.96 snaps back to 1 and clears
    // the offset, so panning only works while zoomed in.
    val transformState = rememberTransformableState { zoomChange, panChange, _ ->
        val newScale = scale.value * zoomChange
        if (newScale > 3f) {
            scale.value = 3f
            offset += panChange
        } else if (newScale > 1f) {
            scale.value = newScale
            offset += panChange
        } else {
            scale.value = 1f
            offset = Offset.Zero
        }
    }

    // graphicsLayer scales and shifts everything inside it, including the image. transformable
    // comes before it, so zoom and pan gestures are read on the box as laid out, without the scale
    // applied.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .transformable(state = transformState)
            .graphicsLayer(
                scaleX = scale.value,
                scaleY = scale.value,
                translationX = offset.x,
                translationY = offset.y
            )
            .swipeable(
                state = swipeableState,
                anchors = anchors,
                orientation = Orientation.Horizontal
            )
            .fillMaxSize()
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onDoubleClick = {
                    if (scale.value >= 2f) {
                        // At 2× or more a double tap returns to 1× and recenters the image.
                        scale.value = 1f
                        offset = Offset.Zero
                    } else {
                        // Below 2× a double tap jumps straight to the 3× maximum and keeps the
                        // current offset, e.g. 1.5× becomes 3×.
                        scale.value = 3f
                    }
                },
                onClick = {
                    vm.isInfoVisible.value = !vm.isInfoVisible.value
                }
            )
    ) {
        // A new request is built from the current attachment's full-size URL whenever currentIndex
        // changes. The placeholder shows until the image loads.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .placeholder(R.drawable.image_placeholder)
                .data(vm.attachments[vm.currentIndex.value].imageUrl)
                .build(),
            contentDescription = null,
            modifier = modifier.align(Alignment.Center),
            contentScale = contentScale
        )
    }
}

/**
 * Root of the viewer. It chooses the body for the current attachment, layers the info bars,
 * download overlay and popup on top, and routes the back button.
 */
@Composable
fun ImageViewerScreen(
    backEvent: () -> Unit,
    vm: ImageViewerViewModel
) {
    // Read once per composition so the value can be provided through LocalPopupVisible below.
    val isListPopupVisible = vm.isListPopupVisible.value
    // Starts true, so a non-expired attachment shows ZoomableImage. False selects the error body
    // instead.
    val isImageAvailable = remember { mutableStateOf(true) }
    // Hoisted here so ZoomableImage and the thumbnail strip read and write the same scale.
    val scale = remember { mutableFloatStateOf(1f) }
    // Only a value of exactly 1L counts as expired. Any other value is treated as viewable.
    val expired = vm.attachments[vm.currentIndex.value].expired == 1L

    val permissionLauncher = rememberPermissionLauncher(
        NotificationPermissionLauncher.PermissionType.WRITE_MEDIA_IMAGE,
        onGranted = {
            // With several images the save options popup is shown first
            if (vm.attachments.size != 1) {
                // With more than one attachment the user chooses between the current image and all
                // images in ListPopup.
                vm.setListPopupVisible(true)
            } else {
                // With exactly one attachment there is nothing to choose, so the download starts
                // at once with true.
                vm.download(true)
            }
        }
    )

    Box(
        Modifier
            .fillMaxSize()
            .topInset()
            .background(colorResource(R.color.viewer_background))
            .bottomInset()
    ) {
        // Everything inside can read the popup flag, which is how ListPopup learns it should be
        // expanded.
        CompositionLocalProvider(LocalPopupVisible provides isListPopupVisible) {
            if (expired) {
                // Expired attachments fall back to the thumbnail URL, since the full image is not
                // loaded for them. Tapping it toggles the info bars.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .placeholder(R.drawable.image_placeholder)
                        .data(vm.attachments[vm.currentIndex.value].thumbnailUrl)
                        .build(),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.Center)
                        .pointerInput(Unit) {
                            detectTapGestures(onTap = {
                                vm.isInfoVisible.value = !vm.isInfoVisible.value
                            })
                        }
                        .background(colorResource(R.color.viewer_background))
                )
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.viewer_background))
                ) {
                    Column(Modifier.align(Alignment.Center)) {
                        Image(
                            painterResource(R.drawable.ic_image_expired), null,
                            modifier = Modifier.size(64.dp).align(Alignment.CenterHorizontally)
                        )
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = stringResource(R.string.chat_current_cannot_view_images),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            color = colorResource(R.color.viewer_text),
                            fontSize = 12.nonScaledSp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            } else if (!isImageAvailable.value) {
                // Error body, shown full screen with its own background. Taps on it still toggle
                // the info bars, so the user can reach the close button.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.viewer_error_background))
                        .pointerInput(Unit) {
                            detectTapGestures(onTap = {
                                vm.isInfoVisible.value = !vm.isInfoVisible.value
                            })
                        }
                ) {
                    Column(Modifier.align(Alignment.Center)) {
                        Image(
                            painterResource(R.drawable.ic_image_expired), null,
                            modifier = Modifier.size(64.dp).align(Alignment.CenterHorizontally)
                        )
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = stringResource(R.string.chat_current_cannot_view_images),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            color = colorResource(R.color.viewer_text),
                            fontSize = 12.nonScaledSp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            } else {
                ZoomableImage(
                    modifier = Modifier.fillMaxSize().align(Alignment.Center),
                    vm = vm,
                    scale = scale
                )
            }

            // The bars are composed after the body, so they are drawn over it in the Box.
            if (vm.isInfoVisible.value) {
                InformationTopView(backEvent, vm)
                InformationBottomView(vm, permissionLauncher, expired, scale)
            }

            // Composed after the bars, so the download indicator is drawn above them.
            DownloadAnimation(vm)

            // Always composed. Whether it is open comes only from LocalPopupVisible, and
            // dismissing it clears the view model flag.
            ListPopup(vm, onDismissRequest = { vm.setListPopupVisible(false) })

            // Back closes the open save popup first. Only when the popup is closed does it leave
            // the screen through backEvent.
            BackHandler {
                if (vm.isListPopupVisible.value) {
                    vm.setListPopupVisible(false)
                } else {
                    backEvent()
                }
            }
        }
    }
}
