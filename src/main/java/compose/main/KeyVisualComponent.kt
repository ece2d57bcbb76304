/*
 * Renders a home-screen key visual as either a clickable image or a muted, looping HLS video,
 * chosen by the media type of the component's first item. KeyVisualComponent checks the item and
 * picks the branch. For video, it creates one ExoPlayer per component id, stores it in the view
 * model, and hands it to BRIXHUBContent. BRIXHUBContent prepares the player through preparePlayer,
 * then plays it only while the box is mostly on screen and the view model's paused state is false.
 * The last loaded URL is kept in saveable state, so the source is reloaded only when the URL
 * changes or the item is flagged expanded.
 */
package compose.main

import android.content.Context
import android.net.Uri
import androidx.annotation.OptIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.cylevo.dotcom.R
import app.shimmer.ComponentMarginSpacer
import common.extension.dpToPx
import app.compose.extension.clickableSingle
import app.content.Margin
import app.content.Media
import app.crm.MainCrmUseCase
import app.home2.MainHomeViewModel
import analytics.AnalyticsSource.ComponentType
import coil.compose.AsyncImage
import coil.request.ImageRequest
import ui.model.ComponentData
import media.ExoMediaCache
import kotlin.math.abs
import common.extension.toPx

@OptIn(UnstableApi::class)
private fun preparePlayer(player: ExoPlayer, context: Context, url: String, uri: Uri, loadedUrl: MutableState<String?>, item: ComponentData) {
    // The source is rebuilt only for a new URL or an expanded item. Otherwise the running player
    // is left untouched, so repeated calls from SideEffect don't restart playback.
    if (url != loadedUrl.value || item.expanded) {
        player.playWhenReady = true
        // Stopping and clearing first drops the previous stream before the new HLS source is
        // attached.
        player.stop()
        player.clearMediaItems()
        player.setMediaSource(ExoMediaCache.createHlsMediaSource(context.applicationContext, uri))
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.volume = 0f
        player.prepare()
        // Recording the URL here is what lets later calls skip the reload.
        loadedUrl.value = url
    }
    // Cleared on every call, so an expanded flag forces exactly one reload.
    item.expanded = false
}

@Composable
fun KeyVisualComponent(viewModel : MainHomeViewModel, item: ComponentData, componentList : List<ComponentData>) {
    // A missing id, item or media, or an unrecognised media type, makes the component emit
    // nothing.
    val componentId = item.component.id ?: return
    val content = item.getItems()?.firstOrNull() ?: return
    val margin = item.component.margin
    val media = content.media ?: return
    val context = LocalContext.current
    val mediaType = KeyVisualMediaType.fromType(media.type) ?: return
    val ratioInfo = media.ratio
    // Width over height, e.g. 16 and 9 give about 1.78; the ratio falls back to 1 when either
    // value is null.
    val ratio: Float = if (ratioInfo != null && ratioInfo.height != null && ratioInfo.width != null) {
        ratioInfo.width!!.toFloat() / ratioInfo.height!!
    } else 1f
    when(mediaType) {
        KeyVisualMediaType.IMAGE -> {
            val componentHasAction = !(content.anchor?.target.isNullOrEmpty())
            ImageContent(media = media, margin = margin, componentHasAction = componentHasAction) {
                viewModel.moveToLink(content.anchor, false)
                MainCrmUseCase.trackMainTopBannerClick(1, content, componentId)
            }
        }
        KeyVisualMediaType.BRIXHUB -> {
            // The player is built only when none is stored for this id, so recomposition reuses
            // the same instance held by the view model.
            if (viewModel.exoPlayers[componentId] == null) {
                val exoPlayer = ExoPlayer.Builder(context).build()
                viewModel.putExoPlayer(componentId, exoPlayer)
            }
            BRIXHUBContent(media, ratio, viewModel.exoPlayers[componentId], viewModel, componentList, item)
        }
    }
}

@Composable
fun ImageContent(media: Media, margin: Margin?, componentHasAction: Boolean, onClick: () -> Unit) {
    val imageUrl = media.url
    val context = LocalContext.current
    // Returns before ComponentMarginSpacer, so an empty URL emits no spacing either.
    if (imageUrl.isEmpty()) return

    // Zero or missing sizes fall back to a square; e.g. 1080 by 1350 gives 0.8.
    val ratio: Float = if (media.height != null && media.width != null && media.height!! != 0 && media.width!! != 0) {
        media.width!!.toFloat() / media.height!!.toFloat()
    } else 1f

    ComponentMarginSpacer(margin)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(ratio)
            .clickableSingle(
                enabled = componentHasAction,
                rippleColor = colorResource(R.color.ripple).copy(alpha = 0.2f),
                onClick = { onClick() }
            ),
    ) {
        AsyncImage(
            model = ImageRequest.Builder(context)
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .data(imageUrl)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(ratio),
            contentScale = ContentScale.Crop
        )
    }
}

@OptIn(UnstableApi::class)
@Composable
fun BRIXHUBContent(
    media: Media,
    ratio: Float,
    player: ExoPlayer?,
    viewModel: MainHomeViewModel,
    componentList: List<ComponentData>,
    item: ComponentData
) {
    if (player == null) return
    val context = LocalContext.current
    val url: String = media.url
    // Saveable state keeps the loaded URL across recreation, so preparePlayer can compare against
    // it.
    val loadedUrl = rememberSaveable { mutableStateOf<String?>(null) }
    val isViewable = rememberSaveable { mutableStateOf(false) }
    val isFullVisible = rememberSaveable { mutableStateOf(false) }
    val isVideoPaused by viewModel.videoPausedState

    if (url.isEmpty()) return

    val uri = Uri.parse(url)
    val headerIndex = componentList.indexOfFirst { it.componentType == ComponentType.STICKY_TAB }
    val keyVisualIndex = componentList.indexOfFirst { it.componentType == ComponentType.KEY_VISUAL }

    // The 60dp offset applies only when a sticky tab precedes the key visual in the list. If no
    // key visual is found, its index is -1 and the offset stays 0.
    val componentOffset = if (headerIndex >= 0 && headerIndex < keyVisualIndex) 60.dp.toPx().toInt() else 0

    // Only videos served from the known CDN hosts are played
    if (uri.host !in listOf(
            "video-cdn-a.example",
            "video-cdn-b.example"
        )
    ) return

    // SideEffect runs after every successful composition, so preparePlayer is called each time and
    // relies on its own URL check.
    SideEffect {
        preparePlayer(player, context, url, uri, loadedUrl, item)
    }

    // Relaunches whenever any of the three keys changes. Playback runs only when both visibility
    // flags are true and videos aren't paused.
    LaunchedEffect(isFullVisible.value, isViewable.value, isVideoPaused) {
        if (isFullVisible.value && isViewable.value && !isVideoPaused) {
            player.play()
        } else {
            player.pause()
        }
    }

    ComponentMarginSpacer(item.component.margin)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(ratio)
            .onGloballyPositioned { layoutCoordinates ->
                // Vertically visible when more than half of the view lies below the sticky tab and inside the parent
                isViewable.value = if (layoutCoordinates.positionInWindow().y < 0f) {
                    // Example: y = -300, height 800, offset 0 gives -300 + 400 = 100 > 0, so the
                    // view counts as viewable.
                    layoutCoordinates.positionInWindow().y - componentOffset + layoutCoordinates.size.height / 2 > 0f
                } else {
                    // With no parent coordinates, the view is treated as viewable.
                    val parentCoordinates = layoutCoordinates.parentLayoutCoordinates
                    parentCoordinates == null ||
                        parentCoordinates.size.height - componentOffset >
                        // Example: parent height 2000, offset 0, y 1500, height 800 gives 2000 >
                        // 1900, so the view is viewable.
                        layoutCoordinates.positionInWindow().y + layoutCoordinates.size.height / 2
                }
                // Horizontally visible when more than half of the width is on screen
                isFullVisible.value = layoutCoordinates.size.width - abs(layoutCoordinates.positionInRoot().x) >
                    // Example: width 1000 at x = -600 leaves 400, which is not above 500, so the
                    // view is not fully visible.
                    layoutCoordinates.size.width / 2
            }
    ) {
        AndroidView(
            factory = {
                PlayerView(context).apply {
                    useController = false
                    // The shared player is attached to a controller-less view; onRelease detaches
                    // it when the view leaves composition.
                    this.player = player
                    // Zoom fills the aspect-ratio box and crops the overflow, which clipToBounds
                    // keeps inside the frame.
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                }
            },
            modifier = Modifier
                .aspectRatio(ratio)
                .clipToBounds(),
            onRelease = { it.player = null },
        )
    }
}
