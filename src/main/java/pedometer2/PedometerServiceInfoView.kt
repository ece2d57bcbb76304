/*
 * Shows the pedometer terms screen. On first composition it logs a page view and asks the view
 * model to fetch the terms. It then reads the HTML from termsOfPedometer and, once that is
 * non-null, renders it in a WebView placed below a 52 dp toolbar. The toolbar is declared last in
 * the Box so it is drawn above the web content, and its close icon pops the nav back stack.
 */
package pedometer2

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import app.compose.extension.ConsumeClickModifier.consumeClick
import app.compose.extension.nonTappable
import app.compose.extension.rippleClickable
import app.crm.AnalyticsTracker
import app.home2.PedometerMainViewModel
import app.util.AppTypography
import app.util.AppUtils
import com.cylevo.dotcom.R
import common.extension.toSp

@Composable
fun PedometerServiceInfoView(navController: NavHostController, pedometerMainViewModel: PedometerMainViewModel) {
    // LaunchedEffect keyed on Unit runs once each time this composable enters composition, so
    // recompositions do not repeat the tracking call or the fetch.
    LaunchedEffect(Unit) {
        AnalyticsTracker.trackPage("/native/pedometerTerms")

        pedometerMainViewModel.fetchTerms()
    }

    // Null until the terms are loaded, and while null only the toolbar is drawn.
    val html = pedometerMainViewModel.termsOfPedometer.value

    Box(
        modifier = Modifier
            .background(colorResource(R.color.screen_background))
            .fillMaxSize()
            .consumeClick()
            .nonTappable(),
        contentAlignment = Alignment.TopCenter
    ) {
        // The factory runs only when the AndroidView is first created, so a later change to html
        // does not reload the page already shown.
        html?.let { data ->
            AndroidView(
                factory = { context -> createWebView(data, context) }, // Create WebView
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 52.dp)
                    .padding(horizontal = AppUtils.EDGE_MARGIN)
            )
        }

        // The WebView's 52 dp top padding matches this toolbar's 52 dp minimum height, so the page
        // starts just under the bar.
        PedometerToolBar(R.string.service_info_title) {
            navController.popBackStack()
        }
    }
}

/**
 * Loads the HTML string with null base and history URLs, then sets textZoom to 110, which draws
 * text at 110 percent of normal size.
 */
fun createWebView(data: String, context: Context) = WebView(context).apply {
    layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    loadDataWithBaseURL(
        null,
        data, "text/html", "utf-8", null
    )

    settings.textZoom = 110
}

/**
 * A null function is a no-op, so a toolbar built with the default null onBack shows a close icon
 * that does nothing.
 */
fun invokeIfNotNull(function: (() -> Unit)?) {
    function?.invoke()
}

@Composable
fun PedometerToolBar(title: Int, onBack: (() -> Unit)? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .background(colorResource(R.color.screen_background))
            .padding(horizontal = AppUtils.EDGE_MARGIN),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With weight(1f) the title fills the space the icon leaves, so it is centred in that
        // space rather than across the full row. A long title is cut to one line with an ellipsis.
        Text(
            modifier = Modifier
                .weight(1f),
            text = stringResource(title),
            color = colorResource(R.color.text_primary),
            fontSize = 19.toSp,
            fontFamily = AppTypography.fontFamily,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            softWrap = false
        )

        // The modifier order makes the whole 32 dp square the ripple touch target, while
        // padding(4.dp) comes after the click handler and draws the icon inside it.
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "",
            modifier = Modifier
                .size(32.dp)
                .rippleClickable {
                    invokeIfNotNull(onBack)
                }.padding(4.dp)
        )
    }
}
