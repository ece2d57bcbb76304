/*
 * Renders a home-screen component as a horizontally swiping banner carousel. The component data is
 * turned into the banner list, and a fixed style is built whose auto-paging visibility comes from
 * the view model. Each banner tap is sent to handleBannerClick along with the component's id.
 */
package app.banner

import androidx.compose.runtime.Composable
import app.banner.swipe.HorizontalSwipeBannerComponent
import app.content.Item
import app.crm.MainCrmUseCase
import app.home2.MainHomeViewModel
import presentation.model.banner.AutoPagingEntity
import presentation.model.banner.DotIndicatorStyleEntity
import presentation.model.banner.HorizontalSwipeBannerEntity
import presentation.model.banner.HorizontalSwipeBannerStyle
import ui.model.ComponentData

@Composable
fun BannerComponent(item: ComponentData, vm: MainHomeViewModel) {
    val componentIndex = item.component.id

    val seasonDotConfig = DotIndicatorStyleEntity()
    // The style is rebuilt on every recomposition; only the auto-paging hidden flag varies, read
    // from vm.bannerAutoPagingHidden() at that moment.
    val seasonBannerConfig = HorizontalSwipeBannerStyle(
        ratio = 2.5641026f,
        autoPaging = AutoPagingEntity(
            hidden = vm.bannerAutoPagingHidden(),
            duration = 5000
        ),
        dotIndicatorStyle = seasonDotConfig
    )
    val config = HorizontalSwipeBannerEntity.fromItem(item)

    HorizontalSwipeBannerComponent(
        bannerListEntity = config,
        style = seasonBannerConfig,
        onItemClick = { index, bannerData ->
            handleBannerClick(vm, componentIndex, index, bannerData)
        }
    )

}

// Tracks the click only when the view model accepted the banner's link.
private fun handleBannerClick(vm: MainHomeViewModel, componentIndex: Int?, index: Int, bannerData: Item?) {
    // moveToLink runs first, even when bannerData is null (it then receives a null anchor), so
    // navigation can be attempted without any click being tracked.
    if (vm.moveToLink(bannerData?.anchor) && bannerData != null) {
        // The tracked position is one more than the index from the carousel, e.g. index 0 is
        // tracked as 1.
        MainCrmUseCase.trackEventBannerClick(index + 1, bannerData, componentIndex)
    }
}
