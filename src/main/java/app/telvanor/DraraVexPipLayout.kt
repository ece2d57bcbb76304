/*
 * Moves the live player between full screen, a corner picture-in-picture window and hidden, and
 * lets the user drag that window. The player is one layer the size of the full screen: width and
 * height are snapped to the screen, and PiP comes from animating scaleX and scaleY down to the
 * ratios while offsetX and offsetY place the layer. The window's corner is kept in the horizontal
 * and vertical BannerPosition states. initPipLayout runs when the screen is measured,
 * applyScreenMode on each mode change, adjustPipForKeyboard on keyboard changes and detectPipDrag
 * inside pointer input. Drag end writes lastOffsetY, which the keyboard step and the PiP slide
 * also receive.
 */
package app.telvanor

import android.content.Context
import android.webkit.WebView
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.pip.LiveEnums.BannerPosition
import app.pip.LiveEnums.BroadcastState
import app.pip.LiveEnums.ScreenMode
import app.util.findActivity
import com.cylevo.dotcom.ui.activity.MainActivity
import common.extension.setLightStatusBar
import draravex.DraraVexViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// The live overlay's layout steps that DraraVexComponent runs from its effects, and the state
// accessors of its animation pieces.

private const val MODE_ANIMATION_MS = 300

/**
 * These accessors only read or write the state's value; the X and Y forms are identical apart from
 * their names.
 */
internal fun MutableState<Int>.readOffsetX(): Int = value
internal fun MutableState<Int>.writeOffsetX(x: Int) { value = x }
internal fun MutableState<Int>.readOffsetY(): Int = value
internal fun MutableState<Int>.writeOffsetY(y: Int) { value = y }
@JvmName("readOffsetXOf")
internal fun readOffsetX(offsetX: MutableState<Int>): Int = offsetX.value
@JvmName("writeOffsetXOf")
internal fun writeOffsetX(offsetX: MutableState<Int>, x: Int) { offsetX.value = x }
@JvmName("readOffsetYOf")
internal fun readOffsetY(offsetY: MutableState<Int>): Int = offsetY.value
@JvmName("writeOffsetYOf")
internal fun writeOffsetY(offsetY: MutableState<Int>, y: Int) { offsetY.value = y }
internal fun MutableState<ScreenMode>.readDisplayMode(): ScreenMode = value
@JvmName("readDisplayModeOf")
internal fun readDisplayMode(displayMode: MutableState<ScreenMode>): ScreenMode = displayMode.value
internal fun MutableState<BroadcastState>.readPanelState(): BroadcastState = value
internal fun MutableState<Color>.writeBackgroundColor(color: Color) { value = color }

/** Hides (true) or shows the status bar of the activity behind this context. */
internal fun Context.setStatusBarHidden(hidden: Boolean) {
    // With no Activity or no window behind the context, the bar is left as it is.
    findActivity()?.window?.let { window ->
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // Only the status bars are touched; the navigation bar keeps its state.
            if (hidden) hide(WindowInsetsCompat.Type.statusBars()) else show(WindowInsetsCompat.Type.statusBars())
        }
    }
}

/** The full-screen player is black behind the status bar, so the bar takes light icons. */
internal fun Context.setFullScreen() = setLightStatusBar(false)

/** The page is ready: the cover goes, and the page learns whether picture in picture may be used (full screen only). */
internal suspend fun onEnterEvent(coverState: MutableState<Boolean>, view: WebView, displayState: MutableState<ScreenMode>) {
    coverState.value = false
    // The mode is read after the 300 ms wait, so a switch made during the wait decides the flag;
    // $use puts true or false into the script, and the script's result is ignored.
    delay(300)
    val use = displayState.readDisplayMode() == ScreenMode.FULL_SCREEN_MODE
    view.evaluateJavascript("(function() { window.dispatchEvent(sauceflexPictureInPictureUse($use)); })();") { }
}

/** The page's picture-in-picture button: the keyboard closes and the player shrinks to PiP. */
internal suspend fun onPictureInPictureEvent(keyboardController: SoftwareKeyboardController?, viewModel: DraraVexViewModel) {
    // The keyboard is closed first and given 300 ms before the load is tracked with the pip_button
    // source and the mode becomes PIP_MODE.
    keyboardController?.hide()
    delay(300)
    viewModel.trackPipLoad("pip_button")
    viewModel.setStatus(ScreenMode.PIP_MODE)
}

/**
 * Any position other than LEFT counts as right. Example: a 1080 px screen, a 400 px window and a
 * 30 px margin give 1080 - 400 - 30 = 650.
 */
private fun pipX(position: BannerPosition, screenWidthPx: Int, pipWidth: Float, edgeMarginPx: Int): Int =
    if (position == BannerPosition.LEFT) edgeMarginPx else (screenWidthPx - pipWidth - edgeMarginPx).toInt()

/**
 * Any position other than TOP counts as bottom: a 2000 px screen, a 300 px window and a 150 px
 * bottom limit give 1550, and the Float result is truncated.
 */
private fun pipY(position: BannerPosition, screenHeightPx: Int, pipHeight: Float, topLimitPx: Int, bottomLimitPx: Int): Int =
    if (position == BannerPosition.TOP) topLimitPx else (screenHeightPx - pipHeight - bottomLimitPx).toInt()

/**
 * Each call builds a new Animatable that starts from the state's current value. It writes the
 * truncated value back on every frame and suspends for the 300 ms until the target is reached.
 */
private suspend fun animateOffset(state: MutableState<Int>, target: Int) {
    val animatable = Animatable(state.value.toFloat())
    animatable.animateTo(target.toFloat(), tween(MODE_ANIMATION_MS)) { state.value = value.toInt() }
}

/** The screen was measured (again): the player takes its size, and a PiP window keeps its corner. */
internal suspend fun initPipLayout(
    screenHeightPx: Int, pipWidth: Float, screenWidthPx: Int, pipWidthRatio: Float, pipHeight: Float, edgeMarginPx: Int,
    topLimitPx: Int, pipHeightRatio: Float, bottomLimitPx: Int,
    width: Animatable<Float, AnimationVector1D>, height: Animatable<Float, AnimationVector1D>,
    displayModeState: MutableState<ScreenMode>, horizontalPosition: MutableState<BannerPosition>, offsetX: MutableState<Int>,
    verticalPosition: MutableState<BannerPosition>, offsetY: MutableState<Int>
) {
    // The size is always the full screen, even in PiP, because the window is this full-size layer
    // scaled down. Only a PiP window has its offsets recomputed, without animation, for its stored
    // corner.
    width.snapTo(screenWidthPx.toFloat())
    height.snapTo(screenHeightPx.toFloat())
    if (displayModeState.value == ScreenMode.PIP_MODE) {
        offsetX.value = pipX(horizontalPosition.value, screenWidthPx, pipWidth, edgeMarginPx)
        offsetY.value = pipY(verticalPosition.value, screenHeightPx, pipHeight, topLimitPx, bottomLimitPx)
    }
}

/** An opening keyboard lifts a PiP window it would cover; closing it brings the window back. */
internal suspend fun adjustPipForKeyboard(
    screenHeightPx: Int, keyboardHeight: Int, pipHeightRatio: Float, displayModeState: MutableState<ScreenMode>,
    isKeyboardOpen: Boolean, lastOffsetY: MutableState<Int>, offsetY: MutableState<Int>
) {
    PipModeAnimation(screenHeightPx, keyboardHeight, pipHeightRatio, displayModeState, isKeyboardOpen, lastOffsetY, offsetY).animate()
}

/** Lays the player out for the screen mode: full screen, the PiP window at the bottom right, or gone. */
internal suspend fun applyScreenMode(
    isCoverVisible: MutableState<Boolean>, webView: WebView, isLightStatusBar: MutableState<Boolean>,
    viewModel: DraraVexViewModel, displayModeState: MutableState<ScreenMode>, activity: MainActivity,
    horizontalPosition: MutableState<BannerPosition>, verticalPosition: MutableState<BannerPosition>,
    width: Animatable<Float, AnimationVector1D>, screenWidthPx: Int, height: Animatable<Float, AnimationVector1D>, screenHeightPx: Int,
    scaleX: Animatable<Float, AnimationVector1D>, scaleY: Animatable<Float, AnimationVector1D>,
    offsetX: MutableState<Int>, offsetY: MutableState<Int>, context: Context, backgroundColor: MutableState<Color>,
    broadcastState: MutableState<BroadcastState>, pipWidthRatio: Float, pipHeightRatio: Float, edgeMarginPx: Int,
    bottomLimitPx: Int, lastOffsetY: MutableState<Int>, pipWidth: Float, pipHeight: Float
) {
    when (displayModeState.value) {
        ScreenMode.FULL_SCREEN_MODE -> {
            isCoverVisible.value = false
            width.snapTo(screenWidthPx.toFloat())
            height.snapTo(screenHeightPx.toFloat())
            // coroutineScope returns only when all four animations have ended, so the status bar,
            // the black background, the page event and the reload all follow the 300 ms animation.
            coroutineScope {
                launch { scaleX.animateTo(1f, tween(MODE_ANIMATION_MS)) }
                launch { scaleY.animateTo(1f, tween(MODE_ANIMATION_MS)) }
                launch { animateOffset(offsetX, 0) }
                launch { animateOffset(offsetY, 0) }
            }
            context.setFullScreen()
            backgroundColor.writeBackgroundColor(Color.Black)
            webView.evaluateJavascript("(function() { window.dispatchEvent(sauceflexPictureInPictureOff); })();") { }
            // A VOD is not reloaded; a live broadcast reloads with a fresh token.
            if (broadcastState.readPanelState() != BroadcastState.VOD) {
                viewModel.reloadBroadcast()
            }
        }
        ScreenMode.PIP_MODE -> {
            // The status bar goes back to the screen's own light setting, and the background turns
            // transparent, so what lies under the layer shows around the shrunken window.
            context.setLightStatusBar(isLightStatusBar.value)
            backgroundColor.writeBackgroundColor(Color.Transparent)
            // Entering PiP always starts in the bottom-right corner; the corner is set before the
            // animations, so later layout and drag steps read it.
            horizontalPosition.value = BannerPosition.RIGHT
            verticalPosition.value = BannerPosition.BOTTOM
            coroutineScope {
                launch { scaleX.animateTo(pipWidthRatio, tween(MODE_ANIMATION_MS)) }
                launch { scaleY.animateTo(pipHeightRatio, tween(MODE_ANIMATION_MS)) }
                launch { SlideOffsetAnimation(screenWidthPx, pipWidthRatio, edgeMarginPx, offsetX).animate() }
                launch { SlideCountAnimation(screenHeightPx, pipHeightRatio, bottomLimitPx, lastOffsetY, offsetY).animate() }
            }
            // The page hears of PiP only after all the shrink and slide animations have finished.
            webView.evaluateJavascript("(function() { window.dispatchEvent(sauceflexPictureInPictureOn); })();") { }
        }
        ScreenMode.NOT_VISIBLE -> {
            // Hiding the player restores the status bar, destroys the WebView and resets the view
            // model's state; after this branch the WebView must not be used again.
            context.setLightStatusBar(isLightStatusBar.value)
            webView.destroy()
            viewModel.resetState()
        }
        ScreenMode.NONE -> Unit
    }
}

/** Drags the PiP window within the screen's limits; on release it settles in the nearer corner. */
internal suspend fun PointerInputScope.detectPipDrag(
    displayModeState: MutableState<ScreenMode>, screenWidthPx: Int, screenHeightPx: Int, pipWidth: Float, pipHeight: Float,
    viewModel: DraraVexViewModel, pipWidthRatio: Float, edgeMarginPx: Int, topLimitPx: Int, pipHeightRatio: Float,
    bottomLimitPx: Int, lastOffsetY: MutableState<Int>, offsetX: MutableState<Int>, offsetY: MutableState<Int>,
    horizontalPosition: MutableState<BannerPosition>, verticalPosition: MutableState<BannerPosition>,
    scaleX: Animatable<Float, AnimationVector1D>, scaleY: Animatable<Float, AnimationVector1D>
) {
    // The mode is read once, when detection starts; outside PIP_MODE this call returns and tracks
    // no drag.
    if (displayModeState.value != ScreenMode.PIP_MODE) return
    // maxOf keeps each upper bound at or above its lower bound, so coerceIn never gets an empty
    // range, which would throw, when the window is wider or taller than the free space; with 1080,
    // 400 and 30, maxX is 650.
    val maxX = maxOf(edgeMarginPx, (screenWidthPx - pipWidth - edgeMarginPx).toInt())
    val maxY = maxOf(topLimitPx, (screenHeightPx - pipHeight - bottomLimitPx).toInt())
    // coroutineScope supplies the scope for the settle animations launched at drag end.
    coroutineScope {
        // At drag end the corner is chosen by comparing the window's centre with the screen's
        // centre: offsetX 300 with a 400 px window gives 500, below 540 on a 1080 px screen, so
        // LEFT.
        detectDragGestures(
            onDragEnd = {
                horizontalPosition.value = if (offsetX.value + pipWidth / 2 < screenWidthPx / 2) BannerPosition.LEFT else BannerPosition.RIGHT
                verticalPosition.value = if (offsetY.value + pipHeight / 2 < screenHeightPx / 2) BannerPosition.TOP else BannerPosition.BOTTOM
                launch { animateOffset(offsetX, pipX(horizontalPosition.value, screenWidthPx, pipWidth, edgeMarginPx)) }
                launch {
                    animateOffset(offsetY, pipY(verticalPosition.value, screenHeightPx, pipHeight, topLimitPx, bottomLimitPx))
                    // lastOffsetY takes the settled Y only after the Y animation ends, and it is
                    // the value the keyboard and PiP slide steps receive.
                    lastOffsetY.value = offsetY.value
                }
            }
        ) { change, dragAmount ->
            change.consume()
            // The pointer reports in the scaled layer's units, so the drag is scaled back to screen pixels.
            offsetX.value = (offsetX.value + dragAmount.x * scaleX.value).toInt().coerceIn(edgeMarginPx, maxX)
            // Each move is clamped to the same bounds that the settled corners use, so a drag
            // cannot carry the window's offset outside them.
            offsetY.value = (offsetY.value + dragAmount.y * scaleY.value).toInt().coerceIn(topLimitPx, maxY)
        }
    }
}
