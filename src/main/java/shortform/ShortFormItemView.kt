/*
 * Renders one short-form card as a composable. A fixed 148×244dp rounded box stacks, in drawing
 * order, the video player, the thumbnail, an optional dim overlay, a view-count chip and an
 * optional product banner; the title and hashtag line sit underneath. The caller owns the
 * ExoPlayer and the paging state. The card hosts the player only when its index equals
 * currentPage, and isVisible decides whether the thumbnail still covers it.
 */
package shortform

import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.ResourceIds.ColorIds
import com.cylevo.dotcom.ResourceIds.DrawableIds
import com.cylevo.dotcom.ResourceIds.StringIds
import app.compose.extension.visible
import shortform2.CommonShortFormData
import app.util.AppTypography
import common.extension.formatWithCommas
import util.letterSpacingOf
import util.textSizeOf

/**
 * Short-form card: the video (on the current page) over a thumbnail, a view-count chip and an
 * optional product banner, followed by the title and the hashtags.
 */
@OptIn(UnstableApi::class)
@Composable
fun ShortFormItemView(
    index: Int,
    item: CommonShortFormData,
    player: ExoPlayer? = null,
    isVisible: MutableState<Boolean> = mutableStateOf(false),
    currentPage: Int = 0,
    modifier: Modifier = Modifier,
    onClicked: () -> Unit,
) {
    // The context is read here because the AndroidView factory below is not composable and cannot
    // read LocalContext itself; PlayerView needs it at creation.
    val context = LocalContext.current

    // The animation is loaded asynchronously and the delegated composition stays null until it
    // arrives, so the chip's icon slot draws nothing at first.
    val lottieComposition by rememberLottieComposition(
        spec = LottieCompositionSpec.Url("https://image.example/usr/static/json/mobile/com/shortform.json"),
    )

    // The click area covers the whole card, both the media box and the text column beneath it.
    Column(modifier = modifier.clickable { onClicked() }) {
        // Video and image
        Box(
            modifier = Modifier
                .width(148.dp)
                .height(244.dp)
                .clip(RoundedCornerShape(10.dp)),
        ) {
            // Only the card on the current page hosts the shared player. For example, with
            // currentPage 2 the card at index 2 gets a PlayerView, while cards 1 and 3 show only
            // their thumbnails.
            if (player != null && index == currentPage) {
                // The factory runs when the view is first created, so the player is bound at that
                // moment; update is empty and does no rebinding on recomposition.
                AndroidView(
                    factory = {
                        PlayerView(context).apply {
                            // Without controls the view only shows frames, and taps fall through
                            // to the card's clickable.
                            useController = false
                            this.player = player
                            // ZOOM fills the 148×244dp box and crops the overflow, matching the
                            // thumbnail's ContentScale.Crop so the two line up when swapping.
                            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        }
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(10.dp))
                        .background(colorResource(ColorIds.playerBackground)),
                    update = { },
                    onRelease = { it.player = null },
                )
            }

            // The thumbnail stays visible until the video of the current page is showing
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(item.itemImage).build(),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(10.dp))
                    .visible(index != currentPage || !isVisible.value),
                contentScale = ContentScale.Crop,
            )

            // Dim overlay if dimmed
            if (item.isDimmed) {
                // This is drawn after the video and thumbnail, so it darkens both, but it is drawn
                // before the chip and banner, which stay undimmed.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(ColorIds.dimOverlay)),
                )
            }

            // The full-width row with start and top padding of 12dp pins the chip to the top-left
            // corner of the media box.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 12.dp),
            ) {
                // The padding is applied after background, so the 7dp end gap sits inside the
                // rounded chip rather than outside it.
                Row(
                    modifier = Modifier
                        .height(19.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(colorResource(ColorIds.viewCountBackground))
                        .padding(end = 7.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // LOTTIE play icon (32dp)
                    LottieAnimation(
                        composition = lottieComposition,
                        modifier = Modifier.width(32.dp).fillMaxHeight(),
                        iterations = LottieConstants.IterateForever,
                    )

                    // This 10dp gap follows the fixed 32dp icon width, so the count text starts
                    // 42dp from the chip's left edge.
                    Spacer(modifier = Modifier.width(10.dp))

                    // View count
                    Text(
                        text = stringResource(
                            StringIds.viewCountFormat,
                            item.viewCount.formatWithCommas,
                        ),
                        fontSize = textSizeOf(11),
                        color = colorResource(ColorIds.overlayText),
                        fontFamily = AppTypography.regular,
                    )
                }
            }

            // Product section
            if (item.product != null) {
                // The padding comes before clip and background, so the banner is inset 12dp from
                // the sides and bottom, and its rounded background fills only the inner area.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 12.dp)
                        .padding(bottom = 12.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(colorResource(ColorIds.productBackground)),
                ) {
                    // The same placeholder drawable covers both loading and failure, so a bad
                    // imageUrl still leaves a 46dp square.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .placeholder(DrawableIds.productPlaceholder)
                            .error(DrawableIds.productPlaceholder)
                            .data(item.product.imageUrl)
                            .build(),
                        contentDescription = "",
                        modifier = Modifier
                            .size(46.dp)
                            .clip(RoundedCornerShape(topStart = 4.dp, bottomStart = 4.dp)),
                        contentScale = ContentScale.Fit,
                    )

                    // The text column's height of 46dp matches the image size, so its centred
                    // lines align with the image vertically.
                    Spacer(modifier = Modifier.width(6.dp))

                    // The end padding of 6dp keeps ellipsized text off the banner's right edge.
                    Column(
                        modifier = Modifier
                            .height(46.dp)
                            .padding(end = 6.dp),
                        verticalArrangement = Arrangement.Center,
                    ) {
                        // The name gets one more line when there is no subtitle
                        Text(
                            text = item.product.name,
                            color = colorResource(ColorIds.overlayText),
                            fontSize = textSizeOf(10),
                            fontFamily = AppTypography.regular,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = if (item.product.subtitle.length > 0) 2 else 3,
                        )

                        // An empty subtitle skips this whole row, and with it the badge. The name
                        // then may use 3 lines instead of 2.
                        if (item.product.subtitle.length > 0) {
                            // Centring the row keeps the 8sp badge vertically aligned with the
                            // taller 11sp bold subtitle.
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = item.product.subtitle,
                                    color = colorResource(ColorIds.overlayText),
                                    fontSize = textSizeOf(11),
                                    fontFamily = AppTypography.bold,
                                    maxLines = 1,
                                )

                                // The badge appears only when the product has both a non-empty
                                // subtitle and hasBadge set.
                                if (item.product.hasBadge) {
                                    Text(
                                        text = stringResource(StringIds.productBadge),
                                        color = colorResource(ColorIds.overlayText),
                                        fontSize = textSizeOf(8),
                                        fontFamily = AppTypography.regular,
                                        maxLines = 1,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // This 8dp gap separates the fixed-size media box from the text block below it.
        Spacer(modifier = Modifier.height(8.dp))

        // The minimum height of 64dp keeps the card's total height steady when the title is short
        // or there are no tags.
        Column(
            modifier = Modifier
                .width(148.dp)
                .heightIn(min = 64.dp),
        ) {
            // Tags
            var tagText = ""
            // Each tag gets a leading '#' and a trailing space. For example, tags ["sale", "new"]
            // build "#sale #new ", and an empty list leaves the text empty.
            for (tag in item.tags) {
                // String concatenation in the loop builds a new string on every pass; this is fine
                // for the few tags a card shows.
                tagText += "#$tag "
            }

            // Title
            val title = item.title
            // The title is capped at two lines and ellipsized, which, together with the 64dp
            // minimum, limits how tall the column grows.
            Text(
                text = title,
                color = colorResource(ColorIds.titleText),
                fontSize = textSizeOf(15),
                lineHeight = textSizeOf(19),
                letterSpacing = letterSpacingOf(-0.04),
                fontFamily = AppTypography.semiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )

            // This small 4dp gap separates the title from the tag line.
            Spacer(modifier = Modifier.height(4.dp))

            // The trim removes the trailing space left by the loop, so "#sale #new " is shown as
            // "#sale #new". The line is a single ellipsized line, so extra tags are cut off at the
            // card width.
            Text(
                text = tagText.trim(),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(ColorIds.tagText),
                fontSize = textSizeOf(14),
                fontFamily = AppTypography.regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
