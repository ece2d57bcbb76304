/*
 * Renders a home-screen card with a review header and guide details, built from the view model's
 * review-traveling state. ReviewTravelingComponent draws anything only when that state and its
 * guide list are both non-null. When they are, it stacks Header, then GuideInfo, then an
 * underlined hide link that removes the card. GuideInfo overlaps up to three guide avatars drawn
 * by GuideImage, names the first guide, counts the others, and calls openGuideWeb when its button
 * row is tapped. Header's layout depends on AppUtils.MOBILE_COMPOSE.
 */
package app.review.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import ui.model.ComponentData
import app.home2.MainHomeViewModel
import app.review4.GuideItemEntity
import app.review4.GuideReviewInfoEntity
import app.serverconfig.ServerEnvironment
import app.util.AppTypography
import app.util.AppUtils
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp
import event2.HanaEvent
import kotlinx.coroutines.Dispatchers

/**
 * The type argument works as a stacking index, with 6 dp of start padding per step. Indexes 0, 1
 * and 2 therefore sit at 0, 6 and 12 dp, and the 28 dp circles overlap inside the caller's Box. A
 * null image becomes an empty string before resizing. The same placeholder drawable shows while
 * loading and on error, and the request runs on Dispatchers.IO.
 */
@Composable
fun GuideImage(type: Int, image: String?) {
    val context = LocalContext.current
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(AppUtils.toResizedImageUrl(image ?: ""))
            .placeholder(ResourceIds.DrawableIds.guidePlaceholder)
            .error(ResourceIds.DrawableIds.guidePlaceholder)
            .dispatcher(Dispatchers.IO)
            .build(),
        contentDescription = "",
        modifier = Modifier
            .padding(start = (type * 6).dp)
            .size(28.dp)
            .clip(RoundedCornerShape(100)),
        contentScale = ContentScale.Crop,
    )
}

@Composable
fun GuideInfo(guideInfo: GuideReviewInfoEntity, guideListValue: List<GuideItemEntity>) {
    Row(
        modifier = Modifier
            .padding(top = 12.dp)
            .clip(RoundedCornerShape(7.dp))
            .fillMaxWidth()
            .background(colorResource(ResourceIds.ColorIds.surface))
            .border(1.dp, colorResource(ResourceIds.ColorIds.border), RoundedCornerShape(7.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Box draws its children in order, so each later avatar covers part of the one before it.
        // The first three entries are taken before distinct runs, so repeated URLs lower the count
        // rather than bringing in later entries. For example, URLs [a, a, b, c] show only a and b.
        // The offset index is counted after distinct, so the shown avatars never leave a gap.
        Box(
            modifier = Modifier
                .height(28.dp)
                .align(Alignment.CenterVertically),
        ) {
            // At most three distinct guide images, each shifted further to the end
            guideListValue
                .filterIndexed { index, _ -> index < 3 }
                .map { it.guideImageURL }
                .distinct()
                .mapIndexed { index, image ->
                    GuideImage(index, ServerEnvironment.IMAGE.url + image)
                }
        }

        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f),
        ) {
            // Shows the first guide's name through the format string. An empty list passes an
            // empty string as the format argument instead of failing on first().
            Text(
                text = stringResource(
                    ResourceIds.StringIds.guideNameFormat,
                    if (guideListValue.isNotEmpty()) guideListValue.first().guideName else "",
                ),
                fontSize = 16.toSp,
                color = colorResource(ResourceIds.ColorIds.textHighlight),
                fontFamily = AppTypography.defaultFont,
                lineHeight = 20.toSp,
                maxLines = 1,
            )
            // The line is shown only when the list has more than one entry, but its number comes
            // from guideInfo.guideCount minus one, not from the list size. With guideCount 5 and
            // two list entries, it shows 4.
            if (guideListValue.size > 1) {
                Text(
                    text = stringResource(ResourceIds.StringIds.guideOthersCount, guideInfo.guideCount - 1),
                    fontSize = 14.toSp,
                    color = colorResource(ResourceIds.ColorIds.textSecondary),
                    fontFamily = AppTypography.defaultFont,
                    lineHeight = 20.toSp,
                    maxLines = 1,
                )
            }
            // Tapping this row gives no ripple, since indication is null. The remembered
            // interaction source keeps the same instance across recompositions.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    openGuideWeb(guideInfo)
                },
            ) {
                Text(
                    text = guideInfo.buttonTitle,
                    fontSize = 14.toSp,
                    color = colorResource(ResourceIds.ColorIds.textPrimary),
                    fontFamily = AppTypography.linkFont,
                    lineHeight = 18.5.toSp,
                )
                Image(
                    painter = painterResource(ResourceIds.DrawableIds.linkArrow),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(12.dp),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}

/**
 * The link is the web base URL with the entity's buttonURL appended.
 */
private fun openGuideWeb(guideInfo: GuideReviewInfoEntity) {
    // The two strings are joined with nothing added between them, so any slash separating the
    // parts has to come from one of them. An empty buttonURL gives just the web base URL.
    HanaEvent.moveToUrl(ServerEnvironment.WEB.url + guideInfo.buttonURL)
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Header(userId: String) {
    // In mobile mode each row holds one item, so the title row and the subtitle stack vertically.
    // Otherwise both share one row, pushed apart by SpaceBetween, and the subtitle wraps to a new
    // row if they don't fit.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        maxItemsInEachRow = if (AppUtils.MOBILE_COMPOSE) 1 else 2,
        horizontalArrangement = if (AppUtils.MOBILE_COMPOSE) Arrangement.Start else Arrangement.SpaceBetween,
    ) {
        Row(
            modifier = Modifier.wrapContentWidth(),
        ) {
            Text(
                text = stringResource(ResourceIds.StringIds.reviewHeaderTitle, userId),
                color = colorResource(ResourceIds.ColorIds.textPrimary),
                fontSize = 17.toSp,
                fontFamily = AppTypography.defaultFont,
            )
            // The badge swaps the usual pair: its background uses the primary text color and its
            // text uses the surface color. Its bottom-start corner is square while the other three
            // are rounded by 8.5 dp.
            Text(
                text = stringResource(ResourceIds.StringIds.reviewHeaderBadge),
                modifier = Modifier
                    .padding(start = 8.dp)
                    .background(
                        colorResource(ResourceIds.ColorIds.textPrimary),
                        RoundedCornerShape(8.5.dp, 8.5.dp, 8.5.dp, 0.dp),
                    )
                    .padding(horizontal = 6.dp, vertical = 3.dp),
                color = colorResource(ResourceIds.ColorIds.surface),
                fontSize = 11.toSp,
                fontFamily = AppTypography.defaultFont,
            )
        }
        // The padding follows the FlowRow mode: 8 dp on top when stacked, or 4 dp at the start
        // when sitting beside the title row.
        Text(
            text = stringResource(ResourceIds.StringIds.reviewHeaderSubtitle),
            modifier = Modifier
                .padding(
                    top = if (AppUtils.MOBILE_COMPOSE) 8.dp else 0.dp,
                    start = if (AppUtils.MOBILE_COMPOSE) 0.dp else 4.dp,
                )
                .wrapContentWidth(),
            color = colorResource(ResourceIds.ColorIds.textHighlight),
            fontSize = 17.toSp,
            fontFamily = AppTypography.defaultFont,
        )
    }
}

@Composable
fun ReviewTravelingComponent(item: ComponentData, vm: MainHomeViewModel) {
    // A null state or a null guide list renders nothing at all. An empty guide list still renders
    // the full card, with no avatars and an empty name argument.
    val reviewTravelingState = vm.reviewTravelingStateNullable.value
    if (reviewTravelingState != null) {
        reviewTravelingState.guideList?.let { guideListValue ->
            Column(
                modifier = Modifier
                    .padding(horizontal = AppUtils.EDGE_MARGIN, vertical = 16.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Header(userId = vm.getUserId())

                // The state object itself is passed as guideInfo, supplying the button title,
                // button URL and guide count.
                GuideInfo(guideInfo = reviewTravelingState, guideListValue = guideListValue)

                Text(
                    text = stringResource(ResourceIds.StringIds.hideComponent),
                    fontFamily = AppTypography.defaultFont,
                    style = TextStyle(textDecoration = TextDecoration.Underline),
                    fontSize = 12.toSp,
                    color = colorResource(ResourceIds.ColorIds.textSecondary),
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) {
                            // The global flag is set before the view model is asked to remove this
                            // item, so it already holds true when removeComponent runs.
                            AppGlobals.componentRemoved = true
                            vm.removeComponent(item)
                        },
                )
            }
        }
    }
}
