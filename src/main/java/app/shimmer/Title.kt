/*
 * Draws a section heading in Compose from a Title whose type selects an image, a looping Lottie
 * animation or truncated text, with an optional right-aligned link and an optional two-line
 * subtitle below. TitleComponent draws nothing unless the title exists and has non-empty content.
 * SubTitleView renders the subtitle under the heading row, and bindTitleView hosts TitleComponent
 * inside a ComposeView for view-based layouts.
 */
package app.shimmer

import androidx.annotation.ColorRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.extension.advancedClickable
import app.content.Title
import common.extension.toSp
import common.extension.truncate
import app.util.AppTypography
import app.util.AppUtils
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import kotlinx.coroutines.Dispatchers

/**
 * Draws nothing for a null or blank text, and the spacer is emitted only together with the text,
 * so no gap is left when there is no subtitle.
 */
@Composable
fun SubTitleView(
    topPadding: Int,
    text: String?,
    @ColorRes color: Int,
) {
    text?.let {
        // The blank check runs before tag replacement, so a text of only "<br>" is still drawn as
        // an empty line.
        if (it.isNotBlank()) {
            // <br> 태그를 줄바꿈으로 변환
            val content = it
                .replace("<br>", "\n")
                .replace("<br/>", "\n")
                .replace("<br />", "\n")
            Spacer(Modifier.height(topPadding.dp))
            // With maxLines = 2, only the first two lines survive; for example "a<br>b<br>c" shows
            // "a" and "b", then an ellipsis.
            Text(
                text = content,
                color = colorResource(color),
                fontSize = 13.toSp,
                fontFamily = AppTypography.subTitleFontFamily,
                letterSpacing = (-0.26).toSp,
                lineHeight = 17.toSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * The default maxLength here is 13, while bindTitleView passes 12 unless told otherwise.
 */
@Composable
fun TitleComponent(
    title: Title? = null,
    text: String? = null,
    applyMargin: Boolean = false,
    topPadding: Dp = 0.dp,
    bottomPadding: Dp = 0.dp,
    maxLength: Int = 13,
    fontSize: Int = 20,
    @ColorRes color: Int = R.color.title_text,
    @ColorRes subTitleColor: Int = R.color.sub_title_text,
    showSubTitle: Boolean = false,
    subTitleText: String? = null,
    onLongTitleClicked: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // The edge margin is applied as horizontal padding inside the top and bottom padding, so it
    // narrows the title, link and subtitle alike.
    val edgeMargin = if (applyMargin) AppUtils.EDGE_MARGIN
    else 0.dp

    if (title != null && title.readContent().isNotEmpty()) {
        // Text titles sit 4dp above the subtitle, while image and Lottie titles get 6dp.
        val subTitleTopPadding = if (TitleType.from(title.readType()) == TitleType.TEXT) 4 else 6
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = topPadding, bottom = bottomPadding)
                .padding(horizontal = edgeMargin)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Row and Column take inline lambdas, so this return leaves TitleComponent itself,
                // and an unknown type also skips the link and the subtitle.
                when (TitleType.from(title.readType())) {
                    // 알 수 없는 타입이면 더 그리지 않음
                    null -> return
                    TitleType.IMAGE -> {
                        // The image is capped at 220 by 27 dp, and ContentScale.Fit keeps its
                        // aspect ratio inside that box.
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(title.readContent())
                                .dispatcher(Dispatchers.IO)
                                .build(),
                            contentDescription = "",
                            modifier = Modifier.sizeIn(maxWidth = 220.dp, maxHeight = 27.dp),
                            contentScale = ContentScale.Fit,
                        )
                    }
                    TitleType.LOTTIE -> {
                        // 높이 27dp 기준으로 너비를 비율 계산
                        val lottieHeight = title.readLottieHeight()?.takeIf { it != 0 }
                        // The width is scaled to a 27dp height; for example, a 300 by 100
                        // animation gives 300 * 27 / 100 = 81dp. A missing width or height gives
                        // 0dp, so nothing visible is drawn.
                        val width = lottieHeight?.let { height ->
                            title.readLottieWidth()?.let { it * 27f / height }
                        } ?: 0f
                        // The composition is fetched from the URL held in the content and stays
                        // null until it loads, while the layout size is already fixed.
                        val composition by rememberLottieComposition(LottieCompositionSpec.Url(title.readContent()))
                        LottieAnimation(
                            composition,
                            modifier = Modifier.width(width.dp).height(27.dp),
                            iterations = LottieConstants.IterateForever,
                        )
                    }
                    TitleType.TEXT -> {
                        // The text is cut to maxLength by truncate first, and the one-line
                        // ellipsis then handles anything still too wide.
                        Text(
                            text = title.readContent().truncate(maxLength),
                            color = colorResource(color),
                            fontSize = fontSize.toSp,
                            fontFamily = AppTypography.titleFontFamily,
                            letterSpacing = (-0.4).toSp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }

                if (showSubTitle) {
                    // The weighted spacer takes all remaining row width, pushing the link to the
                    // end.
                    Spacer(Modifier.weight(1f))
                    // The click target covers both label and icon plus 3dp of vertical padding,
                    // and it does nothing when onLongTitleClicked is null.
                    Row(
                        modifier = Modifier
                            .advancedClickable(useRipple = false, onClick = { onLongTitleClicked?.invoke() })
                            .padding(vertical = 3.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Only a null subTitleText falls back to the default link label, so an
                        // empty string shows an empty label.
                        Text(
                            text = subTitleText ?: stringResource(R.string.title_link),
                            modifier = Modifier.wrapContentWidth(),
                            fontSize = 13.toSp,
                            fontFamily = AppTypography.linkFontFamily,
                            letterSpacing = (-0.26).toSp,
                        )
                        Icon(
                            painter = painterResource(R.drawable.ic_title_link),
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                        )
                    }
                }
            }
            // The subtitle comes from the text parameter, not from subTitleText, which only labels
            // the link.
            SubTitleView(subTitleTopPadding, text, subTitleColor)
        }
    }
}

/**
 * The header text is passed as the subtitle, and the link, margin and paddings stay at their
 * defaults, so they are off or zero.
 */
fun ComposeView.bindTitleView(
    title: Title?,
    headTitleText: String? = null,
    maxLength: Int = 12,
    fontSize: Int = 20,
    @ColorRes color: Int = R.color.title_text,
    @ColorRes subTitleColor: Int = R.color.sub_title_text,
) {
    // Each call replaces whatever content the view was showing before.
    setContent {
        TitleComponent(
            title,
            headTitleText,
            maxLength = maxLength,
            fontSize = fontSize,
            color = color,
            subTitleColor = subTitleColor,
        )
    }
}
