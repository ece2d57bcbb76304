/*
 * Builds a full-screen video screen that plays a remote URL with Media3 ExoPlayer and draws its
 * own Compose controls over a PlayerView. VideoPlayerScreen holds the playback state as
 * MutableState values and owns the player. setupPlayer ties that state to the player through a
 * listener inside a DisposableEffect. The bottom bar reads the same state and writes it back
 * through small helpers for seeking, pausing, muting and downloading. When vm.paused is set, a
 * thumbnail with an expiry message replaces the player, and the bottom controls and download
 * overlays are not composed.
 */
package app.chatroom

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.OptIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.chatroom2.VideoPlayerViewModel
import app.chatroom2.dialogState
import app.compose.extension.advancedClickable
import app.compose.extension.ConsumeClickModifier.consumeClick
import app.compose.extension.nonTappable
import app.compose.extension.wrapContentWhen
import app.compose.unit.fixedFractionSp
import util.fixedSp
import app.security.NotificationPermissionLauncher
import app.security.NotificationPermissionLauncher.PermissionType
import app.security.rememberPermissionLauncher
import app.refresh.singleButtonDialogWithState
import common.ui.AppFonts
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Draws the top bar: a close icon that calls onClose, then the view model's title and subtitle
 * centred in the remaining width, anchored to the top of the caller's Box. The visible flag is
 * passed straight to wrapContentWhen, so the tap toggle in VideoPlayerScreen reaches this bar only
 * through that modifier.
 */
@Composable
fun InformationTopView(
    boxScope: BoxScope,
    onClose: () -> Unit,
    vm: VideoPlayerViewModel,
    visible: MutableState<Boolean>
) {
    // BoxScope is passed in explicitly so that align(Alignment.TopCenter) can be used from outside
    // the Box's content lambda.
    with(boxScope) {
        // Top bar information + close
        Row(
            modifier =
                Modifier
                    .background(colorResource(R.color.video_overlay_background))
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(horizontal = 26.dp, vertical = 11.dp)
                    .align(Alignment.TopCenter)
                    .wrapContentWhen(visible.value),
        ) {
            // The icon has no ripple and no content description, and it only forwards the tap to
            // onClose.
            Image(
                painter = painterResource(R.mipmap.ic_close),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(24.dp)
                        .align(Alignment.CenterVertically)
                        .advancedClickable(showRipple = false) { onClose() },
                colorFilter = ColorFilter.tint(Color.White),
            )
            // weight(1f) lets the text column take all width left over by the icon and the
            // trailing spacer.
            Column(modifier = Modifier.weight(1f).align(Alignment.CenterVertically)) {
                Text(
                    vm.title,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = colorResource(R.color.video_text_primary),
                    fontSize = 15.fixedSp,
                    fontFamily = AppFonts.titleFontFamily,
                )
                Text(
                    vm.subtitle,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = colorResource(R.color.video_text_secondary),
                    fontSize = 11.fixedSp,
                    fontFamily = AppFonts.bodyFontFamily,
                )
            }
            // This is 24 dp, the same as the close icon, so the weighted column is centred across
            // the full row rather than shifted right by the icon.
            Spacer(modifier = Modifier.width(24.dp))
        }
    }
}

/**
 * Owns the ExoPlayer and every piece of playback UI state, and shares them by reference with
 * setupPlayer and the overlay composables so that player callbacks and user input update the same
 * values.
 */
@Composable
fun VideoPlayerScreen(backEvent: () -> Unit, vm: VideoPlayerViewModel) {
    // isPlaying, isMuted and volume are written by the player listener and by the button helpers,
    // and the icons and slider read them.
    val isPlaying = remember { mutableStateOf(false) }
    val showInfo = remember { mutableStateOf(true) }
    val isMuted = remember { mutableStateOf(false) }
    val volume = remember { mutableStateOf(0) }

    // Positions are in milliseconds. durationMs stays 0 until the player reports a known duration,
    // so the timeline range starts as 0f..0f.
    val positionMs = remember { mutableStateOf(0L) }
    val durationMs = remember { mutableStateOf(0L) }

    val context = LocalContext.current
    // The player is remembered so recomposition reuses one instance. Its release happens only in
    // the DisposableEffect below.
    val player = remember { ExoPlayer.Builder(context).build() }

    // With the Unit key, setup runs once when the screen enters composition, and its onDispose
    // releases the player when the screen leaves.
    DisposableEffect(Unit) {
        setupPlayer(
            player,
            vm,
            positionMs,
            durationMs,
            volume,
            isMuted,
            isPlaying,
            context,
        )
    }

    // A tap anywhere on the background flips showInfo, and both overlay bars read that flag.
    Box(
        modifier =
            Modifier
                .nonTappable()
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTapGestures(onTap = {
                        showInfo.value = !showInfo.value
                    })
                }.background(colorResource(R.color.video_background))
                .consumeClick(),
    ) {
        // paused chooses between the live PlayerView and the expired-thumbnail view. The player is
        // still created and prepared in both cases.
        if (!vm.paused) {
            AndroidView(
                factory = { ctx -> createPlayerView(context, player, ctx) },
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            ExpiredVideoThumbnail(vm = vm)
        }
        // The top bar is composed in both branches, so the close action stays reachable on the
        // expired view.
        InformationTopView(this, onClose = backEvent, vm = vm, visible = showInfo)
        // The bottom controls and download overlays only exist while the video is not paused.
        if (!vm.paused) {
            InformationBottomView(
                this,
                vm = vm,
                durationMs = durationMs,
                positionMs = positionMs,
                volume = volume,
                isMuted = isMuted,
                player = player,
                isPlaying = isPlaying,
                visible = showInfo,
            )

            DownloadAnimation(this, vm = vm)
        }
    }
}

/**
 * Wraps the shared player in a classic PlayerView for AndroidView. The built-in controller is
 * turned off because InformationBottomView supplies the controls.
 */
@OptIn(UnstableApi::class)
private fun createPlayerView(
    context: Context,
    player: ExoPlayer,
    it: Context,
) = PlayerView(context).apply {
    this.player = player
    // RESIZE_MODE_FIT keeps the video's aspect ratio inside the view and leaves empty bands where
    // the shapes differ.
    this.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
    this.useController = false
}

/**
 * Formats a millisecond count as two-digit minutes and seconds within the hour, and drops whole
 * hours.
 */
fun formatPlaybackTime(ms: Long): String {
    val unit = TimeUnit.MILLISECONDS
    // Each field subtracts the larger unit's whole amount. For 3,725,000 ms (1 h 2 min 5 s),
    // minutes are 62 - 60 = 2 and seconds are 3725 - 3720 = 5, which gives "02:05".
    return String.format(
        "%02d:%02d",
        unit.toMinutes(ms) - TimeUnit.HOURS.toMinutes(unit.toHours(ms)),
        unit.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(ms)),
    )
}

/**
 * Connects the player to the screen state and returns the DisposableEffectResult that undoes it.
 * The listener and prepare happen only when vm.videoUrl is non-null, but release in onDispose
 * happens either way.
 */
@OptIn(UnstableApi::class)
private fun DisposableEffectScope.setupPlayer(
    player: ExoPlayer,
    vm: VideoPlayerViewModel,
    positionMs: MutableState<Long>,
    durationMs: MutableState<Long>,
    volume: MutableState<Int>,
    isMuted: MutableState<Boolean>,
    isPlaying: MutableState<Boolean>,
    context: Context,
): DisposableEffectResult {
    val listener =
        object : Player.Listener {
            // Tracking starts and stops on the player's own isPlaying signal, with the player and
            // positionMs handed to the view model, before the UI flag is updated.
            override fun onIsPlayingChanged(isPlaypingValue: Boolean) {
                if (isPlaypingValue) {
                    vm.startTrackingVideo(player, positionMs)
                } else {
                    vm.stopTracking()
                }
                isPlaying.value = isPlaypingValue
            }

            // Copies the reported device volume into the player and the volume state. isMuted is
            // derived only from a value of zero, and the muted flag passed in is not read.
            override fun onDeviceVolumeChanged(
                volumeValue: Int,
                muted: Boolean,
            ) {
                player.volume = volumeValue.toFloat()
                volume.value = volumeValue
                isMuted.value = volumeValue == 0
            }

            // Duration is re-read only when the playback state or playWhenReady changes, which
            // covers the transition to ready. Media3 reports an unknown duration as a negative
            // unset value, so it is clamped to 0 to keep the slider range valid.
            override fun onEvents(
                player: Player,
                events: Player.Events,
            ) {
                if (events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_PLAY_WHEN_READY_CHANGED)) {
                    durationMs.value = player.duration.coerceAtLeast(0L)
                }
            }
        }

    // With a null URL, no source is set, no listener is attached and the player is never prepared.
    vm.videoUrl?.let { u ->
        player.setMediaSource((buildMediaSource(context, u)))
        MediaItem.fromUri(u)

        // The listener is attached before prepare(), so the state changes that prepare triggers
        // reach onEvents and fill in the duration.
        player.addListener(listener)
        player.prepare()
        volume.value = player.volume.toInt()
    }

    // The listener is removed before release() so no callbacks reach the shared state during
    // teardown.
    return onDispose {
        player.removeListener(listener)
        player.release()
    }
}

/**
 * Creates a progressive or adaptive MediaSource for the URL. DefaultMediaSourceFactory picks the
 * type from the URI, and every HTTP request goes through a data source that carries the app's
 * user-agent string.
 */
@OptIn(UnstableApi::class)
private fun buildMediaSource(
    context: Context,
    u: String,
): MediaSource {
    val uri = u.toUri()
    // The bandwidth meter is attached as the transfer listener, so it observes the bytes the HTTP
    // data source transfers.
    val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
    val dataSourceFactory =
        DefaultHttpDataSource.Factory()
            .setUserAgent(context.getString(R.string.user_agent))
            .setTransferListener(bandwidthMeter)
    return DefaultMediaSourceFactory(context).setDataSourceFactory(dataSourceFactory).createMediaSource(
        MediaItem.fromUri(uri),
    )
}

/**
 * Draws up to two 64 dp centred badges from view-model state: a spinner over the downloading image
 * while vm.downloading is true, and the done image while vm.showMessage is true. The two checks
 * are independent, so both badges can be shown stacked at once.
 */
@Composable
fun DownloadAnimation(
    boxScope: BoxScope,
    vm: VideoPlayerViewModel,
) {
    with(boxScope) {
        // Download progress overlay
        if (vm.downloading.value) {
            Box(
                modifier =
                    Modifier
                        .size(64.dp)
                        .align(Alignment.Center),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.img_downloading),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                )
                CircularProgressIndicator(
                    color = colorResource(R.color.video_text_primary),
                    strokeWidth = 2.dp,
                )
            }
        }
        // Message overlay
        if (vm.showMessage.value) {
            // This badge has no progress indicator, only the finished image.
            Box(
                modifier =
                    Modifier
                        .size(64.dp)
                        .align(Alignment.Center),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.img_download_done),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * Shown in place of the player when the video is paused: the thumbnail is drawn cropped to fill
 * the screen, then a full-screen layer with an icon and the expired message is drawn over it.
 */
@Composable
fun ExpiredVideoThumbnail(vm: VideoPlayerViewModel) {
    val context = LocalContext.current
    AsyncImage(
        model =
            ImageRequest.Builder(context)
                .placeholder(R.drawable.img_placeholder)
                .data(vm.thumbnailUrl)
                .build(),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
    // This Box fills the screen with the video_background colour on top of the thumbnail, so how
    // much of the thumbnail shows through depends on that colour's alpha.
    Box(
        Modifier
            .fillMaxSize()
            .background(colorResource(R.color.video_background)),
    ) {
        Column(Modifier.align(Alignment.Center)) {
            AsyncImage(
                model =
                    ImageRequest.Builder(context)
                        .placeholder(R.drawable.img_placeholder)
                        .data(R.drawable.ic_video_expired)
                        .build(),
                contentDescription = "",
                modifier = Modifier.size(64.dp).align(Alignment.CenterHorizontally),
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.video_expired_message),
                color = colorResource(R.color.video_text_primary),
                fontFamily = AppFonts.bodyFontFamily,
                letterSpacing = -(0.48.fixedFractionSp),
                textAlign = TextAlign.Center,
                lineHeight = 17.fixedSp,
            )
        }
    }
}

/**
 * Draws the bottom bar: a seekable timeline, position and duration labels, and mute, play/pause
 * and download buttons. Each button hands its state and the player to a top-level helper that runs
 * inside a coroutine scope remembered here.
 */
@SuppressLint("CoroutineCreationDuringComposition", "UnrememberedMutableInteractionSource")
@Composable
fun InformationBottomView(
    boxScope: BoxScope,
    vm: VideoPlayerViewModel,
    durationMs: MutableState<Long>,
    positionMs: MutableState<Long>,
    volume: MutableState<Int>,
    isMuted: MutableState<Boolean>,
    player: ExoPlayer,
    isPlaying: MutableState<Boolean>,
    visible: MutableState<Boolean>,
) {
    // Downloads are gated behind this permission request, and saveVideo runs only from its
    // onGranted callback.
    val launcher =
        rememberPermissionLauncher(
            type = PermissionType.WRITE_MEDIA_IMAGE,
            onGranted = { saveVideo(vm) },
        )

    with(boxScope) {
        Row(
            modifier =
                Modifier
                    .background(colorResource(R.color.video_overlay_background))
                    .fillMaxWidth()
                    .height(104.dp)
                    .wrapContentWhen(visible.value)
                    .padding(horizontal = 20.dp)
                    .align(Alignment.BottomCenter),
        ) {
            // The slider value and range both come from positionMs and durationMs. Dragging seeks
            // on every change, and releasing calls resumeIfPlaying.
            Column(Modifier.fillMaxWidth()) {
                Spacer(Modifier.height(14.dp))

                // Timeline
                Slider(
                    value = positionMs.value.toFloat(),
                    onValueChange = { seekTo(player, positionMs, it) },
                    modifier = Modifier.fillMaxWidth().height(10.dp),
                    valueRange = 0f..durationMs.value.toFloat(),
                    onValueChangeFinished = { resumeIfPlaying(isPlaying, player) },
                    colors =
                        SliderDefaults.colors(
                            thumbColor = Color.White,
                            activeTrackColor = colorResource(R.color.video_text_secondary),
                            inactiveTrackColor = colorResource(R.color.video_track_inactive),
                        ),
                )
                // The two weighted labels split the row evenly, with the position aligned to the
                // start and the duration aligned to the end.
                Row(
                    Modifier
                        .padding(top = 5.dp)
                        .padding(horizontal = 5.dp)
                        .height(20.5.dp),
                ) {
                    Text(
                        formatPlaybackTime(positionMs.value),
                        modifier = Modifier.weight(1f),
                        color = colorResource(R.color.video_time_text),
                        fontSize = 10.fixedSp,
                        fontFamily = AppFonts.bodyFontFamily,
                        letterSpacing = -(0.2.fixedFractionSp),
                        textAlign = TextAlign.Start,
                        lineHeight = 20.5.fixedFractionSp,
                    )
                    Text(
                        formatPlaybackTime(durationMs.value),
                        modifier = Modifier.weight(1f),
                        color = colorResource(R.color.video_time_text),
                        fontSize = 10.fixedSp,
                        fontFamily = AppFonts.bodyFontFamily,
                        letterSpacing = -(0.2.fixedFractionSp),
                        textAlign = TextAlign.End,
                        lineHeight = 20.5.fixedFractionSp,
                    )
                }
                // Controls
                Box(
                    Modifier
                        .height(44.dp)
                        .fillMaxWidth(),
                ) {
                    // Remembered so the scope survives recomposition and its launched work is
                    // cancelled when this part leaves composition.
                    val scope = rememberCoroutineScope()
                    // The icon follows isMuted, and launchMuteToggle flips that flag.
                    Image(
                        painter =
                            painterResource(
                                if (isMuted.value) R.mipmap.ic_volume_off else R.mipmap.ic_volume_on,
                            ),
                        contentDescription = "",
                        modifier =
                            Modifier
                                .size(32.dp)
                                .align(Alignment.CenterStart)
                                .clickable {
                                    launchMuteToggle(scope, isMuted, volume, player)
                                }.padding(4.dp),
                    )
                    // Shows play while not playing and pause while playing. launchPlayPause
                    // decides between pausing, resuming and restarting.
                    Image(
                        painter =
                            painterResource(
                                if (!isPlaying.value) R.drawable.ic_play else R.drawable.ic_pause,
                            ),
                        contentDescription = "",
                        modifier =
                            Modifier
                                .size(48.dp)
                                .align(Alignment.TopCenter)
                                .clickable {
                                    launchPlayPause(
                                        scope,
                                        isPlaying,
                                        player,
                                        positionMs,
                                        durationMs,
                                    )
                                }.padding(2.dp),
                    )
                    // The tap only starts the permission request, and the download itself waits
                    // for onGranted.
                    Image(
                        painter = painterResource(R.drawable.ic_download),
                        contentDescription = "",
                        modifier =
                            Modifier
                                .size(32.dp)
                                .align(Alignment.CenterEnd)
                                .advancedClickable {
                                    launchDownloadRequest(scope, launcher)
                                }.padding(4.dp),
                    )
                    // The dialog is driven entirely by vm.dialogState, with a fixed message
                    // string.
                    singleButtonDialogWithState(
                        vm.dialogState,
                        stringResource(R.string.video_dialog_message),
                    )
                }
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Starts a view-model download of the current video URL, and does nothing when there is no URL.
 */
fun saveVideo(vm: VideoPlayerViewModel) {
    val url = vm.videoUrl
    if (url != null) {
        vm.downloadFile(url)
    }
}

/**
 * Truncates the slider's float to whole milliseconds, seeks the player, and writes the same value
 * to positionMs so the slider and label move without waiting for tracking.
 */
fun seekTo(player: ExoPlayer, positionMs: MutableState<Long>, f: Float) {
    player.seekTo(f.toLong())
    positionMs.value = f.toLong()
}

/**
 * Calls play() only when the UI flag says playback was on, so a paused video stays paused after
 * the user finishes dragging.
 */
fun resumeIfPlaying(isPlaying: MutableState<Boolean>, player: ExoPlayer) {
    if (isPlaying.value) {
        player.play()
    }
}

/**
 * Switches between silence and a remembered volume, using the volume state as storage for the
 * level to restore.
 */
fun launchMuteToggle(
    scope: CoroutineScope,
    isMuted: MutableState<Boolean>,
    volume: MutableState<Int>,
    player: ExoPlayer
) {
    scope.launch {
        if (!isMuted.value) {
            // The current level is saved before it is zeroed. The else branch restores exactly
            // this saved value.
            volume.value = player.volume.toInt()
            player.volume = 0f
        } else {
            player.volume = volume.value.toFloat()
        }
        isMuted.value = !isMuted.value
    }
}

/**
 * Pauses when playing. Otherwise it plays, first rewinding to the start if the position has
 * reached the end.
 */
fun launchPlayPause(
    scope: CoroutineScope,
    isPlaying: MutableState<Boolean>,
    player: ExoPlayer,
    positionMs: MutableState<Long>,
    durationMs: MutableState<Long>
) {
    scope.launch {
        if (isPlaying.value) {
            player.pause()
        } else {
            // The end test compares the formatted minutes and seconds plus whole hours, so it
            // matches when both values fall within the same second. For example, a position of
            // 95,400 ms and a duration of 95,900 ms both give "01:35" and 0 hours, so playback
            // restarts from 0.
            val videoTime = formatPlaybackTime(positionMs.value)
            val timeLine = formatPlaybackTime(durationMs.value)
            // Restart from the beginning once playback has reached the end
            if (videoTime == timeLine && TimeUnit.MILLISECONDS.toHours(positionMs.value) == TimeUnit.MILLISECONDS.toHours(durationMs.value)) {
                // The state is reset before seeking, so the slider jumps back at the same moment
                // as the player.
                positionMs.value = 0L
                player.seekTo(positionMs.value)
            }
            player.play()
        }
    }
}

/**
 * Only launches the permission request. What follows depends on the launcher's result callbacks.
 */
fun launchDownloadRequest(scope: CoroutineScope, launcher: NotificationPermissionLauncher) {
    scope.launch {
        launcher.launch()
    }
}
