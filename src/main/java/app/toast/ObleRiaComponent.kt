/*
 * Shows ObleRiaImageBannerAdView banner ads inside Compose by wrapping the view in AndroidView.
 * Two entry points take a view that the caller already built. They request an ad for it and attach
 * a listener that flips saved Compose flags. The splash entry point builds its own view, sized
 * from the screen width. The listeners write the flags, and the composables read them to hide the
 * banner or to skip another request.
 */
package app.toast

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ads.AdRequest
import app.ads.AdSize
import app.util.AppUtils
import ads.banner.premium.ObleRiaImageBannerAdView
import com.cylevo.dotcom.ResourceIds
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity

/**
 * Each call returns a fresh flag that starts at false. Callers wrap it in rememberSaveable, so it
 * is built once and kept across recompositions and saved-state restore.
 */
fun createAdFailedState(): MutableState<Boolean> = mutableStateOf(false)

fun createAdLoadedState(): MutableState<Boolean> = mutableStateOf(false)

/**
 * In PedometerObleRiaImageView, the listener sets this flag on impression, not on failure.
 */
fun createPedometerAdFailedState(): MutableState<Boolean> = mutableStateOf(false)

@Composable
fun RaldaTroObleRiaImageView(adView: ObleRiaImageBannerAdView) {
    // ObleRiaImageAdListener writes both flags. Reading adFailed here makes the composable
    // recompose and drop the banner when a load fails.
    val adFailed = rememberSaveable { createAdFailedState() }
    val adLoaded = rememberSaveable { createAdLoadedState() }

    // Nothing is shown once the ad failed to load.
    if (adFailed.value) return

    // This is the width-to-height ratio of the banner slot. For example, a 360dp-wide slot gets
    // about 58.5dp of height.
    val aspectRatio = if (AppUtils.MOBILE_COMPOSE) 6.1538463f else 6.1568627f
    // Padding comes before fillMaxWidth, so the edge margins and the 16dp bottom gap sit outside
    // the ad, and the clip rounds only the ad area.
    Column(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .padding(horizontal = AppUtils.EDGE_MARGIN, vertical = 0.dp)
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .clip(RoundedCornerShape(8.dp))
    ) {
        // factory runs when this AndroidView enters composition, so the request is made there and
        // not on every recomposition.
        AndroidView(
            factory = { context ->
                configureAdView(adLoaded, adView, adFailed, context)
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}

private fun configureAdView(adLoaded: MutableState<Boolean>, obleRiaImageBannerAdView: ObleRiaImageBannerAdView, adFailed: MutableState<Boolean>, context: Context): ObleRiaImageBannerAdView {
    // The loaded flag stops a second request when the same caller-owned view is composed again,
    // for example after the saved flag is restored.
    if (!adLoaded.value) {
        obleRiaImageBannerAdView.loadAd(AdRequest.Builder().build())
        obleRiaImageBannerAdView.adListener = (ObleRiaImageAdListener(adFailed, adLoaded))
    }
    return obleRiaImageBannerAdView
}

@Composable
fun ColumnScope.ObleRiaSplashComponent(context: SplashActivity) {
    // On mobile, the screen width from AppUtils is used as the slot width in dp. Otherwise a fixed
    // 628 is used.
    val parentWidth = when {
        AppUtils.MOBILE_COMPOSE -> AppUtils.getScreenWidth(context)
        else -> 628
    }
    val aspectRatio = 1.5384616f
    // The height follows from the ratio and is truncated: 628 / 1.5384616 is about 408.2, so it
    // becomes 408.
    val heightDp = (parentWidth / aspectRatio).toInt()
    val w = parentWidth.dp
    // The view is built once in factory. It is loaded in update, which Compose calls after
    // creation and again whenever the composable is updated.
    AndroidView(
        factory = { context1 ->
            createSplashAdView(context, parentWidth, heightDp, context1)
        },
        modifier = Modifier.width(w).aspectRatio(aspectRatio).align(Alignment.CenterHorizontally),
        update = { view -> configureSplashAdView(view) }
    )
}

/**
 * Sizes the ad to the computed width and height and reads the placement code from string
 * resources.
 */
private fun createSplashAdView(context: SplashActivity, parentWidth: Int, heightDp: Int, context1: Context): ObleRiaImageBannerAdView {
    val obleRiaSplashBannerAdView = ObleRiaImageBannerAdView(context).apply {
        placementCode = (context.getString(ResourceIds.StringIds.nest_ads_splash_placement_code))
        setAdSize(AdSize(parentWidth, heightDp))
    }
    return obleRiaSplashBannerAdView
}

/**
 * Each call starts a new request and replaces the listener, which only logs outcomes.
 */
private fun configureSplashAdView(view: ObleRiaImageBannerAdView) {
    view.loadAd(AdRequest.Builder().build())
    view.adListener = (ObleRiaSplashAdListener())
}

@Composable
fun PedometerObleRiaImageView(adView: ObleRiaImageBannerAdView, isTopTwoAd: Boolean, iconAlpha: Float, onError: (Boolean) -> Unit) {
    // ObleRiaPedometerAdListener sets this saved flag on impression, and
    // configurePedometerAdListener reads it to skip further requests.
    val adFailed = rememberSaveable { createPedometerAdFailedState() }
    Column(
        modifier = Modifier
    ) {
        // The caller's view is returned unchanged. Loading happens in update, which also reruns
        // when adFailed changes because update reads it.
        AndroidView(
            factory = { context -> adView },
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(iconAlpha)
                .padding(horizontal = if (isTopTwoAd) AppUtils.EDGE_MARGIN else 0.dp)
                .clip(RoundedCornerShape(12.dp)),
            update = { view -> configurePedometerAdListener(adFailed, onError, view) }
        )
        Spacer(modifier = Modifier.Companion.height(20.dp))
    }
}

private fun configurePedometerAdListener(adFailed: MutableState<Boolean>, onErrorCallback: (Boolean) -> Unit, view: ObleRiaImageBannerAdView) {
    // The flag is set by the listener once an ad has loaded; no further request is made after that.
    if (!adFailed.value) {
        view.loadAd(AdRequest.Builder().build())
    }
    // The listener is replaced on every update pass, even when no request is made, so callbacks go
    // to the onError from the latest composition.
    view.adListener = (ObleRiaPedometerAdListener(adFailed, onErrorCallback))
}
