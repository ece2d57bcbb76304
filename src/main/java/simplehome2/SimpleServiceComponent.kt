/*
 * Shows a titled two-column grid of service cards built from a list of ServiceItem, skipping
 * entries whose linkUrl is empty. The grid's height is worked out ahead of time from the screen
 * width, the card aspect ratio and the row count, so the grid is laid out at a fixed height. Each
 * card looks up a BannerType from the item's keyAlias for its icon, title and text, and draws
 * nothing when no type matches. A tap sends two ClickAction events to the caller in a fixed order:
 * a CRM button-name event, then a web navigation event with the item's link.
 */
package simplehome2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import banner.BannerType
import banner.ClickAction
import com.cylevo.dotcom.R
import app.util.AppTypography
import app.util.AppUtils
import app.util.drawableRes as drawable
import app.util.stringRes
import common.extension.dpToPx
import util.fixedSp as fs
import common.extension.pxToDp
import app.compose.extension.advancedClickable
import app.model.ServiceItem
import java.util.Locale
import common.extension.toPx

/**
 * Draws nothing at all when every item lacks a link, so callers may pass an unfiltered list.
 */
@Composable
fun SimpleServiceComponent(
    serviceList: List<ServiceItem>,
    simpleHomeEvent: (ClickAction) -> Unit
) {
    val context = LocalContext.current
    val validServiceList = serviceList.filter { it.linkUrl.isNotEmpty() }
    if (validServiceList.isEmpty()) return

    // The ratio is width over height, so on mobile a card is a little taller than it is wide, and
    // elsewhere it is wider than it is tall.
    val aspectRatio = if (AppUtils.isMobileScreen(context)) 0.88505745f else 1.76f

    // Rounds up so an odd last item still gets its own row, for example 5 items give 2 + 1 = 3
    // rows. As a height example at density 3, with a 1080px screen and an edge margin of 60px,
    // each card is (1080 - 120 - 36) / 2 = 462px wide and about 522px tall on mobile. Two rows
    // give 1044px, plus 36px spacing and 108px padding, for 1188px, which is 396dp.
    val rowCount = (validServiceList.size / 2) + (validServiceList.size % 2)
    // Grid height: rows of half-width cards at the aspect ratio, plus the grid spacing and vertical content padding
    val cardHeight = AppUtils.getScreenWidth(context)
        .minus(AppUtils.EDGE_MARGIN.toPx() * 2)
        .minus(12.dp.toPx()).div(2)
        .times(1).div(aspectRatio).times(rowCount)
        .plus(12.dp.toPx())
        .plus(36.dp.toPx())
        .pxToDp

    Column(
        modifier = Modifier
            .padding(horizontal = AppUtils.EDGE_MARGIN)
            .fillMaxWidth()
            .testTag("SimpleServiceComponent::ColumnView"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.simple_home_service_title),
            color = colorResource(R.color.service_text),
            fontSize = 17.fs(),
            fontFamily = AppTypography.headingFamily()
        )

        // The height comes from cardHeight and not from the content. If a card's real height
        // differs from the estimate, the grid clips or scrolls inside itself rather than growing.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.height(cardHeight.dp).fillMaxWidth(),
            contentPadding = PaddingValues(
                start = 0.dp,
                top = 16.dp,
                end = 0.dp,
                bottom = 20.dp
            ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            items(validServiceList.size) { index ->
                ServiceItemView(validServiceList[index], aspectRatio, simpleHomeEvent)
            }
        }
    }
}

@Composable
private fun ServiceItemView(
    item: ServiceItem,
    aspectRatio: Float,
    simpleHomeEvent: (ClickAction) -> Unit
) {
    // Locale.ROOT keeps uppercasing the same on every device language, so the name lookup does not
    // change with the user's locale. A null result leaves the grid cell empty, but that item still
    // counts toward rowCount.
    val bannerType = BannerType.fromName(item.keyAlias.uppercase(Locale.ROOT))
    if (bannerType != null) {
        Card(
            modifier = Modifier
                .aspectRatio(aspectRatio)
                .shadow(
                    elevation = 12.dp,
                    shape = RoundedCornerShape(16.dp),
                    spotColor = colorResource(R.color.service_card_shadow)
                )
                .advancedClickable(
                    onClick = {
                        simpleHomeEvent(
                            ClickAction.SendClickButtonNameCrm(
                                bannerType.crmValue
                            )
                        )
                        simpleHomeEvent(ClickAction.MoveWebEvent(item.linkUrl))
                    }
                )
                .testTag("SimpleServiceComponent::CardView_${item.keyAlias}"),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            )
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Together with the weighted spacer at the bottom, this centers the icon and text
                // vertically in the card height set by the aspect ratio.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(id = bannerType.image),
                    contentDescription = "",
                    modifier = Modifier
                        .size(40.dp)
                        .testTag("SimpleServiceComponent::CardImage_${item.keyAlias}")
                        .semantics {
                            // Puts the drawable resource id into semantics so tests can check
                            // which icon is shown by looking up the test tag.
                            drawable = bannerType.image
                        }
                )
                Spacer(modifier = Modifier.height(28.dp))
                Text(
                    text = stringResource(bannerType.title),
                    modifier = Modifier
                        .testTag("SimpleServiceComponent::CardTitle_${item.keyAlias}")
                        .semantics {
                            // Exposes the title's string resource id to tests, alongside the
                            // rendered text.
                            stringRes = bannerType.title
                        },
                    color = colorResource(R.color.service_title),
                    fontSize = 13.fs(),
                    fontFamily = AppTypography.titleFamily()
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = stringResource(bannerType.content),
                    modifier = Modifier
                        .testTag("SimpleServiceComponent::CardContent_${item.keyAlias}")
                        .semantics {
                            stringRes = bannerType.content
                        },
                    color = colorResource(R.color.service_text),
                    fontSize = 15.fs(),
                    fontFamily = AppTypography.contentFamily(),
                    lineHeight = 20.fs()
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
