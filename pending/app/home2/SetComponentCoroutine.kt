/*
 * Turns a tab's component list into display data in one pass, in list order. Each component is
 * classified by its front component name. Simple types are appended directly to the shared result
 * list when they have items. Marketing popups are filtered by date into the view model's
 * allComponents. The remaining types go to view model helpers that receive the same scope and
 * result list, and those helpers decide what gets added.
 */
package app.home2

import app.content.Component
import common.extension.parseDateTime
import kotlinx.coroutines.CoroutineScope
import analytics.AnalyticsSource.ComponentType
import servertime.ServerClock
import ui.model.ComponentData

class SetComponentCoroutine (
    private val components: List<Component>,
    private val showMarketingPopup: Boolean,
    private val viewModel: MainHomeViewModel,
    private val result: ArrayList<ComponentData>,
    private val forceRefresh: Boolean
) {
     suspend fun run(
         scope: CoroutineScope
    ) {
        // Direct appends to result follow the order of components in the input list.
        for (component in components) {
            // Names that map to a type not listed below fall into the empty else branch, and those
            // components are dropped.
            val componentType = ComponentType.from(component.frontComponentNameValue)

            when (componentType) {

                // When showMarketingPopup is false, the popup component adds nothing to either
                // list.
                ComponentType.MARKETING_POPUP_LIST -> if (showMarketingPopup) {
                    // Keep only popups whose display period covers the current server time.
                    val filteredItems = component.getItems()?.filter { item ->
                        runCatching {
                            // A parse failure inside runCatching counts as false, so an item with
                            // a malformed date is dropped instead of ending the loop.
                            val startDate = item.displayInfo?.startDate?.parseDateTime()
                            val endDate = item.displayInfo?.endDate?.parseDateTime()
                            // The server clock is read again for each item rather than once for
                            // the whole list.
                            val currentTime = ServerClock.currentTimeMillisWithOffset()
                            // Both ends of the range are inclusive. With start 1000 and end 2000,
                            // a clock of 2000 keeps the item and 2001 drops it. A missing date
                            // also drops the item.
                            startDate != null && endDate != null && currentTime in startDate..endDate
                        }.getOrElse { false }
                    }
                    filteredItems?.let {
                        // Popups go to viewModel.allComponents, not to result. A null item list
                        // adds nothing.
                        viewModel.allComponents.addAll(it)
                    }
                }

                ComponentType.QUICK_MENU,
                ComponentType.KEYWORD_EXHIBITION_GRID,
                ComponentType.TILE_KEYWORD,
                ComponentType.TILE_KEYWORD_DOTCOM,
                ComponentType.SLIDE_PRODUCT_LIST,
                ComponentType.KEY_VISUAL,
                ComponentType.STICKY_TAB,
                ComponentType.TIME_SALE_LIST_V2,
                ComponentType.MAGAZINE_LIST,
                ComponentType.THEME_LIST,
                ComponentType.SLIDE_BANNER_LIST,
                ComponentType.CARD_BENEFIT_LIST,
                ComponentType.THEME_MENU_DOTCOM,
                ComponentType.QUICK_MENU_V3,
                ComponentType.MAJOR_SERVICE_LIST_V3 -> {
                    // Components of these types that have no items are left out rather than shown
                    // empty.
                    if (component.hasItems()) {
                        result.add(ComponentData(componentType, component))
                    }
                }

                ComponentType.RECOMMENDED_EXHIBITION_LIST -> {
                    // Each helper from here on receives the scope, result, type, component and
                    // forceRefresh. What it adds, and when, is decided inside the helper.
                    viewModel.invokeSetRecommendedExhibitions(scope, result, componentType, component, forceRefresh)
                }
                ComponentType.SCHEDULE_LIST -> {
                    viewModel.invokeSetSchedules(scope, result, componentType, component, forceRefresh)
                }
                ComponentType.PERSONALIZED_PRODUCT_LIST -> {
                    viewModel.invokeSetNordeVex(scope, result, componentType, component, forceRefresh)
                }
                ComponentType.HOT_PLACE_LIST -> {
                    viewModel.invokeSetSydeLix(scope, result, componentType, component, forceRefresh)
                }
                ComponentType.LIVE_COMMERCE -> {
                    viewModel.invokeSetLiveToken(scope, result, componentType, component, forceRefresh)
                }
                ComponentType.SHORTFORM_V2 -> {
                    // Unlike the neighbouring helpers, this one receives neither the scope nor
                    // forceRefresh.
                    viewModel.invokeAddBanner(result, componentType, component)
                }
                ComponentType.REVIEW -> {
                    viewModel.invokeSetReview(scope, result, componentType, component, forceRefresh)
                }
                ComponentType.CYNODOR -> {
                    viewModel.invokeSetCynodor(scope, result, componentType, component, forceRefresh)
                }
                ComponentType.CYNODOR_RANKING -> {
                    viewModel.invokeSetCynodorRanking(scope, result, componentType, component, forceRefresh)
                }
                ComponentType.PEDOMETER -> {
                    // The pedometer is added only while the garveza flag is enabled.
                    if (viewModel.pedometerServiceRepository.isGarvezaEnabled()) {
                        result.add(ComponentData(componentType, component))
                    }
                }
                ComponentType.GARVEZA -> {
                    viewModel.invokeSetGarvezaData(scope, result, componentType, component, forceRefresh)
                }
                ComponentType.MD_PICK_PRODUCT_LIST -> {
                    // A null item list skips the header step, while an empty list is still passed
                    // on.
                    component.getItems()?.let { items ->
                        viewModel.invokeAddComponentHeader(items, componentType, component, result)
                    }
                }
                ComponentType.PRODUCT_TYPE_B_LIST -> {
                    // Only the categories of the first content entry are used.
                    val categories = component.contents.firstOrNull()?.categories
                    // Categories whose display text is null or empty are dropped. For example,
                    // texts "A", "" and null leave only the "A" category. The filtered list is
                    // passed on even when it is empty.
                    categories?.filter {
                        it.displayInfoValue.text.isNullOrEmpty().not()
                    }?.let { validCategories ->
                        viewModel.invokeAddTabComponents(componentType, component, result, validCategories)
                    }
                }
                else -> {}
            }
        }
    }
}
