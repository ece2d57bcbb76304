/*
 * Hosts a web-based live player in a Compose screen that switches between a full-screen view and a
 * small floating window, with the screen mode held by the view model. While the view model holds a
 * URL, one remembered WebView is loaded with auth headers, and events from its JavaScript bridge
 * go through handleLiveEvent, which mostly changes the view model's mode. Changes in screen size,
 * keyboard visibility or mode each restart an effect that works on shared Animatable scale and
 * size values and on offset states. The player box reads that state through a graphicsLayer.
 * Leaving composition pauses and destroys the WebView, and a null URL resets the view model.
 */
package app.telvanor

import androidx.core.view.WindowInsetsControllerCompat
import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import com.cylevo.dotcom.ui.activity.MainActivity
import common.extension.dpToPx
import common.extension.pxToDp
import common.extension.setLightNavigationBar
import app.util.FileLogger
import app.util.WebUtils
import app.util.findActivity
import app.webview.WebViewConfigurator
import app.compose.extension.LocalKeyboardHeight
import app.compose.extension.advancedClickable
import app.compose.extension.addFocusCleaner
import app.compose.extension.nonTappable
import app.compose.extension.nonTouchable
import app.compose.extension.StatusBarsPaddingCompatModifier.statusBarsPaddingCompat
import app.pip.LiveEnums.BannerPosition
import app.pip.LiveEnums.ScreenMode
import app.pip.LiveEvent
import app.pip.LiveWebViewClient
import app.pip.LoggingChromeClient
import app.pip.LiveJsBridge
import draravex.DraraVexViewModel
import event2.HanaEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Length of both the fade-in and the fade-out of the cover overlay.
 */
private const val ANIMATION_DURATION_MS = 300

/**
 * Stores the status bar's current light-appearance flag in state, so the value can be handed back
 * when the player is disposed.
 */
private fun captureLightStatusBar(activity: MainActivity, state: MutableState<Boolean>) {
    val windows = activity.window
    state.value = WindowInsetsControllerCompat(windows, windows.decorView).isAppearanceLightStatusBars
}

/**
 * Wraps the already-created WebView. The factory sets MATCH_PARENT size (-1, -1), applies the
 * configurator, installs the page and chrome clients, and exposes a LiveJsBridge to page scripts
 * under the name "sauceflex", so script calls reach onEvent. Because the WebView is created
 * outside the factory, the same instance survives recomposition.
 */
@Composable
private fun DraraVexWebView(view: WebView, onEvent: (LiveEvent) -> Unit) {
    AndroidView(
        factory = { context ->
            view.layoutParams = ViewGroup.LayoutParams(-1, -1)
            WebViewConfigurator(context, view)
            view.webViewClient = LiveWebViewClient(context)
            view.webChromeClient = LoggingChromeClient()
            view.addJavascriptInterface(LiveJsBridge(onEvent), "sauceflex")
            view
        },
        modifier = Modifier.fillMaxSize()
    )
}


/**
 * Overlay shown only in PiP mode, inside the parent's scaled graphicsLayer. Each icon undoes that
 * scale so it keeps its full on-screen size. For example, a parent scale of 0.33 gives an icon
 * scale of about 3.03. A tap anywhere outside the two icons calls onMimimize.
 */
@Composable
private fun PipButtonsComponent(scalex: Float, scaley: Float, onExpand: () -> Unit, onClose: () -> Unit, onMimimize: () -> Unit) {
    val gradient = Brush.verticalGradient(
        listOf(
            colorResource(id = R.color.hana_live_pip_gradient_start),
            colorResource(id = R.color.hana_live_pip_gradient_end)
        )
    )
    // A zero scale would divide to infinity, so it falls back to 1.
    val inverseScaleX = if (scalex == 0f) 1f else 1f / scalex
    val inverseScaleY = if (scaley == 0f) 1f else 1f / scaley
    Box(
        modifier = Modifier
            .fillMaxSize()
            .advancedClickable(showRipple = false, onClick = onMimimize)
    ) {
        // Darkens the top half of the window with the gradient at 40% opacity, behind the icons.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5f)
                .alpha(0.4f)
                .background(gradient)
        )
        // Origin (0, 0) keeps the enlarged expand icon pinned to the top-left corner.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_hana_live_expand_pip),
            contentDescription = "",
            modifier = Modifier
                .graphicsLayer(
                    scaleX = inverseScaleX,
                    scaleY = inverseScaleY,
                    transformOrigin = TransformOrigin(0f, 0f)
                )
                .size(40.dp)
                .advancedClickable(showRipple = false, onClick = onExpand)
                .padding(10.dp)
        )
        // Origin (1, 0) matches the TopEnd alignment, so the close icon grows leftward and stays
        // in the top-right corner.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_hana_live_close_pip),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .graphicsLayer(
                    scaleX = inverseScaleX,
                    scaleY = inverseScaleY,
                    transformOrigin = TransformOrigin(1f, 0f)
                )
                .size(40.dp)
                .advancedClickable(showRipple = false, onClick = onClose)
                .padding(10.dp)
        )
    }
}

/**
 * Logs every event, then turns it into view-model calls. Enter and picture-in-picture events are
 * launched in the scope instead of running inline. CloseEvent hides the keyboard and returns to
 * full screen, ExitEvent hides the player, and a login event asks for the login page over EventBus
 * before dropping the player to PiP mode. Product, coupon and banner events all go to one
 * view-model handler.
 */
private fun handleLiveEvent(
    scope: CoroutineScope,
    keyboardController: SoftwareKeyboardController?,
    viewModel: DraraVexViewModel,
    coverState: MutableState<Boolean>,
    view: WebView,
    displayState: MutableState<ScreenMode>,
    event: LiveEvent
) {
    FileLogger.logWarning("DraraVex Event: $event")
    when (event) {
        LiveEvent.EnterEvent -> {
            scope.launch {
                onEnterEvent(coverState, view, displayState)
            }
        }

        LiveEvent.PictureInPictureEvent -> {
            scope.launch {
                onPictureInPictureEvent(keyboardController, viewModel)
            }
        }

        LiveEvent.CloseEvent -> {
            keyboardController?.hide()
            viewModel.setStatus(ScreenMode.FULL_SCREEN_MODE)
        }

        LiveEvent.ExitEvent -> viewModel.setStatus(ScreenMode.NOT_VISIBLE)
        is LiveEvent.BroadcastStatus -> {
            viewModel.updateBroadcastState(event.value)
        }

        is LiveEvent.Product,
        is LiveEvent.Coupon,
        is LiveEvent.Banner -> {
            viewModel.onProductEvent(event)
        }

        LiveEvent.LoginEvent -> {
            viewModel.trackButtonClick("login_page")
            EventBus.getDefault().post(HanaEvent(HanaEvent.LoginEvent.LOGIN))
            viewModel.setStatus(ScreenMode.PIP_MODE)
        }
    }
}

/**
 * Black, touch-blocking overlay that fades in and out over ANIMATION_DURATION_MS. The caller
 * passes the parent's scale factors as videoWidth and videoHeight, and the image divides by them
 * to cancel the parent's scaling. Its side is half of mWidth, so a 356.4 px PiP width gives a
 * 178.2 px image.
 */
@Composable
private fun CoverComponent(isActive: Boolean, videoWidth: Float, videoHeight: Float, mWidth: Float) {
    AnimatedVisibility(
        visible = isActive,
        enter = fadeIn(animationSpec = tween(ANIMATION_DURATION_MS)),
        exit = fadeOut(animationSpec = tween(ANIMATION_DURATION_MS))
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .nonTouchable(),
            contentAlignment = Alignment.Center
        ) {
            val inverseScaleX = if (videoWidth == 0f) 1f else 1f / videoWidth
            val inverseScaleY = if (videoHeight == 0f) 1f else 1f / videoHeight
            Image(
                painter = painterResource(id = R.drawable.ic_hana_live_pip_cover),
                contentDescription = "",
                modifier = Modifier
                    .graphicsLayer(scaleX = inverseScaleX, scaleY = inverseScaleY)
                    .size(mWidth.pxToDp.dp / 2)
            )
        }
    }
}

/**
 * Passes the saved flag to setLightNavigationBar. The Boolean parameter is named scope.
 */
private fun mHyperVerISAudioEnable(context: Context, scope: Boolean = false) {
    context.setLightNavigationBar(scope)
}

/**
 * Composes nothing unless the context resolves to a MainActivity. The view model is obtained with
 * the activity as owner, so other activity-scoped callers share the same URL, mode and broadcast
 * state.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DraraVexComponent() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val activity = context.findActivity() as? MainActivity ?: return
    val viewModel: DraraVexViewModel = hiltViewModel(activity)

    val sauceFlexUrl by viewModel.liveUrlState
    val displayModeState = viewModel.statusState
    val broadcastState = viewModel.broadcastState
    // Declared outside the URL block, so it keeps its value when the URL changes. It is passed to
    // the keyboard effect, the mode effect and the drag handler.
    val lastOffsetY = remember { mutableStateOf(0) }

    val keyboardController = LocalSoftwareKeyboardController.current
    val density = LocalDensity.current
    val navigationBarHeight = WindowInsets.navigationBars.getBottom(density)
    val keyboardHeight: Int
    val isKeyboardOpen: Boolean
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        // before API 30 the keyboard height is provided through a composition local
        keyboardHeight = LocalKeyboardHeight.current.value.dpToPx
        isKeyboardOpen = keyboardHeight > 0
    } else {
        // The IME bottom inset includes the navigation bar, so subtracting the bar gives only the
        // keyboard's own height. For example, 900 - 126 = 774 px.
        keyboardHeight = WindowInsets.ime.getBottom(density) - navigationBarHeight
        isKeyboardOpen = WindowInsets.isImeVisible
    }
    val isLightStatusBar = remember { mutableStateOf(false) }

    // Keyed on Unit, so the flag is captured once each time this composable enters composition.
    LaunchedEffect(Unit) {
        captureLightStatusBar(activity, isLightStatusBar)
    }

    // The player exists only while the URL is non-null; otherwise the run branch resets the view
    // model on every such composition.
    sauceFlexUrl?.let { url ->
        val webView = remember {
            WebView(context)
        }
        val offsetX = remember { mutableStateOf(0) }
        val offsetY = remember { mutableStateOf(0) }
        val backgroundColor = remember { mutableStateOf(Color.Transparent) }
        val isCoverVisible = remember { mutableStateOf(false) }
        val onLiveEvent: (LiveEvent) -> Unit = { event ->
            handleLiveEvent(scope, keyboardController, viewModel, isCoverVisible, webView, displayModeState, event)
        }
        // Reloads only when the URL value changes, each time sending the auth headers.
        LaunchedEffect(url) {
            webView.loadUrl(url, WebUtils.getAuthHeaders(context))
        }

        // Resumes on entry. On dispose it pauses and destroys the WebView, then restores the
        // navigation bar with the captured flag. A destroyed WebView must not be reused, and a
        // later non-null URL composes this block again with a new instance.
        DisposableEffect(Unit) {
            webView.onResume()
            onDispose {
                webView.onPause()
                webView.destroy()
                mHyperVerISAudioEnable(context, isLightStatusBar.value)
            }
        }
        // Back is intercepted only in full screen, where it resets the view model; in other modes
        // the default back handling applies.
        if (displayModeState.value == ScreenMode.FULL_SCREEN_MODE) {
            BackHandler {
                viewModel.resetState()
            }
        }
        val rootModifier = Modifier
            .fillMaxSize()
            .background(backgroundColor.value)
            .statusBarsPaddingCompat()
        // Only the full screen takes the touches around the player; in PiP the window beside it stays usable.
        Box(
            modifier = if (displayModeState.value == ScreenMode.FULL_SCREEN_MODE) rootModifier.addFocusCleaner {}.nonTappable() else rootModifier
        ) {
            // Screen limits are converted from dp to px for the layout effects and the drag
            // handler.
            BoxWithConstraints {
                val screenWidthPx = maxWidth.value.dpToPx
                val screenHeightPx = maxHeight.value.dpToPx
                // The top limit is 104 dp with a subtitle and 90 dp without.
                val topLimitPx = ((if (AppGlobals.navigationState.useSubtitle) 52 else 38) + 52).dpToPx
                val bottomLimitPx = 71.dpToPx
                val edgeMarginPx = 20.dpToPx
                val pipWidthRatio = 0.33f
                val pipWidth = screenWidthPx * pipWidthRatio
                // The PiP window is a third of the screen width at a 9:16 portrait ratio. On a
                // 1080 x 2200 px screen this gives 356.4 x 633.6 px and a height ratio of 0.288.
                val pipHeight = pipWidth / 9 * 16
                val pipHeightRatio = pipHeight / screenHeightPx
                // The Animatables are remembered without keys, so a change in constraints does not
                // recreate them. Instead, the effect below passes them to initPipLayout again.
                val scaleX = remember { Animatable(1f) }
                val scaleY = remember { Animatable(1f) }
                val width = remember { Animatable(screenWidthPx.toFloat()) }
                val height = remember { Animatable(screenHeightPx.toFloat()) }
                val horizontalPosition = remember { mutableStateOf(BannerPosition.RIGHT) }
                val verticalPosition = remember { mutableStateOf(BannerPosition.BOTTOM) }

                // Restarts, cancelling any earlier run, whenever the available size changes.
                LaunchedEffect(maxWidth, maxHeight) {
                    initPipLayout(
                        screenHeightPx, pipWidth, screenWidthPx, pipWidthRatio, pipHeight, edgeMarginPx,
                        topLimitPx, pipHeightRatio, bottomLimitPx, width, height, displayModeState,
                        horizontalPosition, offsetX, verticalPosition, offsetY
                    )
                }
                // Keyed only on isKeyboardOpen, so a height change while the keyboard stays open
                // does not rerun it.
                LaunchedEffect(isKeyboardOpen) {
                    adjustPipForKeyboard(
                        screenHeightPx, keyboardHeight, pipHeightRatio, displayModeState, isKeyboardOpen,
                        lastOffsetY, offsetY
                    )
                }
                // Each mode change cancels the previous run and starts a new one, with all shared
                // layout state passed in.
                LaunchedEffect(displayModeState.value) {
                    applyScreenMode(
                        isCoverVisible, webView, isLightStatusBar, viewModel, displayModeState, activity,
                        horizontalPosition, verticalPosition, width, screenWidthPx, height, screenHeightPx,
                        scaleX, scaleY, offsetX, offsetY, context, backgroundColor, broadcastState,
                        pipWidthRatio, pipHeightRatio, edgeMarginPx, bottomLimitPx, lastOffsetY, pipWidth, pipHeight
                    )
                }

                // The box is laid out at the animated width and height, then scaled and shifted in
                // px from its top-left corner. Scaling from that origin makes offsetX and offsetY
                // the on-screen top-left position.
                Box(
                    modifier = Modifier
                        .graphicsLayer(
                            scaleX = scaleX.value,
                            scaleY = scaleY.value,
                            translationX = offsetX.value.toFloat(),
                            translationY = offsetY.value.toFloat(),
                            transformOrigin = TransformOrigin(0f, 0f)
                        )
                        .size(width.value.pxToDp.dp, height.value.pxToDp.dp)
                        .clip(
                            RoundedCornerShape(
                                if (displayModeState.value == ScreenMode.PIP_MODE) 8.dp / scaleX.value else 8.dp
                            )
                        )
                        .pointerInput(displayModeState.value, screenWidthPx, screenHeightPx) {
                            // The pointerInput keys restart this handler when the mode or screen
                            // size changes, so it never keeps stale values.
                            detectPipDrag(
                                displayModeState, screenWidthPx, screenHeightPx, pipWidth, pipHeight, viewModel,
                                pipWidthRatio, edgeMarginPx, topLimitPx, pipHeightRatio, bottomLimitPx,
                                lastOffsetY, offsetX, offsetY, horizontalPosition, verticalPosition, scaleX, scaleY
                            )
                        }
                ) {
                    // The WebView sits under the PiP buttons and the cover, which are drawn later
                    // and so on top.
                    DraraVexWebView(webView, onLiveEvent)
                    if (displayModeState.value == ScreenMode.PIP_MODE) {
                        PipButtonsComponent(
                            scaleX.value,
                            scaleY.value,
                            onExpand = {
                                if (!isCoverVisible.value) {
                                    viewModel.trackButtonClick("expand_button")
                                    onLiveEvent(LiveEvent.CloseEvent)
                                }
                            },
                            onClose = {
                                viewModel.trackButtonClick("close_button")
                                onLiveEvent(LiveEvent.ExitEvent)
                            },
                            onMimimize = {
                                if (!isCoverVisible.value) {
                                    onLiveEvent(LiveEvent.CloseEvent)
                                }
                            }
                        )
                    }
                    // Composed in every mode so its fade can run both ways, with the current scale
                    // values passed in to cancel the parent's scaling.
                    CoverComponent(isCoverVisible.value, scaleX.value, scaleY.value, pipWidth)
                }
            }
        }
    } ?: run {
        // With no URL, the view model is returned to its reset state.
        viewModel.resetState()
    }
}
