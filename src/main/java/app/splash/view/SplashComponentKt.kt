/*
 * Runs the splash screen as a state machine keyed on the view model's status, with one
 * LaunchedEffect branch for each ConfigChangeReason. Depending on the status, it starts an image
 * or Lottie intro, shows a parking web page, opens the store, kills the process or moves on to
 * MainActivity. The two intro phases are local MutableState values handed to
 * AnimationBackgroundComponent and LottieBackgroundComponent. Those components set their phase to
 * END and report ANIMATION_END_IMAGE or ANIMATION_END_LOTTIE through viewModel.setId, so control
 * loops back into the same when block. A logo cover layer and the view model's error dialog state
 * are drawn alongside.
 */
package app.splash.view

import android.content.Intent
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.cylevo.dotcom.ui.activity.MainActivity
import app.refresh.DialogData
import app.refresh.doubleButtonDialogComponent
import app.refresh.singleButtonDialogComponent
import app.toast.ObleRiaSplashComponent
import app.util.AppUtils
import app.webview.WebViewConfigurator
import app.compose.extension.nonTappable
import splash.state.AnimationPhase
import status.ConfigChangeReason
import common.extension.dpToPx
import common.extension.pxToDp
import event2.HanaEvent
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import splash.viewmodel.SplashViewModel

/**
 * Store page opened on the UPDATE status; the splash activity finishes right after handing it off.
 */
const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.cylevo.dotcom"

@Composable
fun SplashComponent(viewModel: SplashViewModel) {

    // The cast throws ClassCastException if this composable runs under any activity other than
    // SplashActivity.
    val context = LocalContext.current as SplashActivity

    val errorDialogState = viewModel.dialogState
    val status = viewModel.statusState
    val showLoading = viewModel.loadingState
    // These local flags live only in this composition and are reset together by the INIT branch.
    val finishApp = remember { mutableStateOf(false) }
    val imageAnimation = remember { mutableStateOf(AnimationPhase.NONE) }
    val lottieAnimation = remember { mutableStateOf(AnimationPhase.NONE) }
    val showLogo = remember { mutableStateOf(false) }
    val logoBitmap = viewModel.splashLogo
    val backgroundBitmap = viewModel.splashImage

    // Back press closes the splash at once, without waiting for an intro or navigation.
    BackHandler {
        context.finish()
    }

    // Reruns whenever the retry flag changes, but only a true value finishes the activity.
    LaunchedEffect(key1 = viewModel.retryState.value) {
        if (viewModel.retryState.value) {
            context.finish()
        }
    }

    // When loading ends and neither intro has begun, this picks one. Both bitmaps present requests
    // the image intro; otherwise a non-empty Lottie JSON requests Lottie; with neither, no intro
    // status is sent.
    LaunchedEffect(key1 = showLoading.value) {
        if (showLoading.value.not()
            && imageAnimation.value == AnimationPhase.NONE
            && lottieAnimation.value == AnimationPhase.NONE
        ) {
            if (backgroundBitmap.value != null
                && logoBitmap.value != null
            ) {
                viewModel.setId(ConfigChangeReason.ANIMATION_START)
            } else if (viewModel.strLottieJson.isNotEmpty()) {
                viewModel.setId(ConfigChangeReason.LOTTIE_START)
            }
        }
    }

    // Keyed on the status value, so setting the same reason again does not re-enter its branch.
    LaunchedEffect(key1 = status.value) {
        when (status.value) {
            // Clears every local phase and the parking flag before asking the view model to
            // restart and load its splash JSON.
            ConfigChangeReason.INIT -> {
                imageAnimation.value = AnimationPhase.NONE
                lottieAnimation.value = AnimationPhase.NONE
                finishApp.value = false
                showLogo.value = false
                viewModel.startSplash()
                viewModel.splashJsonLoad()
            }

            ConfigChangeReason.ANIMATION_END_LOTTIE,
            ConfigChangeReason.ANIMATION_END_IMAGE,
            ConfigChangeReason.START -> {
                // START alone does not navigate while either animation is still at START. The
                // ANIMATION_END_* statuses, sent after the phase becomes END, re-enter here and
                // let it through once isSkip holds.
                if (lottieAnimation.value != AnimationPhase.START
                    && imageAnimation.value != AnimationPhase.START
                    && viewModel.isSkip
                ) {
                    // Passes the launching intent's data URI on, so MainActivity receives the same
                    // data.
                    val intent = Intent(context, MainActivity::class.java)
                    intent.data = context.intent.data
                    context.startActivity(intent)
                    context.finish()
                }
            }


            // RESTART goes through INIT instead of resetting here, which keeps all reset steps in
            // one branch.
            ConfigChangeReason.RESTART -> {
                viewModel.setId(ConfigChangeReason.INIT)
            }

            // 업데이트로 이동
            ConfigChangeReason.UPDATE -> {
                // HanaEvent.openExternalUrl is handed the store URL, and the activity is finished
                // immediately after.
                HanaEvent.openExternalUrl(PLAY_STORE_URL)
                context.finish()
            }

            // 파킹 메뉴 노출
            ConfigChangeReason.PARKING -> {
                // Switches the Box content to ParkingComponent, so the intros, the error dialog
                // and the overlay are no longer composed.
                finishApp.value = true
            }

            // 이미지 스플래시로 노출
            ConfigChangeReason.ANIMATION_START -> {
                // The logo cover turns visible even when the guard below declines to start the
                // image phase.
                showLogo.value = true
                // The image phase starts only from NONE, with both bitmaps loaded and loading
                // finished, so it starts at most once per INIT.
                if (imageAnimation.value == AnimationPhase.NONE
                    && lottieAnimation.value == AnimationPhase.NONE
                    && logoBitmap.value != null
                    && backgroundBitmap.value != null
                    && showLoading.value.not()
                ) {
                    imageAnimation.value = AnimationPhase.START
                }
            }

            // Lottie 노출
            ConfigChangeReason.LOTTIE_START -> {
                // No bitmap check is needed for Lottie, because LottieBackgroundComponent falls
                // back to a bundled raw resource when the JSON is empty.
                if (imageAnimation.value == AnimationPhase.NONE
                    && lottieAnimation.value == AnimationPhase.NONE
                    && showLoading.value.not()
                ) {
                    lottieAnimation.value = AnimationPhase.START
                }
            }

            ConfigChangeReason.SECURITY_FAIL -> {
                // 앱 강제 종료
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        }
    }


    // Children stack in order, so the intro layers, dialog and overlay draw above the logo cover
    // composed first.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .nonTappable(),
        contentAlignment = Alignment.Center
    ) {

        LogoCoverComponent(showLogo)

        if (finishApp.value) {

            // 작업중 팝업 노출
            ParkingComponent(
                webViewConfig = viewModel
            ) {
                context.finish()
            }
        } else {

            AnimationBackgroundComponent(
                viewModel = viewModel,
                finishApp = imageAnimation
            )

            LottieBackgroundComponent(
                viewModel = viewModel,
                showLogo = lottieAnimation
            )

            ShowErrorDialog(errorDialogState)

            // The overlay is added only when AppUtils reports a Korean time zone.
            if (AppUtils.isKoreaTimeZone()) {
                Column { ObleRiaSplashComponent(context) }
            }
        }
    }
}


/**
 * 이미지 애니메이션 노출
 */
@Composable
fun AnimationBackgroundComponent(
    viewModel: SplashViewModel,
    finishApp: MutableState<AnimationPhase>
) {

    // Nothing here composes, and no timer starts, until both images exist and loading has ended.
    if (viewModel.splashImage.value != null
        && viewModel.splashLogo.value != null
        && viewModel.loadingState.value.not()
    ) {

        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()

        // size_w is 110% of the screen width in pixels and dp_size_w the full width. Their
        // difference, converted to dp, is the logo's overflow.
        val size_w = (AppUtils.getScreenWidth(context) * 1.1).toFloat()
        val dp_size_w = AppUtils.getScreenWidth(context)

        val dp_size = (size_w - dp_size_w).pxToDp

        // The slide takes 60 ms per dp of overflow, floored at 0; for example, 36 dp of overflow
        // gives 2160 ms.
        val durationValue = if ((dp_size * 60) > 0) (dp_size * 60) else 0

        // Animation
        val animationValue = if (finishApp.value != AnimationPhase.NONE) {
            (-dp_size.toFloat() / 2).dpToPx
        } else {
            0.dpToPx
        }

        // Eases from the current offset to the target along an accelerating curve, starting when
        // the target moves away from 0.
        val animation: Float by animateFloatAsState(
            animationValue.toFloat(),
            animationSpec = tween(durationMillis = durationValue, easing = { p ->
                AccelerateInterpolator().getInterpolation(p)
            }), label = ""
        )


        // Start Animation
        LaunchedEffect(finishApp.value) {
            // Runs on every phase change but acts only on START.
            if (finishApp.value == AnimationPhase.START) {

                // The scope comes from rememberCoroutineScope, so this timer is not cancelled by
                // the effect restarting when the phase changes, only when the composable leaves.
                coroutineScope.launch(Dispatchers.Default) {
                    // Duration minimum 2 sec
                    val minDurationValue = max(durationValue, 2000)

                    delay(minDurationValue.toLong())
                    withContext(Dispatchers.Main) {
                        finishApp.value = AnimationPhase.END
                        viewModel.setId(ConfigChangeReason.ANIMATION_END_IMAGE)
                    }
                }
            }
        }

        // Fades both images in over 1400 ms as soon as the phase leaves NONE.
        AnimatedVisibility(
            visible = (finishApp.value != AnimationPhase.NONE),
            enter = fadeIn(
                animationSpec = tween(durationMillis = 1400),
                initialAlpha = 0.0f
            )
        ) {
            LazyRow(modifier = Modifier.fillMaxSize()) {
                item {
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(viewModel.splashLogo.value).build(),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(size_w.pxToDp.dp)
                            .graphicsLayer(translationX = animation),
                        contentScale = ContentScale.Fit
                    )
                }
            }

            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(viewModel.splashImage.value).build(),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * Lottie 이미지 노출
 */
@Composable
fun LottieBackgroundComponent(
    viewModel: SplashViewModel,
    showLogo: MutableState<AnimationPhase>
) {

    // The JSON is read on every recomposition, but a composition is built only after the phase
    // leaves NONE.
    val json = viewModel.strLottieJson

    if (showLogo.value != AnimationPhase.NONE) {
        val composition by rememberLottieComposition(
            if (json.isEmpty()) {
                // An empty JSON string falls back to the bundled R.raw.splash_default animation.
                LottieCompositionSpec.RawRes(R.raw.splash_default)
            } else {
                LottieCompositionSpec.JsonString(json)
            }
        )

        // Plays the composition with the default settings of animateLottieCompositionAsState, and
        // progress rises toward 1.0f.
        val progress by animateLottieCompositionAsState(composition)
        LaunchedEffect(progress) {
            // Only progress at exactly 1.0f ends the phase and reports ANIMATION_END_LOTTIE, which
            // lets the START check in SplashComponent pass.
            if (progress == 1.0f) {
                showLogo.value = AnimationPhase.END
                viewModel.setId(ConfigChangeReason.ANIMATION_END_LOTTIE)
            }
        }

        LottieAnimation(
            composition = composition,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
    }
}


/**
 * 로고 cover 레이어
 */
@Composable
fun LogoCoverComponent(
    animation: MutableState<Boolean>
) {
    // Shown while the flag is true; when the flag turns false, the cover fades out over 400 ms.
    AnimatedVisibility(
        visible = animation.value,
        modifier = Modifier
            .fillMaxSize(),
        exit = fadeOut(
            animationSpec = tween(400),
            targetAlpha = 0.0f
        )
    ) {
        // The cover content comes from SplashComposables, which receives this
        // AnimatedVisibilityScope.
        SplashComposables.getSplashLambda(this)
    }
}


/**
 * 에러 다이얼로그 노출
 */
@Composable
fun ShowErrorDialog(
    errorDialogState: MutableState<DialogData?>
) {
    val dialogState = errorDialogState.value
    if (dialogState != null) {
        // isDoubleButton picks the dialog component, and each component receives the whole state
        // holder, not just its value.
        if (dialogState.isDoubleButton()) {
            doubleButtonDialogComponent(errorDialogState)
        } else {
            singleButtonDialogComponent(errorDialogState)
        }
    }
}


/**
 * 앱 작업중 화면 팝업
 */
@Composable
fun ParkingComponent(
    webViewConfig: SplashViewModel,
    onFinishCallback: () -> Unit) {

    // While composed, this handler takes over back presses from the one in SplashComponent and
    // calls the supplied callback instead.
    BackHandler {
        onFinishCallback()
    }

    // With an empty parking URL, only the back handling is active and nothing is drawn.
    if (webViewConfig.strParkingUrl.isNotEmpty()) {
        val context = LocalContext.current
        // The WebView is remembered so recomposition reuses one instance. The factory configures
        // it and loads the URL once, while update loads the URL again each time it runs.
        val webView = remember { WebView(context) }

        AndroidView(
            factory = {
                webView.apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    WebViewConfigurator(it, this)
                    webViewClient = WebViewClient()
                    webChromeClient = WebChromeClient()
                    loadUrl(webViewConfig.strParkingUrl)
                }
            },
            update = {
                it.loadUrl(webViewConfig.strParkingUrl)
            }
        )
    }
}
