/*
 * Renders an infographic as a horizontal swipe banner that pages automatically and loops, and
 * reports each banner click. The infographic is turned into a banner entity and passed with a
 * fixed style to the swipe component. Each click opens the item's mobile URL when one is present,
 * then hands a button CRM action to the caller through onAction.
 */
package homebanner

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.action.Action
import app.banner.swipe.HorizontalSwipeBannerComponent
import app.travel.model.InfographicsEntity
import app.util.AppUtils
import event2.HanaEvent
import presentation.model.banner.AutoPagingEntity
import presentation.model.banner.DotIndicatorStyleEntity
import presentation.model.banner.HorizontalSwipeBannerEntity
import presentation.model.banner.HorizontalSwipeBannerStyle

@Composable
fun SimpleHomeEventBannerComponent(
    infographic: InfographicsEntity?,
    onAction: (Action) -> Unit
) {
    // A null infographic makes the composable emit nothing.
    infographic?.let { item ->
        // items가 null이거나 비어 있으면 배너 렌더링 안함
        val items = item.items
        // return@let leaves only the let lambda, so no banner is composed for this call.
        if (items.isNullOrEmpty()) return@let

        val entity = HorizontalSwipeBannerEntity.fromInfographics(item)

        // The aspect ratio depends on AppUtils.MOBILE_COMPOSE. Pages advance every 5000 ms, which
        // is 5 seconds, and paging wraps around because infinitePager is true.
        val swipeBannerStyle = HorizontalSwipeBannerStyle(
            ratio = if (AppUtils.MOBILE_COMPOSE)
                3.047619f
            else
                3.0485437f,
            horizontalPadding = AppUtils.EDGE_MARGIN,
            bottomPadding = 16.dp,
            radius = 12.dp,
            autoPaging = AutoPagingEntity(duration = 5000L),
            dotIndicatorStyle = DotIndicatorStyleEntity(),
            infinitePager = true
        )

        // A null bannerItem skips navigation but still sends the CRM action, with a null title and
        // an empty promo code. menuOrder is 1-based, so index 0 is reported as 1.
        HorizontalSwipeBannerComponent(
            bannerListEntity = entity,
            style = swipeBannerStyle,
            onItemClick = { i, bannerItem ->
                bannerItem?.mobileUrl?.let { url ->
                    HanaEvent.moveToUrl(url)
                }

                val itemName = bannerItem?.title
                val data = mapOf(
                    "buttonCatg" to "홈이벤트",
                    "promoCode" to (bannerItem?.promotionCode ?: ""),
                    "menuOrder" to i.plus(1),
                )
                onAction(
                    Action.SendButtonCrm(itemName, data)
                )
            }
        )
    }
}
