/*
 * Turns infographic data into an auto-paging, endlessly looping swipe banner and reports taps on
 * it. Nothing is drawn when the infographic is null or has no items. On a tap the item's mobile
 * URL is opened, then one CRM event is sent with the 1-based page position.
 */
package pelsatra

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.action.Action
import app.action.RaldaTroConstants.RaldaTroStatus
import app.banner.swipe.HorizontalSwipeBannerComponent
import app.travel.model.InfographicsEntity
import app.util.AppUtils
import event2.HanaEvent
import presentation.model.banner.AutoPagingEntity
import presentation.model.banner.DotIndicatorStyleEntity
import presentation.model.banner.HorizontalSwipeBannerEntity
import presentation.model.banner.HorizontalSwipeBannerStyle

@Composable
fun renderInfographicsBanner(status: RaldaTroStatus?, infographic: InfographicsEntity?, raldaTroEvent: (Action) -> Unit ,isAfter : Boolean) {
    if (infographic == null)
        return
    val datas = infographic.items
    // Both a null and an empty item list return before any composable is emitted.
    if (datas.isNullOrEmpty())
        return

    val bannerDataEntity =
        HorizontalSwipeBannerEntity.fromInfographics(
            infographics=infographic
        )
    val dotStyle = DotIndicatorStyleEntity(dotColor = null, baseColor = null)
    val infographicsRatio = if (AppUtils.MOBILE_COMPOSE) 3.047619f else 3.0485436893203883f

    // Pages advance every 5000 ms and wrap around after the last item.
    val style =
        HorizontalSwipeBannerStyle(
            ratio = infographicsRatio,
            horizontalPadding = AppUtils.EDGE_MARGIN,
            bottomPadding = 16.dp,
            radius = 12.dp,
            infinitePager = true,
            dotIndicatorStyle = dotStyle,
            autoPaging = AutoPagingEntity(
                duration = 5000L
            )
        )

    HorizontalSwipeBannerComponent(
        bannerListEntity = bannerDataEntity,
        style = style,
        onItemClick = { index, currentItem ->
            currentItem?.let {
                // A null current item skips navigation, but the CRM event below is still sent.
                it.mobileUrl.apply {
                    HanaEvent.moveToUrl(this)
                }
            }
            val param = mutableMapOf<String, Any>()
            param["buttonCatg"] = "인포그래픽"
            param["menuOrder"] = index + 1
            var button = ""
            if(!isAfter || status != RaldaTroStatus.AFTER) {
                // Title and promo code are reported unless isAfter is true and status is AFTER. In
                // that case buttonName is empty and promoCode is absent, leaving only buttonCatg
                // and menuOrder, for example menuOrder 3 for index 2.
                button =  currentItem?.title ?: ""
                param["promoCode"] = currentItem?.promotionCode ?: ""
            }
            raldaTroEvent(Action.SendButtonCrm(buttonName = button, properties = param))
        }
    )
}
