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

/**
 * Renders nothing when the infographic is null or has no items. Otherwise it shows a swipe banner
 * that auto-pages every 5000 ms.
 */
@Composable
fun renderInfographicsBanner(status: RaldaTroStatus?, infographic: InfographicsEntity?, raldaTroEvent: (Action) -> Unit ,isAfter : Boolean) {
    if (infographic == null)
        return
    val datas = infographic.readItems()
    if (datas.isNullOrEmpty())
        return

    val bannerDataEntity =
        HorizontalSwipeBannerEntity.fromInfographic(
            infographic=infographic
        )
    val dotStyle = DotIndicatorStyleEntity(backgroundColor = null, enabledColor = null, disabledColor = null)
    // Width-to-height ratio. On mobile, a 320dp-wide banner is about 105dp tall.
    val infographicsRatio = if (AppUtils.MOBILE_COMPOSE) 3.047619f else 3.0485436893203883f

    val style =
        HorizontalSwipeBannerStyle(
            ratio = infographicsRatio,
            horizontalMargin = AppUtils.EDGE_MARGIN,
            borderSize = 16.dp,
            topMargin = 12.dp,
            isCircle = true,
            dotIndicatorStyle = dotStyle,
            autoPaging = AutoPagingEntity(
                interval = 5000L
            )
        )

    HorizontalSwipeBannerComponent(
        bannerListEntity = bannerDataEntity,
        style = style,
        onItemClick = { index, currentItem ->
            currentItem?.let {
                // A null mobile URL skips navigation, but the click event below is still sent.
                it.readMobileUrl()?.apply {
                    HanaEvent.moveToUrl(this)
                }
            }
            val param = mutableMapOf<String, Any>()
            param["buttonCatg"] = "인포그래픽"
            param["menuOrder"] = index + 1
            var button = ""
            if(!isAfter || status != RaldaTroStatus.AFTER) {
                // Title and promo code are reported unless isAfter is set and status is AFTER. In
                // that case the button is empty and there is no promoCode. menuOrder is 1-based.
                button =  currentItem?.readTitle() ?: ""
                param["promoCode"] = currentItem?.readPromotionCode() ?: ""
            }
            raldaTroEvent(Action.SendButtonCrm(button = button, params = param))
        }
    )
}
