package simplehome2

import androidx.compose.runtime.Composable
import app.action.Action
import app.model.SimpleBannerItem
import app.travel.model.InfographicsEntity
import banner.ClickAction
import homebanner.SimpleHomeEventBannerComponent

/**
 * The simple home's event banners, drawn by the home event banner. A tap opens the banner's url
 * there and comes back here as the banner CRM (promotion code, 1-based order).
 */
@Composable
fun SimpleBannerComponent(banners: List<SimpleBannerItem>, simpleHomeEvent: (ClickAction) -> Unit) {
    val infographic = InfographicsEntity(
        banners.map { InfographicsEntity.BannerItemEntity(it.promotionCode, it.url, it.image, null) }
    )
    SimpleHomeEventBannerComponent(infographic) { action ->
        if (action is Action.SendButtonCrm) {
            val properties = action.properties.orEmpty()
            simpleHomeEvent(
                ClickAction.SendClickBannerCrm(
                    properties["promoCode"]?.toString().orEmpty(),
                    properties["menuOrder"] as? Int ?: 0
                )
            )
        }
    }
}
